/*
 * Lets the user pick one of six beeps for a setting and sends the pick through a
 * BluetoothCommandSender as a 12-byte frame. onCreateView reads the setting id, creates a
 * BluetoothConnection with the dialog as its callback and fills the list. Each pick arrives in
 * onStatusSelected, which sends a frame at once, and confirm stores the pick in the Settings row
 * and sends the frame again with another flag. onStop then reports the saved row to the callback.
 */
package br.com.bridelix.AutoAlarm.activity.settings.dialogs;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import androidx.fragment.app.DialogFragment;
import androidx.appcompat.widget.AppCompatButton;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.alarm.ui.SettingOptionAdapter;
import br.com.bridelix.AutoAlarm.R;
import app.siren.callbacks.OnStatusSelectedListener;
import app.siren.callbacks.SettingsCallback;
import app.ui2.Payload;
import br.com.bridelix.AutoAlarm.bluetooth.AutoAlarmBluetoothDevice;
import br.com.bridelix.AutoAlarm.bluetooth.BluetoothCallback;
import br.com.bridelix.AutoAlarm.bluetooth.BluetoothCommandSender;
import br.com.bridelix.AutoAlarm.bluetooth.BluetoothConnection;
import br.com.bridelix.AutoAlarm.base.event.ConnectionEvent;
import br.com.bridelix.AutoAlarm.model.Settings;
import app.comm2.ConnectionStatus;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.List;

public class DialogChooseBeep extends DialogFragment implements View.OnClickListener, OnStatusSelectedListener, BluetoothCallback {

    private static final String TAG = DialogChooseBeep.class.getSimpleName();

    @BindView(R.id.cancel)
    AppCompatButton mCancel;
    @BindView(R.id.submit)
    AppCompatButton mConfirm;
    @BindView(R.id.title)
    TextView mTitle;
    @BindView(R.id.subtitle)
    TextView mSubtitle;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;

    private List<Payload> beepItems;
    SettingsCallback callback;
    Settings settings;
    int settingId;
    BluetoothCommandSender bluetoothSender;
    /**
     * Null until the first pick; onClick skips saving while it is null, which also keeps
     * getBeepIndex from switching on null.
     */
    String selectedBeep;
    SettingOptionAdapter adapter;

    // Bluetooth command
    byte[] command;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_dialog_list, container);
        // BUNDLE ARGUMENTS OBJECT
        Bundle args = getArguments();
        settingId = args.getInt("id_setting");
        ButterKnife.bind(this, view);
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        bluetoothSender = new BluetoothConnection(getActivity(), this);
        // setupRecyclerView must run first, since it creates the adapter that setupContent fills.
        setupRecyclerView();
        setupContent();
        return view;
    }

    private void setupContent() {
        mConfirm.setOnClickListener(this);
        mCancel.setOnClickListener(this);
        mTitle.setText(getString(R.string.customize_beep));
        mSubtitle.setText(getString(R.string.beep_to_shot));
        beepItems = new ArrayList<>();
        for (int i = 1; i < 7; i++) {
            // The labels Beep 1 to Beep 6 are the strings that getBeepIndex switches on.
            Payload optionItem = new Payload("Beep " + i, null);
            beepItems.add(optionItem);
        }
        adapter.setItems(beepItems, true);
    }

    private void setupRecyclerView() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.setNestedScrollingEnabled(false);
        mRecyclerView.setHasFixedSize(true);
        adapter = new SettingOptionAdapter(getContext(), settingId, this);
        mRecyclerView.setAdapter(adapter);
    }

    public void setCallback(SettingsCallback callback) {
        this.callback = callback;
    }

    private void saveAndSendBeep() {
        // The pick is saved as the row's status before the frame goes out; a non-null settings is
        // also what makes onStop report the save.
        settings = Settings.getSettingById(settingId);
        settings.setStatus(selectedBeep);
        settings.save();

        byte beepId, useBeep;
        beepId = getBeepIndex();
        useBeep = getBeepIndex();

        // Flag 2 goes into byte 7 for setting 4 or into byte 5 for setting 6, and both stay 0 for
        // any other setting; bytes 6 and 8 both carry the beep index. For setting 4 and Beep 3 the
        // frame is DD 52 00 00 33 00 02 02 02 00 00 BB.
        int alarm = 0, unlock = 0;
        if(settingId == 4) {
            alarm = 2;
        } else if(settingId == 6) {
            unlock = 2;
        }

        command = new byte[]{(byte)0xDD, 0x52, 0x00, 0x00, 0x33, (byte)unlock, beepId, (byte)alarm, useBeep, 0x00, 0x00, (byte)0xBB};
        bluetoothSender.send(command);

    }

    private byte getBeepIndex() {
        int index = 0;
        // Beep n maps to n - 1, so Beep 1 gives 0 and Beep 6 gives 5; any other string gives 1.
        switch (selectedBeep) {
            case "Beep 1":
                index = 0;
                break;
            case "Beep 2":
                index = 1;
                break;
            case "Beep 3":
                index = 2;
                break;
            case "Beep 4":
                index = 3;
                break;
            case "Beep 5":
                index = 4;
                break;
            case "Beep 6":
                index = 5;
                break;
            default:
                index = 1;
                break;
        }
        return (byte) index;
    }

    /**
     * Connection events and incoming frames are ignored here; the dialog only sends.
     */
    @Override
    public void onConnectionEvent(ConnectionEvent event) {

    }

    @Override
    public void onDeviceFound(AutoAlarmBluetoothDevice device) {

    }

    @Override
    public void onStop() {
        super.onStop();
        // callback is used without a null check once a save has happened, so setCallback must be
        // called before confirm. The position reported is settingId - 2, for example 2 for setting
        // 4.
        if(settings != null) callback.onSettingsSaved(settings, settingId - 2);
    }

    @Override
    public void onConnecting() {

    }

    @Override
    public void onDisconnected() {

    }

    @Override
    public void onConnectionFailed() {

    }

    @Override
    public void onError(String message) {

    }

    @Override
    public void onMessage(String data) {

    }

    @Override
    public void onFrameReceived(ConnectionStatus frame) {

    }

    @Override
    public void onStatusSelected(String value) {
        selectedBeep = value;
        // Uses the same layout as the confirmed frame but with flag 1, and is sent on every pick.
        // For setting 6 and Beep 1 the frame is DD 52 00 00 33 01 00 00 00 00 00 BB.
        int alarm = 0, unlock = 0;
        if(settingId == 4) {
            alarm = 1;
        } else if(settingId == 6) {
            unlock = 1;
        }

        command = new byte[]{(byte)0xDD, 0x52, 0x00, 0x00, 0x33, (byte)unlock, getBeepIndex(), (byte)alarm, getBeepIndex(), 0x00, 0x00, (byte)0xBB};
        bluetoothSender.send(command);
    }

    @Override
    public void onConnected() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel:
                dismiss();
                break;
            case R.id.submit:
                // Confirm without a pick just closes the dialog.
                if(selectedBeep != null) {
                    saveAndSendBeep();
                }
                dismiss();
                break;
        }
    }
}
