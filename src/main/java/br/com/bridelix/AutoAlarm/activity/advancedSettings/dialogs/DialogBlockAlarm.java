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
import br.com.bridelix.AutoAlarm.activity.settings.DialogCallback;
import br.com.bridelix.AutoAlarm.activity.settings.SettingsCallback;
import br.com.bridelix.AutoAlarm.activity.settings.dialogs.BlockAlarmAdapter;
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
        View.OnClickListener, SettingsCallback, BluetoothCallback {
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
    BlockAlarmAdapter adapter;
    BluetoothCommandSender sender;
    DialogCallback callback;
    Settings settings;
    int settingId;
    private byte[] command;
    private String status;
    private List<Payload> options;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_dialog_list, container);

        // The id selects the Settings record. A null result is tolerated when resolving status,
        // but saveSetting loads the record again.
        settingId = k().getInt("id_item_settings");
        sender = new BluetoothConnection(o(), this);
        settings = Settings.getSettingById(settingId);

        Log.d("TAG", "mSettingId:  " + settingId);

        // Binding happens before setupRecycler, which uses mRecyclerView.
        ButterKnife.bind(this, view);

        o().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // The adapter is created here and used by populateOptions, so this order must stay.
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
        String arr[] = o().getResources().getStringArray(R.array.choose_block_alarm);

        for (int i = 0; i < arr.length; i++) {
            Payload option = new Payload(getString(R.string.option) + " " + (i + 1), arr[i]);
            options.add(option);
        }
        adapter.setOptions(options, true);
    }

    /**
     * Sets recycler view properties
     */
    private void setupRecycler() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(o()));
        mRecyclerView.setNestedScrollingEnabled(false);
        mRecyclerView.setHasFixedSize(true);
        adapter =
                new BlockAlarmAdapter(n(), settingId, this, 0);
        mRecyclerView.setAdapter(adapter);
    }

    /**
     * Saves setting choose
     */
    private void saveSetting() {

        // Resolution order for the status: the user's selection, then the stored Settings status,
        // then option_1_text.
        if (status == null) {
            if (settings != null) {
                status = settings.getStatus();
            } else {
                status = getString(R.string.option_1_text);
            }
        }

        Settings setting = Settings.getSettingById(settingId);
        setting.setStatus(status);

        // A 16-byte frame with the option code at index 11. Its layout differs from the frame in
        // DialogAuxTwo, where the code sits at index 10.
        command = new byte[]{
                -35, 82, 0,
                0, 48,
                0, 0, 4, 0, 0, 0,
                toCode(status),
                0, 0, 0, -69
        };

        // Sent before the record is saved. Unlike DialogAuxTwo, no preference entry is written
        // here.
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
        // option_1_text gives 4 and option_2_text gives 0. Any other text also gives 0, so it
        // cannot be told apart from option 2.
        byte b = 0;
        if (status.equals(getString(R.string.option_1_text))) {
            b = 4;
        } else if (status.equals(getString(R.string.option_2_text))) {
            b = 0;
        }
        return b;
    }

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
    public void onDataReceived(String tag) {

    }

    @Override
    public void onDataSent(String tag) {

    }

    @Override
    public void onOptionSelected(String status) {
        this.status = status;
    }

    @Override
    public void onConnected() {

    }

    public void setCallback(DialogCallback callback) {
        this.callback = callback;
    }

    /**
     * callback is called after super.f(), so setCallback must be called before the dialog is
     * shown.
     */
    @Override
    public void f() {
        super.f();
        callback.onDialogClosed();
    }

    /**
     * Cancel leaves without sending. Submit sends and saves the choice before calling a().
     */
    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.cancel:
                a();
                break;
            case R.id.submit:
                saveSetting();
                a();
                break;
        }
    }
}
