/*
 * Lets the user pick an ultrasound level from a list and sends it to the device through a
 * Bluetooth presenter. On creation it sends a fixed 8-byte frame and builds one row per entry of a
 * string array. It keeps byte 5 of any reply in ultrasoundLevel when that byte is 0 to 3. Picking
 * a row only builds a 12-byte frame with the level at byte 5. Save stores the picked text and
 * sends that frame, and onStop then reports the saved record to the callback.
 */
package app.alarm.ui;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.Log;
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
import java.util.Arrays;
import java.util.List;

public class UltrasoundFragment extends DialogFragment implements View.OnClickListener, OnStatusSelectedListener, ConnectBluetoothView {

    private static final String TAG = "UltrasoundFragment";
    private Settings settings;

    TextView titleView;
    AppCompatButton saveButton;
    AppCompatButton cancelButton;
    TextView subtitleView;
    RecyclerView optionList;
    String selectedOption;
    int settingId;
    /**
     * Reset to 0 in onCreateView and later set from byte 5 of a reply. Values outside 0 to 3 leave
     * it unchanged.
     */
    int ultrasoundLevel;
    StatusListAdapter adapter;
    ConnectBluetoothPresenter bluetooth;
    private List options;
    private byte[] levelCommand;
    /**
     * Fixed 8-byte frame, sent once per onCreateView right after the presenter is created.
     */
    private byte[] initCommand = new byte[]{(byte) 0xDD,0x52,0x00, 0x00, 0x37, 0 ,0x00 ,(byte) 0xBB };
    SettingsCallback callback;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_beep_chime, container);
        settingId = getArguments().getInt("id_setting");
        // setupList passes this value to the adapter, so the adapter gets 0. Replies that arrive
        // later update only this field, not the adapter.
        ultrasoundLevel = 0;
        findComponentsIds(view);
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        bluetooth = new ConnectBluetoothPresenterImpl(getActivity(),this);
        // Sent before the list exists; any reply comes back through onMessageReceived on this
        // fragment.
        bluetooth.sendMessage(initCommand);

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
        titleView.setText(getString(R.string.ultrasound_title));
        subtitleView.setText(getString(R.string.ultrasound_subtitle));

        options= new ArrayList();
        String [] optionsText = getActivity().getResources().getStringArray(R.array.ultrasound_level_options);
        // One row per array entry. Each label is the ultrasound_level format filled with i+1, so a
        // five-entry array gives labels numbered 1 to 5, each paired with its array text.
        for(int i =0; i< optionsText.length;i++)
        {
            options.add(new Payload(getString(R.string.ultrasound_level,i+1),optionsText[i]));
        }
        adapter.setItems(options,true);
    }

    /**
     * Stores the selected text and then sends the frame. settings stays non-null afterwards, so
     * onStop() reports the save.
     */
    private void saveLevel() {
        settings = Settings.getSettingById(settingId);
        settings.setStatus(selectedOption);
        settings.save();
        Log.d(TAG, "saveLevel: "+Arrays.toString(levelCommand));
        bluetooth.sendMessage(levelCommand);
    }

    private void setupList() {
        optionList.setLayoutManager(new LinearLayoutManager(getActivity()));
        optionList.setNestedScrollingEnabled(false);
        optionList.setHasFixedSize(true);
        adapter = new StatusListAdapter(getContext(), settingId,this,ultrasoundLevel);
        optionList.setAdapter(adapter);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Only saveLevel sets settings, so the callback fires only after a save. callback must
        // already be set through setCallback by then.
        if(settings != null) {
            callback.onSettingsSaved(settings, settingId);
        }
    }

    /**
     * This and the other presenter callbacks below have empty bodies; only onMessageReceived acts
     * on what the presenter delivers.
     */
    @Override
    public void hide() {

    }

    public void setCallback(SettingsCallback settingsCallback) {
        callback = settingsCallback;
    }

    @Override
    public void onMessageReceived(ConnectionStatus msg) {
        Log.d(TAG, "LEVEL onDataReceived: "+ Arrays.toString(msg.getData()));
        // Reads index 5 of the reply, so data shorter than six bytes throws. Only 0 to 3 change
        // the level; a 4 there keeps the old value.
        switch (msg.getData()[5])
        {
            case 0:
                ultrasoundLevel = 0;
                break;
            case 1:
                ultrasoundLevel = 1;
                break;
            case 2:
                ultrasoundLevel = 2;
                break;
            case 3:
                ultrasoundLevel = 3;
                break;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId())
        {
            case R.id.button_save:
                // Only onStatusSelected builds levelCommand. Without a selection, Save skips both
                // the settings write and the send.
                if(levelCommand != null){
                    saveLevel();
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
        // The text is stored first, because getUltrasoundLevel reads selectedOption to fill byte
        // 5.
        selectedOption = status;
        // Nothing is sent here; the frame waits for Save. Example: text equal to level_3 gives
        // 0x03 at byte 5, with the other bytes as written.
        levelCommand = new byte[]{(byte) 0xDD,0x52,0x00, 0x00, 0x36, getUltrasoundLevel(),0x00, 0x00,0x00, 0x00,0x00 ,(byte) 0xBB };
        Log.d(TAG, "onTextSelectedDialog: "+Arrays.toString(levelCommand));
    }

    /**
     * Exact string match against level_0 to level_4, returning 0 to 4. It needs an attached
     * fragment for getString and a non-null selectedOption.
     */
    private byte getUltrasoundLevel() {
        Log.d(TAG, "getUltrasoundLevel: "+selectedOption);
        if(selectedOption.equals(getString(R.string.level_0))) {
            return 0x00;
        }
        if(selectedOption.equals(getString(R.string.level_1))) {
            return 0x01;
        }
        if(selectedOption.equals(getString(R.string.level_2))) {
            return 0x02;
        }
        if(selectedOption.equals(getString(R.string.level_3))) {
            return 0x03;
        }
        if(selectedOption.equals(getString(R.string.level_4))) {
            return 0x04;
        }

        // Unmatched text returns 0, the same value as level_0.
        return 0x00;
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
