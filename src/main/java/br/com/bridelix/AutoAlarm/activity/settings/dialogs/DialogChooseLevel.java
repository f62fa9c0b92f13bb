/*
 * Lets the user choose one of the levels in the choose_level array and sends the choice through a
 * BluetoothCommandSender. On creation it opens a BluetoothConnection with itself as callback and
 * sends an 8-byte query, whose reply frames are handled in onFrameReceived. Picking a row only
 * builds a 12-byte frame. Confirm saves the pick as the row's status and sends that frame, and
 * onStop then hands the saved row to the callback.
 */
package br.com.bridelix.AutoAlarm.activity.settings.dialogs;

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

import app.alarm.ui.StatusListAdapter;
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
import java.util.Arrays;
import java.util.List;

public class DialogChooseLevel extends DialogFragment implements View.OnClickListener, OnStatusSelectedListener, BluetoothCallback {

    private static final String TAG = DialogChooseLevel.class.getSimpleName();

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

    private List<Payload> levelItems;

    SettingsCallback callback;
    /**
     * Assigned only in saveAndSendLevel, so onStop reports nothing after a cancel.
     */
    private Settings settings;
    int settingId;
    BluetoothCommandSender bluetoothSender;
    String selectedLevel;
    StatusListAdapter adapter;
    int level;

    // Bluetooth command
    private byte[] defaultCommand = {(byte) 0xDD, 0x52, 0x00, 0x00, 0x37, 0x00, 0x00, (byte) 0xBB};
    /**
     * Rebuilt on each pick and sent only on confirm; while it is null, confirm closes without
     * saving.
     */
    private byte[] command;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_dialog_list, container);
        // BUNDLE ARGUMENTS OBJECT
        Bundle args = getArguments();
        settingId = args.getInt("id_setting");
        level = 0;
        ButterKnife.bind(this, view);
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        bluetoothSender = new BluetoothConnection(getActivity(), this);
        // defaultCommand goes out as soon as the connection object exists, before the list is
        // built. Any reply comes back through onFrameReceived.
        bluetoothSender.send(defaultCommand);
        // setupRecyclerView must precede setupContent, which fills the adapter it creates.
        setupRecyclerView();
        setupContent();
        return view;
    }

    private void setupContent() {
        mConfirm.setOnClickListener(this);
        mCancel.setOnClickListener(this);
        mTitle.setText(getString(R.string.adjust_ultrasound));
        mSubtitle.setText(getString(R.string.adjust_ultrasound_text));
        levelItems = new ArrayList<>();
        String[] choose_level = getActivity().getResources().getStringArray(R.array.choose_level);
        // Row i gets the level_text label formatted with i + 1 and the array entry as its second
        // value, so a five-entry array yields labels for levels 1 to 5.
        for (int i = 0; i < choose_level.length; i++) {
            Payload optionItem = new Payload(getString(R.string.level_text, i + 1), choose_level[i]);
            levelItems.add(optionItem);
        }
        adapter.setItems(levelItems, true);
    }

    private void setupRecyclerView() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.setNestedScrollingEnabled(false);
        mRecyclerView.setHasFixedSize(true);
        // level is passed by value, so later updates from onFrameReceived do not change what the
        // adapter received here.
        adapter = new StatusListAdapter(getContext(), settingId, this, level);
        mRecyclerView.setAdapter(adapter);
    }

    public void setCallback(SettingsCallback callback) {
        this.callback = callback;
    }

    private void saveAndSendLevel() {
        settings = Settings.getSettingById(settingId);
        settings.setStatus(selectedLevel);
        settings.save();
        Log.d(TAG, "saveBeep: " + Arrays.toString(command));
        bluetoothSender.send(command);
    }

    private byte getLevelIndex() {
        Log.d(TAG, "getUltrasoundLevel: " + selectedLevel);
        int index;
        // The pick is matched against the five level strings and mapped to 0 through 4; anything
        // unmatched falls back to 0, the same byte as level 1.
        if (selectedLevel.equals(getString(R.string.level_1_text))) {
            index = 0x0000;
        } else if (selectedLevel.equals(getString(R.string.level_2_text))) {
            index = 0x0001;
        } else if (selectedLevel.equals(getString(R.string.level_3_text))) {
            index = 0x0002;
        } else if (selectedLevel.equals(getString(R.string.level_4_text))) {
            index = 0x0003;
        } else if (selectedLevel.equals(getString(R.string.level_5_text))) {
            index = 0x0004;
        } else {
            index = 0x0000;
        }
        return (byte) index;
    }

    /**
     * Of the callback methods, only onFrameReceived does any work; the rest ignore their events.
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
        // called before confirm; the position passed is settingId itself.
        if (settings != null) callback.onSettingsSaved(settings, settingId);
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
        Log.d(TAG, "LEVEL onDataReceived: " + Arrays.toString(frame.getData()));
        // Byte 5 gives the level: 0x00 to 0x03 map to 0 to 3, and any other value leaves level
        // unchanged. The frame needs at least six bytes, or indexing throws.
        switch (frame.getData()[5]) {
            case 0x00:
                // Level 1
                level = 0;
                break;
            case 0x01:
                // Level 2
                level = 1;
                break;
            case 0x02:
                // Level 3
                level = 2;
                break;
            case 0x03:
                // Level 4
                level = 3;
                break;
        }
        // The reply to the query tells the module's level: it becomes the row's status, which the
        // list marks.
        if (frame.getData()[4] == 0x37) {
            Settings current = Settings.getSettingById(settingId);
            // For example, a byte 5 of 0x02 sets level 2 and stores the level_text label formatted
            // with 3.
            current.setStatus(getString(R.string.level_text, level + 1));
            current.save();
            // The refresh is posted with runOnUiThread, so it runs on the UI thread whichever
            // thread delivers the frame.
            getActivity().runOnUiThread(adapter::notifyDataSetChanged);
        }
    }

    @Override
    public void onStatusSelected(String value) {
        selectedLevel = value;
        // Byte 5 carries getLevelIndex's result. A pick equal to level_2_text gives DD 52 00 00 36
        // 01 00 00 00 00 00 BB, which is held until confirm.
        command = new byte[]{(byte) 0xDD, 0x52, 0x00, 0x00, 0x36, getLevelIndex(), 0x00, 0x00, 0x00, 0x00, 0x00, (byte) 0xBB};
        Log.d(TAG, "onTextSelectedDialog: " + Arrays.toString(command));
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
                if (command != null) {
                    saveAndSendLevel();
                }
                dismiss();
                break;
        }
    }
}
