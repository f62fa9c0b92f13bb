/*
 * Dialog that lets the user pick a Block Alarm option from R.array.choose_block_alarm and sends it
 * to the alarm over Bluetooth. onCreateView reads the setting id, loads the matching Settings
 * record into settings and creates a BluetoothConnection with this dialog as callback. It then
 * builds and fills a StatusListAdapter list, and taps arrive through onStatusSelected. Submit runs
 * saveSetting, which resolves the choice, writes it to a freshly looked-up Settings record, sends
 * a 16-byte frame carrying toCode(status) and saves the record; unlike DialogAuxTwo it keeps no
 * preference. onStop reports onDismissed to the SettingsCallback.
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
import app.siren.callbacks.OnStatusSelectedListener;
import app.siren.callbacks.SettingsCallback;
import app.alarm.ui.StatusListAdapter;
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

import app.comm2.ConnectionStatus;

/**
 * Class that handles Dialog with options for user setting Block Alarm
 */
public class DialogBlockAlarm extends DialogFragment implements
        View.OnClickListener, OnStatusSelectedListener, BluetoothCallback {
    private static final String TAG = DialogBlockAlarm.class.getSimpleName();
    @BindView(R.id.title)
    TextView mTitle;
    @BindView(R.id.subtitle)
    TextView mSubtitle;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.cancel)
    AppCompatButton mCancel;
    @BindView(R.id.submit)
    AppCompatButton mConfirm;
    StatusListAdapter adapter;
    BluetoothCommandSender sender;
    SettingsCallback callback;
    /**
     * Record loaded once in onCreateView; saveSetting reads it only for the fallback status, and
     * it may be null.
     */
    Settings settings;
    int settingId;
    private byte[] command;
    private String status;
    private List<Payload> options;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_dialog_list, container);

        // Read before ButterKnife.bind; a missing key gives 0, and settingId is also passed to the
        // adapter.
        settingId = getArguments().getInt("id_item_settings");
        sender = new BluetoothConnection(getActivity(), this);
        settings = Settings.getSettingById(settingId);

        Log.d("TAG", "mSettingId:  " + settingId);

        ButterKnife.bind(this, view);

        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // Order matters: populateOptions calls adapter.setItems, and the adapter exists only after
        // setupRecycler.
        setupRecycler();
        populateOptions();
        return view;
    }

    /**
     * Populates screen options
     */
    private void populateOptions() {
        mConfirm.setOnClickListener(this);
        mCancel.setOnClickListener(this);
        mTitle.setText(getString(R.string.block_alarm_title));
        mSubtitle.setText(getString(R.string.block_alarm_text));

        options = new ArrayList<>();
        String arr[] = getActivity().getResources().getStringArray(R.array.choose_block_alarm);

        for (int i = 0; i < arr.length; i++) {
            Payload option = new Payload(getString(R.string.option) + " " + (i + 1), arr[i]);
            options.add(option);
        }
        adapter.setItems(options, true);
    }

    /**
     * Sets recycler view properties
     */
    private void setupRecycler() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.setNestedScrollingEnabled(false);
        mRecyclerView.setHasFixedSize(true);
        // The adapter receives settingId as well as this dialog as its selection listener.
        adapter =
                new StatusListAdapter(getContext(), settingId, this, 0);
        mRecyclerView.setAdapter(adapter);
    }

    /**
     * Saves setting choose
     */
    private void saveSetting() {

        // Without a tap, status falls back to the record's current status, and to option_1_text
        // only when no record was found for settingId.
        if (status == null) {
            if (settings != null) {
                status = settings.getStatus();
            } else {
                status = getString(R.string.option_1_text);
            }
        }

        // A new lookup by id rather than the settings field; this is the object that gets the new
        // status and is saved after sending.
        Settings setting = Settings.getSettingById(settingId);
        setting.setStatus(status);

        // 16-byte frame whose only varying byte is index 11, set from toCode(status); e.g.
        // option_1_text puts 4 there.
        command = new byte[]{
                -35, 82, 0,
                0, 48,
                0, 0, 4, 0, 0, 0,
                toCode(status),
                0, 0, 0, -69
        };

        sender.send(command);

        setting.save();
    }

    /**
     * Converts given status to code
     *
     * @param status - status
     * @return option code
     */
    private byte toCode(String status) {
        byte b = 0;
        // Only two texts are recognized: option_1_text gives 4 and option_2_text gives 0; any
        // other text also gives 0, the same as option 2.
        if (status.equals(getString(R.string.option_1_text))) {
            b = 4;
        } else if (status.equals(getString(R.string.option_2_text))) {
            b = 0;
        }
        return b;
    }

    /**
     * None of the BluetoothCallback methods act, so submit dismisses right after sending without
     * waiting for the device.
     */
    @Override
    public void onDisconnected() {

    }

    @Override
    public void onConnecting() {

    }

    @Override
    public void onConnectionFailed() {

    }

    @Override
    public void onConnectionEvent(ConnectionEvent event) {

    }

    @Override
    public void onDeviceFound(AutoAlarmBluetoothDevice device) {

    }

    @Override
    public void onFrameReceived(ConnectionStatus frame) {

    }

    @Override
    public void onMessage(String message) {

    }

    @Override
    public void onError(String message) {

    }

    @Override
    public void onStatusSelected(String status) {
        this.status = status;
    }

    @Override
    public void onConnected() {

    }

    public void setCallback(SettingsCallback callback) {
        this.callback = callback;
    }

    /**
     * callback is called after super.onStop(), so setCallback must be called before the dialog is
     * shown.
     */
    @Override
    public void onStop() {
        super.onStop();
        callback.onDismissed();
    }

    /**
     * Cancel leaves without sending. Submit sends and saves the choice before calling dismiss().
     */
    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.cancel:
                dismiss();
                break;
            case R.id.submit:
                saveSetting();
                dismiss();
                break;
        }
    }
}
