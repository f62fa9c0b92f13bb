/*
 * Offers a negative or positive choice for one stored setting. On Submit it stores the chosen
 * label, sends a 16-byte Bluetooth frame and saves the setting. onCreateView binds the views,
 * reads the setting id from the arguments, loads its record and builds the sender, then creates
 * the adapter before populateItems gives it the two options. The adapter reports taps through
 * onStatusSelected into status, and saveSettings later turns that into the frame. No Bluetooth
 * callback does anything, so the dialog dismisses right after sending.
 */
package br.com.bridelix.AutoAlarm.activity.advancedSettings.dialogs;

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

import br.com.bridelix.AutoAlarm.R;
import app.alarm.ui.SettingOptionAdapter;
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
import java.util.List;

public class DialogDoorLogic extends DialogFragment implements View.OnClickListener, OnStatusSelectedListener, BluetoothCallback {

    private static final String TAG = DialogDoorLogic.class.getSimpleName();
    /**
     * Built in setupRecycler with the value 14 and this dialog as arguments; populateItems relies
     * on it, so it stays null before then.
     */
    SettingOptionAdapter adapter;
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
     * Label of the last tapped option, or null if the user has not tapped one.
     */
    private String status;
    private int settingId;

    private void populateItems() {
        mConfirm.setOnClickListener(this);
        mCancel.setOnClickListener(this);
        mTitle.setText(getString(R.string.door_logic_dialog));
        mSubtitle.setText(getString(R.string.door_logic_dialog_text));

        items = new ArrayList<>();
        // Both strings of each entry hold the same label text.
        items.add(new Payload(getString(R.string.negative), getString(R.string.negative)));
        items.add(new Payload(getString(R.string.positive), getString(R.string.positive)));
        adapter.setItems(items, true);
    }

    private void setupRecycler() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.setNestedScrollingEnabled(false);
        mRecyclerView.setHasFixedSize(true);
        adapter = new SettingOptionAdapter(getContext(), 14, this);
        mRecyclerView.setAdapter(adapter);
    }

    /**
     * Uses the tapped label, else the stored status, else negative. For example, with no tap and
     * no stored record, status becomes negative and statusToByte returns 0x02. That is not 0x00,
     * so the second frame is sent, with 0x02 at index 11.
     */
    private void saveSettings() {
        if (status == null) {
            if (settings != null)
                status = settings.getStatus();
            else
                status = getString(R.string.negative);
        }
        // When no record exists for the id, the frame is still sent and only the status update and
        // save are skipped.
        Settings setting = Settings.getSettingById(settingId);
        if (setting != null) setting.setStatus(status);
        // Byte 11 carrega a lógica escolhida
        command = statusToByte(status) == 0x00 ?
                new byte[]{(byte) 0xdd, 0x52, 0x00, 0x00, 0x30, 0x00, 0x00, (byte) 0x02, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, (byte) 0xbb} :
                new byte[]{(byte) 0xdd, 0x52, 0x00, 0x00, 0x30, 0x00, 0x00, (byte) 0x2, 0x00, 0x00, 0x00, 0x02, 0x00, 0x00, 0x00, (byte) 0xbb};
        // The two frames differ only at index 11, which is 0x00 for positive and 0x02 for
        // negative; the send happens before the save.
        bluetoothWriter.send(command);
        if (setting != null) setting.save();
    }

    /**
     * Maps negative to 0x02 and positive to 0x00. Any other text, such as a stored status matching
     * neither label, also gives 0x00 and so sends the positive frame.
     */
    private byte statusToByte(String status) {
        if (status.equals(getString(R.string.negative)))
            return 0x02;
        else if (status.equals(getString(R.string.positive)))
            return 0x00;
        else return 0x00;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_dialog_list, container);
        ButterKnife.bind(this, view);
        // The arguments must carry the setting id under "id_item_settings"; a missing Bundle
        // throws here.
        settingId = getArguments().getInt("id_item_settings");
        settings = Settings.getSettingById(settingId);
        bluetoothWriter = new BluetoothConnection(getActivity(), this);
        preferences = SettingsStore.getInstance(getActivity());
        // Forces the whole host activity into portrait, and this class never reverts it.
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // The adapter must exist before populateItems passes it the list.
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
        // Fires on every stop, including after Cancel or when the app is backgrounded. setCallback
        // must have been called, because there is no null check.
        callback.onDismissed();
    }

    @Override
    public void onClick(View view) {
        // Only Submit calls saveSettings, and it does so before dismiss; Cancel just closes the
        // dialog.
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
        // A later tap replaces an earlier one, and only the final label is sent.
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
