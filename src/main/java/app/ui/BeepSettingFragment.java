/*
 * Shows a dialog where the user picks one of two beep options, sends the choice to the alarm over
 * Bluetooth and stores it in the matching Settings record. onCreateView reads the setting id from
 * the arguments, loads that record, creates the Bluetooth sender and fills the option list. The
 * list adapter reports each pick through onStatusSelected, which keeps it in the status field.
 * Confirm runs saveBeepSetting and then closes the dialog, and onStop tells the SettingsCallback
 * presenter that the dialog went away.
 */
package app.ui;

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
import settings.SettingsStore;
import app.siren.callbacks.OnStatusSelectedListener;
import app.siren.callbacks.SettingsCallback;
import app.ui.bluetooth.SettingsAdapter;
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

public class BeepSettingFragment extends DialogFragment implements View.OnClickListener, OnStatusSelectedListener, ConnectBluetoothView {
    private static final String TAG = "BeepSettingFragment";
    /**
     * Must be set through setPresenter before the dialog stops, because onStop calls onDismissed
     * on it.
     */
    SettingsCallback presenter;

    AppCompatButton cancelButton;
    AppCompatButton confirmButton;
    TextView titleView;
    TextView descriptionView;
    RecyclerView optionList;
    SettingsAdapter optionAdapter;
    private List options;
    /**
     * Text of the last option the user tapped. It stays null until a tap, and saveBeepSetting then
     * falls back to the stored or default status.
     */
    private String status;
    ConnectBluetoothPresenter bluetoothSender;
    private byte[] command;
    Settings settings;
    SettingsStore settingsStore;

    private int settingId;

    /**
     * Maps an option's display text to the code placed in the frame. The only-radio-buttons text
     * gives 8, while the from-vehicle text gives 0. Any text that matches neither current
     * localized string also gives 0.
     */
    private byte statusToCode(String status){
        if (status.equals(getString(R.string.beep_status_on_radio_from_vehicle))){
            return 0;
        }
        if (status.equals(getString(R.string.beep_status_only_radio_buttons))){
            return 8;
        }
        return 0;
    }

    public void setPresenter(SettingsCallback presenter) {
        this.presenter = presenter;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.setting_delegate, container);

        cancelButton = view.findViewById(R.id.cancel_btn);
        confirmButton = view.findViewById(R.id.confirm_btn);
        titleView = view.findViewById(R.id.title);
        descriptionView = view.findViewById(R.id.description);
        optionList = view.findViewById(R.id.option_list);

        // The caller must pass the setting id under this key. Bundle.getInt returns 0 when the key
        // is absent.
        settingId = getArguments().getInt("id_item_settings");
        settings = Settings.getSettingById(settingId);

        bluetoothSender = new ConnectBluetoothPresenterImpl(getActivity(), this);
        settingsStore = SettingsStore.getInstance(getActivity());

        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // The adapter must exist before setupViews runs, since setupViews hands it the option
        // list.
        setupRecycler();
        setupViews();

        return view;
    }

    private void setupViews() {
        confirmButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);

        titleView.setText(getString(R.string.beep_title));
        descriptionView.setText(getString(R.string.beep_description));

        // List order sets display order: only-radio-buttons first, then the from-vehicle option.
        // Each Payload pairs a title with its description.
        options = new ArrayList();
        options.add(new Payload(
                getString(R.string.beep_status_only_radio_buttons),
                getString(R.string.beep_status_only_radio_buttons_desc)
        ));
        options.add(new Payload(
                getString(R.string.beep_status_on_radio_from_vehicle),
                getString(R.string.beep_status_on_radio_from_vehicle_desc)
        ));
        optionAdapter.setItems(options, true);
    }

    private void setupRecycler() {
        optionList.setLayoutManager(
                new LinearLayoutManager(getActivity())
        );
        optionList.setNestedScrollingEnabled(false);
        optionList.setHasFixedSize(true);
        // The adapter calls onStatusSelected on this fragment when the user picks an option.
        optionAdapter = new SettingsAdapter(getContext(), this, 26);
        optionList.setAdapter(optionAdapter);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.cancel_btn: {
                dismiss();
                break;
            }

            case R.id.confirm_btn: {
                // Saving runs before dismiss, so the chosen status is sent and stored before the
                // dialog closes.
                saveBeepSetting();
                dismiss();
            }
            break;

            default:
                break;
        }
    }

    /**
     * The status is resolved in this order: the option picked in this dialog, then the status
     * already stored for the setting, then the from-vehicle text, which maps to code 0.
     */
    private void saveBeepSetting(){
        if (status == null) {
            if (settings == null) {
                status = getString(R.string.beep_status_on_radio_from_vehicle);
            } else {
                status = settings.getStatus();
            }
        }

        // The record is looked up again rather than reusing settings. It takes the new status
        // before the frame is sent, and it is saved after sendMessage only when the id matched a
        // record.
        Settings mSettings = Settings.getSettingById(settingId);
        if (mSettings != null) {
            mSettings.setStatus(status);
        }

        // Frame from 0xDD to 0xBB; byte 11 carries the selected option's code
        command = new byte[]{
                (byte) 0xDD, (byte) 0x52, 0, 0, (byte) 0x30, 0, 0, (byte) 0x08,
                0,
                0,
                0,
                statusToCode(status),
                0,
                0,
                0,
                (byte)0xBB
        };
        Log.d(TAG, "saveBeep: " + Arrays.toString(command));

        // For example, picking only-radio-buttons sends the 16 bytes DD 52 00 00 30 00 00 08 00 00
        // 00 08 00 00 00 BB.
        bluetoothSender.sendMessage(command);
        if (mSettings != null) {
            mSettings.save();
        }
    }


    @Override
    public void onStatusSelected(String status) {
        this.status = status;
    }


    /**
     * The remaining ConnectBluetoothView callbacks are empty, so the dialog ignores progress,
     * connection, error and incoming-message events from its sender.
     */
    @Override
    public void showStyle(ProgressView.ProgressStyle style) {

    }

    @Override
    public void showStatus(String message) {

    }

    @Override
    public void hide() {

    }

    @Override
    public void onBluetoothEnabled() {

    }

    @Override
    public void onScanTimeout() {

    }

    @Override
    public void onBluetoothUnavailable() {

    }

    @Override
    public void onMessageReceived(ConnectionStatus message) {
    }

    @Override
    public void showError(String message) {

    }

    @Override
    public void onConnected(AutoAlarmBluetoothDevice connectedDevice) {

    }

    /**
     * onStop also runs when the host activity goes to the background, so the presenter is notified
     * then as well, not only on dismissal.
     */
    @Override
    public void onStop() {
        super.onStop();

        presenter.onDismissed();
    }
}
