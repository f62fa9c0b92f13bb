/*
 * Dialog that lets the user pick one Auxiliar 2 option from R.array.choose_aux_two, stores it and
 * sends it to the alarm over Bluetooth. onCreateView reads the setting id, creates a
 * BluetoothConnection with this dialog as its callback, and builds and fills the list; row taps
 * arrive through onStatusSelected into status. Submit runs saveSetting, which resolves the chosen
 * text and writes it to the Settings record and the "key_aux_two" preference. It then sends a
 * 16-byte command carrying toCode(status) and saves the record. onStop reports onDismissed to the
 * SettingsCallback.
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

import app.comm2.ConnectionStatus;
import br.com.bridelix.AutoAlarm.R;
import settings.SettingsStore;
import app.ui.bluetooth.SettingsAdapter;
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

/**
 * Class that handles Dialog with options for setting Auxiliar 2
 */
public class DialogAuxTwo extends DialogFragment implements
        View.OnClickListener, OnStatusSelectedListener, BluetoothCallback {
    private static final String TAG = DialogAuxTwo.class.getSimpleName();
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
    SettingsStore preferences;
    SettingsAdapter adapter;
    BluetoothCommandSender sender;
    SettingsCallback callback;
    /**
     * Text of the selected option; it stays null until a row is tapped, and then saveSetting falls
     * back to the stored preference.
     */
    private String status;
    private int settingId;
    private byte[] command;
    private List<Payload> options;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_dialog_list, container);
        ButterKnife.bind(this, view);

        // Id of the Settings record to update on submit; a missing key reads as 0.
        settingId = getArguments().getInt("id_item_settings");
        sender = new BluetoothConnection(getActivity(), this);
        preferences = SettingsStore.getInstance(getActivity());

        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // setupRecycler must come first: populateOptions calls adapter.setItems, and adapter is
        // only created in setupRecycler.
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
        mTitle.setText(getString(R.string.aux_two_title));
        mSubtitle.setText(getString(R.string.aux_two_text));

        options = new ArrayList<>();
        String arr[] = getActivity().getResources().getStringArray(R.array.choose_aux_two);

        for (int i = 0; i < arr.length; i++) {
            // Row label is the "option" string plus a 1-based index, e.g. i = 0 gives a label
            // ending in " 1", paired with arr[0] as its text.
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
        adapter = new SettingsAdapter(getContext(), this, 11);
        mRecyclerView.setAdapter(adapter);
    }

    @Override
    public void onStatusSelected(String s) {
        status = s;
    }

    /**
     * Saves setting
     */
    private void saveSetting() {
        // With no tap, status takes the last saved "key_aux_two" value, or option_1_text on a
        // first save, so submitting an untouched dialog resends the stored choice.
        if (status == null) {
            status = preferences.stringPref("key_aux_two")
                    .get(getString(R.string.option_1_text));
        }
        Settings setting = Settings.getSettingById(settingId);
        setting.setStatus(status);

        preferences.stringPref("key_aux_two")
                .put(status).save();

        // 16-byte frame in which only index 10 varies, holding toCode(status), e.g. 2 for
        // option_3_text.
        command = new byte[]{
                -35, 82, 0,
                0, 48,
                0, -1, 0, 0, 0,
                toCode(status),
                0, 0, 0, 0, -69
        };

        // sender.send runs before setting.save(), and the preference was already written above.
        sender.send(command);
        setting.save();
    }

    /**
     * Converts Status to byte
     * @param status - status
     * @return option code
     */
    private byte toCode(String status) {
        byte b = 0;

        // Matches against the localized option strings: option_1_text and any unmatched text both
        // give 0, option_2 gives 1, option_3 gives 2 and option_4 gives 3.
        if (status.equals(getString(R.string.option_1_text))) {
        } else if (status.equals(getString(R.string.option_2_text))) {
            b = 1;
        } else if (status.equals(getString(R.string.option_3_text))) {
            b = 2;
        } else if (status.equals(getString(R.string.option_4_text))) {
            b = 3;
        }
        return b;
    }

    /**
     * The BluetoothCallback methods below take no action, so saveSetting neither waits for nor
     * checks any device reply before dismiss().
     */
    @Override
    public void onConnected() {

    }

    @Override
    public void onMessage(String message) {

    }

    @Override
    public void onError(String message) {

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
     * Cancel only calls dismiss(), so nothing is sent or saved. Submit saves and sends before calling
     * dismiss().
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
