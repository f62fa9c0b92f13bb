/*
 * Shows a dialog with two horn options, sends the chosen one to the alarm as a Bluetooth frame and
 * stores it in the matching Settings record. onCreateView reads the setting id from the arguments,
 * loads the record, creates the sender and fills the option list. Picks arrive through
 * onStatusSelected and are kept in the status field. Confirm runs saveHornSetting and then
 * dismisses, and onStop reports the dismissal to the SettingsCallback presenter.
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

import app.alarm.ui.SettingOptionAdapter;
import app.comm2.ConnectionStatus;
import settings.SettingsStore;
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

public class HornSettingFragment extends DialogFragment implements View.OnClickListener, OnStatusSelectedListener, ConnectBluetoothView {
    /**
     * Must be set through setPresenter before the dialog stops, since onStop calls onDismissed on
     * it.
     */
    SettingsCallback presenter;

    AppCompatButton cancelButton;
    AppCompatButton confirmButton;
    TextView titleView;
    TextView descriptionView;
    RecyclerView optionList;
    SettingOptionAdapter optionAdapter;
    private List options;
    /**
     * Option text from the last tap in the list. It is null until the user picks something.
     */
    private String status;
    ConnectBluetoothPresenter bluetoothSender;
    private byte[] command;
    Settings settings;
    SettingsStore settingsStore;

    private int settingId;

    /**
     * Maps option text to the frame code: the button text gives 2 and the only-call text gives 0.
     * Text matching neither also gives 0, so only the button option puts a non-zero code into the
     * frame.
     */
    private byte statusToCode(String status){
        if (status.equals(getString(R.string.button))){
            return 2;
        }
        if (status.equals(getString(R.string.only_call))){
            return 0;
        }
        return 0;
    }

    public void setPresenter(SettingsCallback presenter) {
        this.presenter = presenter;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.setting_delegate, container);

        cancelButton = view.findViewById(R.id.cancel_btn);
        confirmButton = view.findViewById(R.id.confirm_btn);
        titleView = view.findViewById(R.id.title);
        descriptionView = view.findViewById(R.id.description);
        optionList = view.findViewById(R.id.option_list);

        // The setting id must be supplied under this key. A missing key makes getInt return 0.
        settingId = getArguments().getInt("id_item_settings");
        settings = Settings.getSettingById(settingId);

        bluetoothSender = new ConnectBluetoothPresenterImpl(getActivity(), this);
        settingsStore = SettingsStore.getInstance(getActivity());

        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // The recycler is set up first because setupViews calls setItems on the adapter it
        // creates.
        setupRecycler();
        setupViews();

        return view;
    }

    private void setupViews() {
        confirmButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);

        titleView.setText(getString(R.string.horn_title));
        descriptionView.setText(getString(R.string.horn_description));

        options = new ArrayList();
        // Each option uses its label as both title and description. The button option is listed
        // first.
        options.add(new Payload(getString(R.string.button), getString(R.string.button)));
        options.add(new Payload(getString(R.string.only_call), getString(R.string.only_call)));
        optionAdapter.setItems(options, true);
    }

    private void setupRecycler() {
        optionList.setLayoutManager(
                new LinearLayoutManager(getActivity())
        );
        optionList.setNestedScrollingEnabled(false);
        optionList.setHasFixedSize(true);
        // The adapter reports the user's pick back through onStatusSelected on this fragment.
        optionAdapter = new SettingOptionAdapter(getContext(), 14, this);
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

                // Saving happens before dismiss, so the frame is sent and the record stored while
                // the dialog is still open.
                saveHornSetting();
                dismiss();
            }
            break;

            default:
                break;
        }
    }

    /**
     * The status is resolved in this order: the option picked here, then the status already stored
     * for the setting, then the button text. With nothing picked or stored, the frame therefore
     * carries code 2.
     */
    private void saveHornSetting(){
        if (status == null) {
            if (settings == null) {
                status = getString(R.string.button);
            } else {
                status = settings.getStatus();
            }
        }

        // The record is fetched again at save time. Its status is updated before sending, and it
        // is saved after sendMessage only when a record exists for the id.
        Settings mSettings = Settings.getSettingById(settingId);
        if (mSettings != null) {
            mSettings.setStatus(status);
        }

        // Frame from 0xDD to 0xBB; byte 11 carries the selected option's code
        command = new byte[]{
                (byte) 0xDD, (byte) 0x52, 0, 0, (byte) 0x30, 0, 0, (byte) 0x02,
                0,
                0,
                0,
                statusToCode(status),
                0,
                0,
                0,
                (byte)0xBB
        };

        // For example, choosing only-call sends DD 52 00 00 30 00 00 02 00 00 00 00 00 00 00 BB,
        // while choosing button changes byte 11 to 02.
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
     * The other ConnectBluetoothView callbacks are empty: progress, connection, error and
     * incoming-message events are ignored here.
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
     * Runs whenever the fragment stops, including when the host activity is backgrounded, so the
     * presenter can be notified without a dismissal.
     */
    @Override
    public void onStop() {
        super.onStop();

        presenter.onDismissed();
    }
}
