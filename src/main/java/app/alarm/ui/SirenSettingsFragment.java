/*
 * Shows a dialog for picking one of six beep sounds for the setting whose id arrives in the
 * "id_setting" argument. Each tap in the option list sends a 12-byte command through the Bluetooth
 * presenter right away. Save stores the chosen label in that Settings entry, sends a second
 * command and closes the dialog. When the view is torn down after a save, the callback receives
 * the saved Settings with the position settingId - 2.
 */
package app.alarm.ui;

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

import br.com.bridelix.AutoAlarm.R;
import br.com.bridelix.AutoAlarm.bluetooth.AutoAlarmBluetoothDevice;
import br.com.bridelix.AutoAlarm.bluetooth.ConnectBluetoothPresenter;
import br.com.bridelix.AutoAlarm.bluetooth.ConnectBluetoothPresenterImpl;
import br.com.bridelix.AutoAlarm.bluetooth.ConnectBluetoothView;
import br.com.bridelix.AutoAlarm.model.Settings;

import app.siren.callbacks.OnStatusSelectedListener;
import app.siren.callbacks.SettingsCallback;
import app.ui2.Payload;
import app.ui2.ProgressView;
import app.comm2.ConnectionStatus;

import java.util.ArrayList;
import java.util.List;

public class SirenSettingsFragment extends DialogFragment implements View.OnClickListener, OnStatusSelectedListener, ConnectBluetoothView {

    AppCompatButton cancelButton, saveButton;
    TextView titleView, subtitleView;
    RecyclerView recyclerView;
    SettingOptionAdapter optionAdapter;
    Settings settings;

    ConnectBluetoothPresenter bluetoothController;

    byte[] lastCommand;
    String selectedBeep;
    int settingId;

    SettingsCallback callback;

    /**
     * Maps a label to the code placed in the command, one less than the label's number: "Beep 3"
     * gives 2, "Beep 6" gives 5. "Beep 2" has no case and falls to the default, 1, as does any
     * other label.
     */
    private byte beepCode() {
        switch (selectedBeep) {
            case "Beep 1":
                return 0;
            case "Beep 3":
                return 2;
            case "Beep 4":
                return 3;
            case "Beep 5":
                return 4;
            case "Beep 6":
                return 5;
            default: return 1;
        }
    }

    private void setupBeepOptions() {
        saveButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);

        titleView.setText(getString(R.string.beep_selection));
        subtitleView.setText(getString(R.string.beep_selection_hint));

        // Builds the labels "Beep 1" to "Beep 6"; these exact strings are what beepCode matches
        // and what gets stored as the setting's status.
        beepItems = new ArrayList();
        for (int i = 1; i < 7; i++) {
            Payload payload = new Payload("Beep " + i, null);
            beepItems.add(payload);
        }

        optionAdapter.setItems(beepItems, true);
    }

    private void setupRecycler() {
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setHasFixedSize(true);

        optionAdapter = new SettingOptionAdapter(getContext(), settingId, this);
        recyclerView.setAdapter(optionAdapter);
    }

    public void setCallback(SettingsCallback callback) {
        this.callback = callback;
    }

    private void sendSettings() {
        // The entry is reloaded and its status set to the chosen label, which SettingOptionAdapter
        // later compares with each row title to mark the stored choice.
        this.settings = Settings.getSettingById(settingId);
        this.settings.setStatus(selectedBeep);
        this.settings.save();

        byte beep2 = 0;
        byte beep3 = 0;

        // Only ids 4 and 6 change a byte: id 4 sets index 7 and id 6 sets index 5. Here the value
        // is 2, where the tap-time command in onStatusSelected uses 1.
        if (settingId == 4) beep3 = 2;
        if (settingId == 6) beep2 = 2;

        // With "Beep 3" and id 4, the bytes at indices 5 to 8 come out as 0, 2, 2, 2; the beep
        // code sits at both 6 and 8.
        byte[] b = new byte[]{-35, 82, 0, 0, 51, beep2, beepCode(), beep3, beepCode(), 0, 0, -69};
        lastCommand = b;

        bluetoothController.sendMessage(b);
    }

    private List beepItems;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.siren_settings_fragment, container);

        this.settingId = getArguments().getInt("id_setting");
        cancelButton = view.findViewById(R.id.cancel_button);
        saveButton = view.findViewById(R.id.save_button);
        titleView = view.findViewById(R.id.title_view);
        subtitleView = view.findViewById(R.id.subtitle_view);
        recyclerView = view.findViewById(R.id.recycler_view);

        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        bluetoothController = new ConnectBluetoothPresenterImpl(getActivity(), this);

        // setupRecycler has to run first: it creates optionAdapter, which setupBeepOptions then
        // fills with the six labels.
        setupRecycler();
        setupBeepOptions();

        return view;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.cancel_button:
                dismiss();
                break;
            case R.id.save_button:
                // Without a tap selectedBeep is null, so nothing is saved or sent and settings
                // stays null, which also keeps onDestroyView from calling the callback.
                if (selectedBeep != null) sendSettings();
                dismiss();
                break;
        }
    }

    @Override
    public void onStatusSelected(String status) {
        selectedBeep = status;

        byte beep2 = 0;
        byte beep3 = 0;

        if (settingId == 4) beep3 = 1;
        if (settingId == 6) beep2 = 1;

        // Sent on every tap, before Save: for "Beep 3" with id 6, the bytes at indices 5 to 8 are
        // 1, 2, 0, 2.
        lastCommand = new byte[]{-35, 82, 0, 0, 51, beep2, beepCode(), beep3, beepCode(), 0, 0, -69};
        bluetoothController.sendMessage(lastCommand);
    }

    /**
     * The presenter's view callbacks are left empty; this dialog only sends commands through it.
     */
    @Override
    public void onBluetoothEnabled() {}

    @Override
    public void onMessageReceived(ConnectionStatus status) {}

    @Override
    public void onConnected(AutoAlarmBluetoothDevice device) {}

    @Override
    public void onBluetoothUnavailable() {}

    @Override
    public void onScanTimeout() {}

    @Override
    public void showStyle(ProgressView.ProgressStyle style) {}

    @Override
    public void showStatus(String status) {}

    @Override
    public void showError(String message) {}

    @Override
    public void hide() {}

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (this.settings != null) {
            // settings is set only by sendSettings, so the callback fires only after a save; for
            // example, id 4 reports position 2.
            callback.onSettingsSaved(this.settings, (settingId - 2));
        }
    }
}
