/*
 * Shows a dialog listing an off choice, four numbered siren choices and a manual choice, and turns
 * the user's pick into a 12-byte frame sent through a Bluetooth presenter. Each pick is sent at
 * once with 0x01 as the marker byte, and Save stores the picked text on the Settings record and
 * sends the frame again with 0x02 as the marker. The marker goes to byte 5 when settingId is 6 and
 * to byte 7 when it is 4; any other id leaves both bytes zero. onCreateView reads the id and
 * creates the presenter, list and adapter that the other methods use, and setCallback must be
 * called before the dialog stops after a save.
 */
package app.alarm.ui;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.comm2.ConnectionStatus;
import app.siren.callbacks.OnStatusSelectedListener;
import app.siren.callbacks.SettingsCallback;
import app.ui2.Payload;
import app.ui2.ProgressView;
import br.com.bridelix.AutoAlarm.R;
import br.com.bridelix.AutoAlarm.bluetooth.AutoAlarmBluetoothDevice;
import br.com.bridelix.AutoAlarm.bluetooth.ConnectBluetoothPresenter;
import br.com.bridelix.AutoAlarm.bluetooth.ConnectBluetoothPresenterImpl;
import br.com.bridelix.AutoAlarm.bluetooth.ConnectBluetoothView;
import br.com.bridelix.AutoAlarm.model.Settings;

import java.util.ArrayList;
import java.util.List;

public class AlarmSettingFragment extends DialogFragment implements View.OnClickListener, OnStatusSelectedListener, ConnectBluetoothView {

    /**
     * Stays null until saveSettings runs, and onStop relies on that to report only after a save.
     */
    Settings settings;

    TextView titleView;
    AppCompatButton saveButton;
    AppCompatButton cancelButton;
    TextView subtitleView;
    RecyclerView optionList;
    /**
     * Text of the last row picked in the list. It is null until onStatusSelected runs, and
     * getOptionIndex must not be called while it is null.
     */
    String selectedOption;
    /**
     * Read from the "id_setting" argument. It picks which marker byte is set (6 or 4) and which
     * Settings row is loaded on save.
     */
    int settingId;
    StatusListAdapter adapter;
    ConnectBluetoothPresenter bluetooth;
    private List options;
    /**
     * Holds the last frame built by onStatusSelected or saveSettings; each call replaces it.
     */
    byte[] beepCommand;
    SettingsCallback callback;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_beep_chime, container);
        // A missing key gives 0, which matches neither 4 nor 6, so both marker bytes stay zero.
        settingId = getArguments().getInt("id_setting");
        findComponentsIds(view);
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        bluetooth = new ConnectBluetoothPresenterImpl(getActivity(),this);
        // setupList must run before setupOptions, because setupOptions hands its rows to the
        // adapter that setupList creates.
        setupList();
        setupOptions();
        return view;
    }

    private void findComponentsIds(View v) {
        cancelButton = v.findViewById(R.id.button_cancel);
        saveButton = v.findViewById(R.id.button_save);
        titleView =v.findViewById(R.id.title);
        subtitleView = v.findViewById(R.id.text_subtitle);
        optionList = v.findViewById(R.id.list_options);
    }

    private void setupOptions() {
        saveButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        titleView.setText(getString(R.string.alarm_option_title));
        subtitleView.setText(getString(R.string.alarm_selection_desc));

        options= new ArrayList();
        String offTxt = getString(R.string.off);
        options.add(new Payload(offTxt,getString(R.string.explanation_off)));
        // Adds four siren rows labelled with the siren text, a space and 1 to 4. The list then
        // holds six rows: off, four sirens and manual.
        for(int i =1; i< 5;i++)
        {
            options.add(new Payload(getString(R.string.sirenan)+" "+i,getString(R.string.explanation_siren_selection)+i));
        }
        String manualTxt = getString(R.string.manual);
        options.add(new Payload(manualTxt,getString(R.string.manual_explanation)));
        adapter.setItems(options,true);
    }

    private void saveSettings() {
        // The record is stored before the frame goes out. Afterwards settings is non-null, which
        // makes onStop report the save.
        settings = Settings.getSettingById(settingId);
        settings.setStatus(selectedOption);
        settings.save();
        // Both bytes come from the same lookup, so they hold the same value, for example 0x05 for
        // the manual text.
        byte on_off = getOptionIndex();
        byte siren = getOptionIndex();
        int on_off_auton = 0x00;
        int siren_auton = 0x00;

        // Example: settingId 6 with manual picked gives bytes 5 to 8 of 0x02, 0x05, 0x00, 0x05.
        // settingId 4 gives 0x00, 0x05, 0x02, 0x05.
        if(settingId == 6)
        {
            on_off_auton = 0x02;
        }else if(settingId == 4)
        {
            siren_auton = 0x02;
        }

        beepCommand = new byte[]{(byte) 0xDD,0x52,0x00, 0x00, 0x33, (byte) on_off_auton,  on_off,  (byte) siren_auton,siren,0x00, 0x00,(byte) 0xBB};
        bluetooth.sendMessage(beepCommand);
    }

    private void setupList() {
        optionList.setLayoutManager(new LinearLayoutManager(getActivity()));
        optionList.setNestedScrollingEnabled(false);
        optionList.setHasFixedSize(true);
        adapter = new StatusListAdapter(getContext(), settingId,this,0);
        optionList.setAdapter(adapter);
    }

    @Override
    public void onStop() {
        super.onStop();
        if(settings != null) {
            // Reports the record with settingId minus 2, so 6 becomes 4 and 4 becomes 2.
            // UltrasoundFragment passes its id unchanged.
            callback.onSettingsSaved(settings, settingId - 2);
        }
    }

    /**
     * This and the other presenter callbacks in this class have empty bodies, so the dialog only
     * sends frames and ignores status, errors and replies.
     */
    @Override
    public void hide() {

    }

    public void setCallback(SettingsCallback settingsCallback) {
        callback = settingsCallback;
    }

    @Override
    public void onMessageReceived(ConnectionStatus msg) {
    }

    @Override
    public void onClick(View view) {
        switch (view.getId())
        {
            case R.id.button_save:
                // Without a selection nothing is stored or sent; dismiss() runs either way.
                if(selectedOption != null){
                    saveSettings();
                }
                dismiss();
                break;
            case R.id.button_cancel:
                dismiss();
                break;
        }
    }

    @Override
    public void onStatusSelected(String status) {
        // The text is stored before the frame is built, because getOptionIndex reads
        // selectedOption.
        selectedOption = status;
        int on_off_auton = 0x00;
        int siren_auton = 0x00;

        // Same layout as saveSettings but with 0x01 as the marker. This frame is sent on every
        // pick, before Save is pressed.
        if(settingId == 6)
        {
            on_off_auton = 0x01;
        }else if(settingId == 4)
        {
            siren_auton = 0x01;
        }
        byte on_off = getOptionIndex();
        byte siren = getOptionIndex();

        beepCommand = new byte[]{(byte) 0xDD,0x52,0x00, 0x00, 0x33, (byte) on_off_auton,  on_off,  (byte) siren_auton,siren,0x00, 0x00,(byte) 0xBB};
        bluetooth.sendMessage(beepCommand);

    }

    /**
     * Maps the selected text to a byte by exact string match: off gives 0, siren1 to siren4 give 1
     * to 4, and manual gives 5. It calls getString, so the fragment must be attached.
     */
    private byte getOptionIndex() {
        String off =getString(R.string.off);
        String siren1 = getString(R.string.siren1);
        String siren2 =getString( R.string.siren2);
        String siren3 = getString(R.string.siren3);
        String siren4 = getString(R.string.siren4);
        String manual = getString(R.string.manual);

        if(selectedOption.equals(off)) {
            return 0x00;
        }
        if(selectedOption.equals(siren1)) {
            return 0x01;
        }
        if(selectedOption.equals(siren2)) {
            return 0x02;
        }
        if(selectedOption.equals(siren3)) {
            return 0x03;
        }
        if(selectedOption.equals(siren4)) {
            return 0x04;
        }
        if(selectedOption.equals(manual)) {
            return 0x05;
        }
        // Text that matches none of the six strings falls back to 0x01, the same value as siren1.
        return 0x01;
    }

    @Override
    public void showStyle(ProgressView.ProgressStyle progressIndeterminate) {

    }

    @Override
    public void showStatus(String statusConnected) {

    }

    @Override
    public void onBluetoothUnavailable() {

    }

    @Override
    public void onBluetoothEnabled() {

    }

    @Override
    public void showError(String errorTurningOnBluetooth) {

    }

    @Override
    public void onConnected(AutoAlarmBluetoothDevice device) {

    }

    @Override
    public void onScanTimeout() {

    }
}
