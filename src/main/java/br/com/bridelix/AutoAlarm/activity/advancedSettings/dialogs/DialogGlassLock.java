/*
 * Lists glass-lock choices from a string array as numbered options. On Submit it stores the chosen
 * one in the setting, sends a 16-byte Bluetooth frame carrying the option's value and saves the
 * record. onCreateView reads the setting id and loads its record before setupRecycler, because the
 * adapter is built with that id. It binds the views before setupRecycler and populateItems use
 * them. Taps reach status through onStatusSelected, saveSettings maps that text to a value from 0
 * to 4, and every Bluetooth callback is empty.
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
import app.alarm.ui.StatusListAdapter;
import app.siren.callbacks.OnStatusSelectedListener;
import app.siren.callbacks.SettingsCallback;
import app.ui2.Payload;
import br.com.bridelix.AutoAlarm.base.event.ConnectionEvent;
import br.com.bridelix.AutoAlarm.bluetooth.AutoAlarmBluetoothDevice;
import br.com.bridelix.AutoAlarm.bluetooth.BluetoothCallback;
import br.com.bridelix.AutoAlarm.bluetooth.BluetoothCommandSender;
import br.com.bridelix.AutoAlarm.bluetooth.BluetoothConnection;
import app.comm2.ConnectionStatus;
import br.com.bridelix.AutoAlarm.model.Settings;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.List;

public class DialogGlassLock extends DialogFragment implements View.OnClickListener, OnStatusSelectedListener, BluetoothCallback {

    private static final String TAG = DialogGlassLock.class.getSimpleName();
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
    /**
     * Built in setupRecycler with settingId, so it depends on the id being read first.
     */
    StatusListAdapter adapter;
    BluetoothCommandSender bluetoothWriter;
    Settings settings;
    private List<Payload> items;
    private int settingId;

    private void populateItems() {
        mConfirm.setOnClickListener(this);
        mCancel.setOnClickListener(this);

        items = new ArrayList<>();
        mTitle.setText(R.string.glass_lock_title);
        mSubtitle.setText(R.string.glass_lock_subtitle);

        // Produces one entry per array element, titled with the option string and a 1-based
        // number; for example, a three-element array yields titles ending in 1, 2 and 3.
        String[] stringArray = getActivity().getResources().getStringArray(R.array.choose_glass_lock);
        for (int i = 0; i < stringArray.length; i++) {
            Payload optionItem = new Payload(getString(R.string.option) + " " + (i+1), stringArray[i]);
            items.add(optionItem);
        }
        adapter.setItems(items, true);
    }

    private void setupRecycler() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.setNestedScrollingEnabled(false);
        mRecyclerView.setHasFixedSize(true);
        // settingId is already set when this runs from onCreateView; the final 0 is passed through
        // unchanged.
        adapter = new StatusListAdapter(getContext(), settingId, this, 0);
        mRecyclerView.setAdapter(adapter);
    }

    /**
     * Holds the frame from the most recent send; it is rebuilt on each save.
     */
    private byte[] command;
    /**
     * Null until the user taps an option.
     */
    private String status;

    /**
     * Falls back first to the stored status and then to the first option's text when nothing was
     * tapped.
     */
    private void saveSettings() {
        if (status == null) {
            if (settings != null)
                status = settings.getStatus();
            else
                status = getString(R.string.option_1_text);
        }
        // A record must exist for settingId, because setStatus and save are called on it directly;
        // a null record throws before any frame goes out.
        Settings setting = Settings.getSettingById(settingId);
        setting.setStatus(status);
        // Byte 9 carrega a opção escolhida
        command = new byte[]{(byte) 0xdd, 0x52, 0x00, 0x00, 0x30, (byte) 0xff, 0x00, 0x00, 0x00, optionToByte(status), 0x00, 0x00, 0x00, 0x00, 0x00, (byte) 0xbb};
        // Only index 9 depends on the choice. For example, option 3's text puts 0x02 there, while
        // a status that matches no option text puts 0x00, the same as option 1.
        bluetoothWriter.send(command);
        setting.save();
    }

    /**
     * Recognises exactly five option texts and maps them in order to 0x00 through 0x04; any other
     * text gives 0x00.
     */
    private byte optionToByte(String status) {
        if (status.equals(getString(R.string.option_1_text)))
            return 0x00;
        else if(status.equals(getString(R.string.option_2_text)))
            return 0x01;
        else if(status.equals(getString(R.string.option_3_text)))
            return 0x02;
        else if(status.equals(getString(R.string.option_4_text)))
            return 0x03;
        else if(status.equals(getString(R.string.option_5_text)))
            return 0x04;
        else return 0x00;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_dialog_list, container);
        // The caller must supply the setting id under "id_item_settings"; without arguments this
        // line throws.
        settingId = getArguments().getInt("id_item_settings");
        bluetoothWriter = new BluetoothConnection(getActivity(), this);
        settings = Settings.getSettingById(settingId);
        // Binding comes after the record lookup but before setupRecycler and populateItems, since
        // both of them touch bound views.
        ButterKnife.bind(this, view);
        // Locks the host activity to portrait, and nothing here undoes it.
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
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
        // Runs on each stop, not only after a button press; the callback has to be set beforehand,
        // as it is used directly.
        callback.onDismissed();
    }

    @Override
    public void onClick(View view) {
        // Submit sends and saves before closing; Cancel closes without sending.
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
        // Only the most recent tap survives, and that is the option sent.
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
