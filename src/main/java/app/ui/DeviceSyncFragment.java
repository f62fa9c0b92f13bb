/*
 * Asks the user to confirm a sync with the active alarm device, and stores the device's settings
 * once its reply arrives. Confirm only calls the registered SyncListener and closes the dialog. As
 * a ConnectBluetoothView, it then gets the reply through onMessageReceived, which passes it to
 * Settings for the current device and shows a success toast.
 */
package app.ui;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatButton;
import androidx.fragment.app.DialogFragment;

import app.comm2.ConnectionStatus;
import app.ui2.ProgressView;
import br.com.bridelix.AutoAlarm.R;
import br.com.bridelix.AutoAlarm.bluetooth.AutoAlarmBluetoothDevice;
import br.com.bridelix.AutoAlarm.bluetooth.ConnectBluetoothView;
import br.com.bridelix.AutoAlarm.model.Settings;

public class DeviceSyncFragment extends DialogFragment implements View.OnClickListener, ConnectBluetoothView {
    TextView titleView;
    TextView descriptionView;
    AppCompatButton cancelButton;
    AppCompatButton confirmButton;
    Activity activity;

    /**
     * Must be set with setListener before confirm is pressed, because onClick calls it directly.
     */
    SyncListener listener;
    /**
     * Starts as the device reported active when the view is built. Whichever device onConnected
     * reports then replaces it.
     */
    private AutoAlarmBluetoothDevice device;

    /**
     * The host implements this to start the actual sync request when the user confirms.
     */
    public static interface SyncListener {
        public void onSyncRequest();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.sync_delegate, container);
        titleView = view.findViewById(R.id.title);
        descriptionView = view.findViewById(R.id.description);
        cancelButton = view.findViewById(R.id.cancel_btn);
        confirmButton = view.findViewById(R.id.confirm_btn);
        activity = getActivity();
        device = AutoAlarmBluetoothDevice.getCurrentActiveDevice(activity);

        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        setupViews();
        return view;
    }

    private void setupViews() {
        confirmButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);


        titleView.setText(getString(R.string.sync_device_title));
        descriptionView.setText(getString(R.string.sync_device_description));
    }

    public void setListener(SyncListener listener) {
        this.listener = listener;
    }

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
        // The received message is passed along with the current device's address and isExpotDevice
        // flag. Device must be non-null here, so a device has to be active or connected before a
        // reply arrives.
        Settings.getAllSettings(activity, device.getAddress(), message, device.isExpotDevice());
        // The toast is posted to the main looper so it shows on the UI thread, whatever thread
        // delivered the message.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(activity, R.string.sync_successfull, Toast.LENGTH_SHORT).show();
            }
        });
        dismiss();
    }

    @Override
    public void showError(String message) {

    }

    @Override
    public void onConnected(AutoAlarmBluetoothDevice connectedDevice) {
        device = connectedDevice;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.cancel_btn: {
                dismiss();
                break;
            }

            case R.id.confirm_btn: {

                // Only the listener is told. The dialog closes at once without waiting for the
                // device's reply.
                listener.onSyncRequest();
                dismiss();
                break;
            }
        }
    }

    /**
     * onStart and onStop add nothing beyond the superclass behaviour.
     */
    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }
}
