/*
 * Lets the user pick one of six siren options for one numbered setting, and pushes the choice to
 * the device as a 12-byte Bluetooth frame. onCreateView reads the setting id, opens a
 * BluetoothConnection, builds the adapter, then fills it with the rows. Each pick calls
 * onStatusSelected, which records the status and sends a frame at once with flag value 1. Submit
 * with a pick saves the Settings row and sends the frame again with flag value 2. onStop then
 * hands the saved row to the listener.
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

import app.comm2.ConnectionStatus;
import app.alarm.ui.StatusListAdapter;
import br.com.bridelix.AutoAlarm.R;
import app.siren.callbacks.OnStatusSelectedListener;
import app.siren.callbacks.SettingsCallback;
import app.ui2.Payload;
import br.com.bridelix.AutoAlarm.base.event.ConnectionEvent;
import br.com.bridelix.AutoAlarm.bluetooth.AutoAlarmBluetoothDevice;
import br.com.bridelix.AutoAlarm.bluetooth.BluetoothCallback;
import br.com.bridelix.AutoAlarm.bluetooth.BluetoothCommandSender;
import br.com.bridelix.AutoAlarm.bluetooth.BluetoothConnection;
import br.com.bridelix.AutoAlarm.model.Settings;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.List;

public class DialogChooseSiren extends DialogFragment implements View.OnClickListener, OnStatusSelectedListener,
        BluetoothCallback {

    private static final String TAG = DialogChooseSiren.class.getSimpleName();

    /**
     * Sender for every frame this dialog writes; assigned in onCreateView as a BluetoothConnection
     * that reports back to this dialog's callbacks, all of which are empty.
     */
    BluetoothCommandSender bluetooth;

    /**
     * Receives the saved Settings in onStop; set through setListener, and must be set before a
     * dialog that has saved is stopped.
     */
    SettingsCallback listener;
    StatusListAdapter adapter;
    Settings settings;

    /**
     * Text of the last pick, stored by onStatusSelected; stays null until a row is picked, which
     * is what keeps submit from saving.
     */
    String status;

    /**
     * Read from the "id_setting" argument; selects both the Settings row to save and which flag
     * byte the frame sets.
     */
    int settingId;

    /**
     * Holds the last frame built, by either onStatusSelected or saveAndSend.
     */
    byte[] command;

    private List<Payload> items;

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

    /**
     * Needs the adapter from setupRecyclerView, since it ends by handing the list to it.
     */
    private void initViews() {
        mConfirm.setOnClickListener(this);
        mCancel.setOnClickListener(this);
        mTitle.setText(getString(R.string.customize_siren));
        mSubtitle.setText(getString(R.string.siren_to_shot));
        items = new ArrayList<>();

        // Six rows in order: off, then four rows made of the siren label, a space and the numbers
        // 1 to 4, then the siren_5 entry.
        items.add(new Payload(getString(R.string.off), getString(R.string.siren_off_text)));
        for (int i = 1; i < 5; i++)
            items.add(new Payload(getString(R.string.siren) + " " + i,
                    getString(R.string.siren_number) + i));
        items.add(new Payload(getString(R.string.siren_5), getString(R.string.siren_5_text)));

        adapter.setItems(items, true);
    }

    private void setupRecyclerView() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.setNestedScrollingEnabled(false);
        mRecyclerView.setHasFixedSize(true);
        // Given settingId and this dialog as its OnStatusSelectedListener, so row picks arrive in
        // onStatusSelected.
        adapter = new StatusListAdapter(getContext(), settingId, this, 0);
        mRecyclerView.setAdapter(adapter);
    }

    private void saveAndSend() {
        // Filling this field is what lets onStop() report the change. A dismissal without a save
        // reports nothing.
        settings = Settings.getSettingById(settingId);
        settings.setStatus(status);
        settings.save();

        byte siren = getSirenIndex();

        int alarm = 0;
        int unlock = 0;

        // Only ids 4 and 6 set a flag byte, at index 7 and index 5 of the frame. Here the flag is
        // 2; onStatusSelected uses 1 for the same slots.
        if (settingId == 4){
            alarm = 2;
        }else if (settingId == 6){
            unlock = 2;
        }

        // Index 5 is the unlock flag, 6 and 8 both carry the siren index, 7 is the alarm flag, and
        // the rest is fixed. For settingId 6 and a status equal to siren_2 this gives dd 'R' 00 00
        // 33 02 02 00 02 00 00 bb.
        command = new byte[]{(byte) 0xdd, 'R', 0x00, 0x00, 0x33, (byte) unlock,
                siren, (byte) alarm, siren, 0x00, 0x00, (byte) 0xbb};
        bluetooth.sendCommand(command);
    }

    // Unmatched statuses fall back to siren 1
    private byte getSirenIndex() {
        String off = getString(R.string.off);
        String siren1 = getString(R.string.siren_1);
        String siren2 = getString(R.string.siren_2);
        String siren3 = getString(R.string.siren_3);
        String siren4 = getString(R.string.siren_4);
        String siren5 = getString(R.string.siren_5);

        // Worked: a status equal to R.string.siren_3 gives 3, and off gives 0. status must be
        // non-null here; saveAndSend runs only after submit checks it, and onStatusSelected
        // assigns it just before the call.
        int index = 1;

        if (status.equals(off))
            index = 0;
        else if (status.equals(siren1))
            index = 1;
        else if (status.equals(siren2))
            index = 2;
        else if (status.equals(siren3))
            index = 3;
        else if (status.equals(siren4))
            index = 4;
        else if (status.equals(siren5))
            index = 5;

        return (byte) index;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_dialog_list, container);

        // Must be read before setupRecyclerView, which passes it to the adapter; a missing key
        // yields 0, which matches neither flag id.
        settingId = getArguments().getInt("id_setting");
        ButterKnife.bind(this, rootView);
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // Created before the list exists, so onStatusSelected always has a sender.
        bluetooth = new BluetoothConnection(getActivity(), this);

        // Order matters: initViews calls adapter.setItems, so the adapter has to exist first.
        setupRecyclerView();
        initViews();

        return rootView;
    }

    /**
     * Incoming frames are ignored; this dialog only sends.
     */
    @Override
    public void onFrameReceived(ConnectionStatus frame) {
    }

    public void setListener(SettingsCallback listener) {
        this.listener = listener;
    }

    @Override
    public void onConnectionEvent(ConnectionEvent connectionEvent) {
    }

    @Override
    public void onDeviceFound(AutoAlarmBluetoothDevice bluetoothDevice) {
    }

    @Override
    public void onMessage(String message) {
    }

    @Override
    public void onError(String errorMessage) {
    }

    @Override
    public void onStatusSelected(String status) {
        // Sends on every pick, before any save. Example: settingId 4 with the off row gives ... 33
        // 00 00 01 00 ... in the middle of the frame.
        this.status = status;

        int alarm = 0;
        int unlock = 0;

        if (settingId == 4)
            alarm = 1;
        else if (settingId == 6)
            unlock = 1;

        command = new byte[]{(byte) 0xdd, 'R', 0x00, 0x00, 0x33, (byte) unlock,
                getSirenIndex(), (byte) alarm, getSirenIndex(), 0x00, 0x00, (byte) 0xbb};
        bluetooth.sendCommand(command);
    }

    @Override
    public void onConnectionFailed() {
    }

    @Override
    public void onConnecting() {
    }

    @Override
    public void onConnected() {
    }

    @Override
    public void onDisconnected() {
    }

    /**
     * The second argument is settingId minus 2, so id 4 reports 2.
     */
    @Override
    public void onStop() {
        super.onStop();
        if (settings != null)
            listener.onSettingsSaved(settings, settingId - 2);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel:
                dismiss();
                break;
            case R.id.submit:
                // Without a pick, submit closes the dialog like cancel, saving and sending
                // nothing.
                if (status != null)
                    saveAndSend();
                dismiss();
                break;
        }
    }
}
