/*
 * Confirms and carries out removal of a stored car. The dialog takes the device address from its
 * arguments and reuses the connection dialog layout, changing only the title and subtitle. On
 * confirm it deletes the record, ends the Bluetooth link, and picks what comes next from how many
 * devices remain. The caller is told through callback.onDismissed once the dialog stops.
 */
package app.ui.bluetooth;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatButton;
import androidx.fragment.app.DialogFragment;

import app.comm2.ConnectionStatus;
import settings.SettingsStore;
import app.siren.callbacks.SettingsCallback;
import app.ui2.ProgressView;
import br.com.bridelix.AutoAlarm.R;
import br.com.bridelix.AutoAlarm.activity.connection.ActivityConnection;
import br.com.bridelix.AutoAlarm.bluetooth.AutoAlarmBluetoothDevice;
import br.com.bridelix.AutoAlarm.bluetooth.ConnectBluetoothPresenter;
import br.com.bridelix.AutoAlarm.bluetooth.ConnectBluetoothPresenterImpl;
import br.com.bridelix.AutoAlarm.bluetooth.ConnectBluetoothView;

public class DeleteDeviceFragment extends DialogFragment implements View.OnClickListener, ConnectBluetoothView {
    ConnectBluetoothPresenter bluetoothConnection;
    TextView titleView;
    TextView subtitleView;
    AppCompatButton cancelButton;
    AppCompatButton deleteButton;
    String deviceAddress;
    SettingsCallback callback;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.connection_dialog_fragment_layout, container);

        bluetoothConnection = new ConnectBluetoothPresenterImpl(getActivity(), this);
        // Requires an arguments Bundle; a null getArguments() throws here. The value under
        // "car_name" is the address passed to deleteDeviceByAddress, and it is null when the key
        // is absent.
        deviceAddress =  getArguments().getString("car_name");

        titleView = view.findViewById(R.id.text_item);
        subtitleView = view.findViewById(R.id.text_subitem);
        cancelButton = view.findViewById(R.id.cancel_button);
        // The shared layout's connect_button serves as the delete button, which is why onClick
        // matches R.id.connect_button.
        deleteButton = view.findViewById(R.id.connect_button);

        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        setupButtons();

        return view;
    }

    private void setupButtons() {
        deleteButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        titleView.setText(getString(R.string.popup_common_delete_car));
        subtitleView.setText(getString(R.string.popup_delete_car_subtitle));
    }

    @Override
    public void showStatus(String message) {
    }

    @Override
    public void onBluetoothUnavailable() {

    }

    @Override
    public void onBluetoothEnabled() {

    }

    @Override
    public void showError(String message) {

    }

    @Override
    public void onMessageReceived(ConnectionStatus status) {

    }

    @Override
    public void onConnected(AutoAlarmBluetoothDevice connectionSettings) {

    }

    @Override
    public void onScanTimeout() {

    }

    @Override
    public void showStyle(ProgressView.ProgressStyle style) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel_button:
                dismiss();
                break;

            case R.id.connect_button:
                // Deletion runs before count(), so the count excludes this device. For example,
                // with two cars stored, deleting one leaves count at 1 and takes the else branch.
                AutoAlarmBluetoothDevice.deleteDeviceByAddress(deviceAddress);

                // Disconnect Bluetooth.
                bluetoothConnection.endConnection();

                long count = AutoAlarmBluetoothDevice.count();
                // With no cars left, the user is sent to ActivityConnection; this branch starts
                // the activity without calling dismiss().
                if (count <= 0) {
                    Intent intent = new Intent(getActivity(), ActivityConnection.class);
                    Toast.makeText(getActivity(), R.string.global_car_deleted, Toast.LENGTH_LONG).show();
                    startActivity(intent);
                } else {
                    // Save the first remaining device.
                    SettingsStore.getInstance(getActivity());
                    AutoAlarmBluetoothDevice.getFirst().save(true);

                    // Only this branch dismisses the dialog, which removes the fragment and so
                    // reaches onStop and the callback.
                    Toast.makeText(getActivity(), R.string.global_car_delete_success, Toast.LENGTH_LONG).show();
                    dismiss();
                }
                break;
        }
    }

    @Override
    public void hide() {

    }

    public void setCallback(SettingsCallback callback) {
        this.callback = callback;
    }

    /**
     * setCallback must be called before the dialog is dismissed, or the onDismissed call
     * throws a NullPointerException.
     */
    @Override
    public void onStop() {
        super.onStop();
        callback.onDismissed();
    }
}
