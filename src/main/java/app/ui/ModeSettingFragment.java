/*
 * Shows a dialog listing the alarm's operating modes, sends the chosen mode to the device in a
 * Bluetooth frame and records it in the matching Settings entry. The options come from a string
 * array and are handed to a StatusListAdapter, which reports picks through onStatusSelected into
 * the status field. Confirm runs saveModeSetting and then dismisses. onStop notifies the
 * SettingsCallback presenter.
 */
package app.ui;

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

import app.alarm.ui.StatusListAdapter;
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

public class ModeSettingFragment extends DialogFragment implements View.OnClickListener, OnStatusSelectedListener, ConnectBluetoothView {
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
    StatusListAdapter optionAdapter;
    private List options;
    /**
     * Text of the most recently picked mode. It stays null until the user picks one.
     */
    private String status;
    ConnectBluetoothPresenter bluetoothSender;
    private byte[] command;
    Settings settings;
    private int settingId;

    /**
     * Maps the five mode texts to codes in order: anf 0x00, control plus 0x01, invasive plus 0x02,
     * standard plus 0x03, silent plus 0x04. Any other text falls back to 0x00.
     */
    private byte modeToCode(String mode) {
        if (mode.equals(getString(R.string.mode_anf))) {
            return 0x00;
        }
        if (mode.equals(getString(R.string.mode_control_plus))) {
            return 0x01;
        }
        if (mode.equals(getString(R.string.mode_invasive_plus))) {
            return 0x02;
        }
        if (mode.equals(getString(R.string.mode_standard_plus))) {
            return 0x03;
        }
        if (mode.equals(getString(R.string.mode_silent_plus))) {
            return 0x04;
        }
        return 0x00;
    }

    public void setPresenter(SettingsCallback presenter) {
        this.presenter = presenter;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.setting_delegate, container);

        // The id is read before setupRecycler because the StatusListAdapter constructor takes it.
        // A missing key yields 0.
        settingId = getArguments().getInt("id_item_settings");
        bluetoothSender = new ConnectBluetoothPresenterImpl(getActivity(), this);
        settings = Settings.getSettingById(settingId);

        cancelButton = view.findViewById(R.id.cancel_btn);
        confirmButton = view.findViewById(R.id.confirm_btn);
        titleView = view.findViewById(R.id.title);
        descriptionView = view.findViewById(R.id.description);
        optionList = view.findViewById(R.id.option_list);


        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // The adapter must exist before setupViews, which gives it the option list.
        setupRecycler();
        setupViews();

        return view;
    }

    private void setupViews() {
        confirmButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);

        options = new ArrayList();
        titleView.setText(R.string.mode_dialog_title);
        descriptionView.setText(R.string.mode_dialog_description);

        // There is one row per entry of modes_options. Titles are numbered from 1, so the third
        // entry is titled mode_option_title followed by " 3", and the array text becomes its
        // description.
        String[] modeOptions = getActivity().getResources().getStringArray(R.array.modes_options);

        for (int i = 0; i < modeOptions.length; i++) {

            Payload payload = new Payload(getString(R.string.mode_option_title) + " " + (i + 1), modeOptions[i]);


            options.add(payload);
        }

        optionAdapter.setItems(options, true);
    }

    private void setupRecycler() {
        optionList.setLayoutManager(
                new LinearLayoutManager(getActivity())
        );
        optionList.setNestedScrollingEnabled(false);
        optionList.setHasFixedSize(true);
        // The adapter receives the setting id and this fragment as listener, so picks come back
        // through onStatusSelected.
        optionAdapter = new StatusListAdapter(getContext(), settingId, this, 0);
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
                // The mode is sent and stored before the dialog is closed.
                saveModeSetting();
                dismiss();
                break;
            }

            default:
                break;
        }
    }

    /**
     * The mode is resolved in this order: the one picked here, then the stored status, then the
     * anf text. With nothing picked or stored, the frame carries code 0x00.
     */
    private void saveModeSetting() {
        if (status == null) {
            if (settings == null) {
                status = getString(R.string.mode_anf);
            } else {
                status = settings.getStatus();
            }
        }

        // The record is fetched again at save time. It gets the new status before sending, and it
        // is saved after sendMessage only when one exists for the id.
        Settings mSettings = Settings.getSettingById(settingId);
        if (mSettings != null) {
            mSettings.setStatus(status);
        }

        // Frame from 0xDD to 0xBB; byte 9 carries the selected mode's code
        command = new byte[]{
                (byte) 0xDD, (byte) 0x52, 0, 0, (byte) 0x30,
                (byte) 0xFF,
                0,
                0,
                0,
                modeToCode(status),
                0,
                0,
                0,
                0,
                0,
                (byte) 0xBB
        };

        // For example, silent plus sends DD 52 00 00 30 FF 00 00 00 04 00 00 00 00 00 BB. Unlike
        // the beep and horn frames, byte 5 is FF, byte 7 is zero and the code sits in byte 9.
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
     * The remaining ConnectBluetoothView callbacks are empty, so this dialog ignores progress,
     * connection, error and incoming-message events.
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
     * Also runs when the host activity is backgrounded, so the presenter may hear onDismissed
     * without an actual dismissal.
     */
    @Override
    public void onStop() {
        super.onStop();

        presenter.onDismissed();
    }
}
