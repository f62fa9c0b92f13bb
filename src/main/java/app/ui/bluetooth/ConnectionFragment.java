/*
 * Shows a two-button dialog that, on confirm, sends a fixed byte sequence through a
 * ConnectBluetoothPresenterImpl and then closes. onCreateView looks up the views, pins the host to
 * portrait, builds the presenter with this fragment as its view, and then wires the buttons. The
 * ConnectBluetoothView callbacks are all empty, so nothing the presenter reports after sending
 * reaches the screen.
 */
package app.ui.bluetooth;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.fragment.app.DialogFragment;

import app.ui2.ProgressView;
import app.comm2.ConnectionStatus;
import br.com.bridelix.AutoAlarm.R;
import br.com.bridelix.AutoAlarm.bluetooth.AutoAlarmBluetoothDevice;
import br.com.bridelix.AutoAlarm.bluetooth.ConnectBluetoothPresenter;
import br.com.bridelix.AutoAlarm.bluetooth.ConnectBluetoothPresenterImpl;
import br.com.bridelix.AutoAlarm.bluetooth.ConnectBluetoothView;

public class ConnectionFragment extends DialogFragment implements View.OnClickListener, ConnectBluetoothView {
    ConnectBluetoothPresenter bluetoothConnection;
    TextView titleView;
    TextView subtitleView;
    AppCompatButton cancelButton;
    AppCompatButton connectButton;

    /**
     * Sent unchanged on every confirm. The array is shared by all clicks on this instance, so any
     * edit to it changes every later send.
     */
    byte[] pairingCode = { (byte) 0xDD, (byte) 0x52, 0x00, 0x00, 0x10, 0x04, 0x01, 0x01, 0x01, 0x00, 0x00, (byte)0xBB };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.connection_dialog_fragment_layout, container);

        titleView = view.findViewById(R.id.text_item);
        subtitleView = view.findViewById(R.id.text_subitem);
        cancelButton = view.findViewById(R.id.cancel_button);
        connectButton = view.findViewById(R.id.connect_button);

        // Applies to the whole host activity, not just to this dialog.
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        bluetoothConnection = new ConnectBluetoothPresenterImpl(getActivity(), this);

        // Must run after the findViewById calls above, because it dereferences all four views.
        setupButtons();

        return view;
    }

    private void setupButtons() {
        connectButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        titleView.setText(getString(R.string.popup_common_connect_car));
        subtitleView.setText(getString(R.string.popup_connect_car_subtitle));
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
        // Both buttons share this listener and are told apart by view id; any other id does
        // nothing.
        switch (v.getId()) {
            case R.id.cancel_button:
                dismiss();
                break;

            case R.id.connect_button:
                // Send the request bytes to the device.
                bluetoothConnection.sendMessage(pairingCode);
                // Dismisses right after handing the bytes to the presenter, without waiting for
                // any reply.
                dismiss();
                break;
        }
    }

    @Override
    public void hide() {

    }
}
