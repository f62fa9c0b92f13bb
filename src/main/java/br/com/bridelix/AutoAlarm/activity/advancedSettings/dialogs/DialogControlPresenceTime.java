/*
 * Shows a two-option list dialog for one stored setting. On Submit it writes the chosen option
 * into that setting, sends a 16-byte frame over Bluetooth and saves the setting. onCreateView
 * reads the setting id from the arguments, loads the setting and opens the Bluetooth sender, then
 * builds the adapter before populateItems fills it. The adapter reports a tapped option through
 * onStatusSelected, which keeps it in status until Submit runs saveSettings. Every Bluetooth
 * callback is empty, so the dialog sends its frame and closes without waiting for a reply.
 */
package br.com.bridelix.AutoAlarm.activity.advancedSettings.dialogs;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import androidx.fragment.app.DialogFragment;
import androidx.appcompat.widget.AppCompatButton;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import br.com.bridelix.AutoAlarm.R;
import app.ui.bluetooth.SettingsListAdapter;
import app.siren.callbacks.OnStatusSelectedListener;
import app.siren.callbacks.SettingsCallback;
import app.ui2.Payload;
import br.com.bridelix.AutoAlarm.base.event.ConnectionEvent;
import br.com.bridelix.AutoAlarm.bluetooth.AutoAlarmBluetoothDevice;
import br.com.bridelix.AutoAlarm.bluetooth.BluetoothCallback;
import br.com.bridelix.AutoAlarm.bluetooth.BluetoothCommandSender;
import br.com.bridelix.AutoAlarm.bluetooth.BluetoothConnection;
import settings.SettingsStore;
import app.comm2.ConnectionStatus;
import br.com.bridelix.AutoAlarm.model.Settings;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DialogControlPresenceTime extends DialogFragment implements View.OnClickListener, OnStatusSelectedListener, BluetoothCallback {

    private static final String TAG = DialogControlPresenceTime.class.getSimpleName();
    /**
     * Created in setupRecycler and filled by populateItems, so it stays null until setupRecycler
     * has run.
     */
    SettingsListAdapter adapter;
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
    SettingsCallback callback;
    BluetoothCommandSender bluetoothWriter;
    Settings settings;
    SettingsStore preferences;
    private List<Payload> items;
    private byte[] command;
    /**
     * Title of the option the user last tapped; it stays null until a tap, and saveSettings then
     * falls back to another value.
     */
    private String status;
    private int settingId;

    private void populateItems() {
        mConfirm.setOnClickListener(this);
        mCancel.setOnClickListener(this);
        mTitle.setText(getString(R.string.control_presence_time_title));
        mSubtitle.setText(getString(R.string.control_presence_time_text));

        // Each entry pairs a label string with a time string; the first entry is the long option
        // and the second the short one.
        items = new ArrayList<>();
        //Tempo maior
        items.add(new Payload(getString(R.string.long_text), getString(R.string.long_time)));
        //Padrão -> Tempo menor
        items.add(new Payload(getString(R.string.short_text), getString(R.string.short_time)));
        adapter.setItems(items, true);
    }

    private void setupRecycler() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.setNestedScrollingEnabled(false);
        mRecyclerView.setHasFixedSize(true);
        // This dialog implements OnStatusSelectedListener and is handed to the adapter here; the
        // value 26 is passed through as is.
        adapter = new SettingsListAdapter(getContext(), this, 26);
        mRecyclerView.setAdapter(adapter);
    }

    /**
     * Settles the option to send in this order: the tapped option, then the stored setting's
     * status, then the short label. For example, with no tap and no stored setting, status becomes
     * the short label, statusToByte returns 0x00 and the frame with 0x00 at index 11 is sent.
     */
    private void saveSettings() {
        if (status == null) {
            if (settings != null)
                status = settings.getStatus();
            else
                status = getString(R.string.short_text);
        }
        // The record is looked up again by id; when it is null, the frame is still sent but
        // nothing is stored.
        Settings setting = Settings.getSettingById(settingId);
        if (setting != null) setting.setStatus(status);
        // Byte 11 carrega o tempo escolhido
        command = statusToByte(status) == 0x00 ?
                new byte[]{(byte) 0xdd, 0x52, 0x00, 0x00, 0x30, 0x00, 0x00, 0x08, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, (byte) 0xbb} :
                new byte[]{(byte) 0xdd, 0x52, 0x00, 0x00, 0x30, 0x00, 0x00, 0x08, 0x00, 0x00, 0x00, 0x08, 0x00, 0x00, 0x00, (byte) 0xbb};

        // The two candidate frames differ only at index 11, which is 0x00 for the short label or
        // any unknown text and 0x08 for the long label.
        Log.d(TAG, "saveBeep: " + Arrays.toString(command));
        // The frame is sent before the save, so a missing record skips only the save, never the
        // send.
        bluetoothWriter.send(command);
        if (setting != null) setting.save();
    }

    /**
     * Compares status against the two label resources. Unknown text maps to 0x00, the same as
     * short. status must be non-null here, and saveSettings makes sure of that before calling.
     */
    private byte statusToByte(String status) {
        if (status.equals(getString(R.string.short_text)))
            return 0x00;
        else if (status.equals(getString(R.string.long_text)))
            return 0x08;
        else return 0x00;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_dialog_list, container);
        ButterKnife.bind(this, view);
        // The caller must put the setting id in the arguments under "id_item_settings"; a fragment
        // created without arguments throws here.
        settingId = getArguments().getInt("id_item_settings");
        settings = Settings.getSettingById(settingId);
        bluetoothWriter = new BluetoothConnection(getActivity(), this);
        preferences = SettingsStore.getInstance(getActivity());
        // Locks the host activity, not just this dialog, to portrait, and nothing in this class
        // restores the previous orientation.
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // setupRecycler has to come first because populateItems hands the list to the adapter it
        // creates.
        setupRecycler();
        populateItems();
        return view;
    }

    public void setCallback(SettingsCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onStop() {
        super.onStop();
        // This runs on every stop, whether the user pressed Submit, pressed Cancel or did neither.
        // setCallback must be called before the dialog is shown, since callback is used without a
        // null check.
        callback.onDismissed();
    }

    @Override
    public void onClick(View view) {
        // Submit saves and sends before dismissing, while Cancel dismisses without sending
        // anything or touching the setting.
        switch (view.getId()) {
            case R.id.cancel:
                dismiss();
                break;
            case R.id.submit:
                saveSettings();
                dismiss();
        }
    }

    @Override
    public void onDisconnected() {

    }

    @Override
    public void onConnectionFailed() {

    }

    @Override
    public void onConnecting() {

    }

    @Override
    public void onStatusSelected(String title) {
        // Each tap overwrites the previous one, so only the last selection is sent.
        status = title;
    }

    @Override
    public void onFrameReceived(ConnectionStatus frame) {

    }

    @Override
    public void onConnectionEvent(ConnectionEvent result) {

    }

    @Override
    public void onDeviceFound(AutoAlarmBluetoothDevice device) {

    }

    @Override
    public void onMessage(String s) {

    }

    @Override
    public void onError(String s) {

    }

    @Override
    public void onConnected() {

    }
}
