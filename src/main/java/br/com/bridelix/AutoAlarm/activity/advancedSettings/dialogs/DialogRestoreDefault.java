/*
 * Asks the user to confirm restoring defaults and, on Submit, hands the decision to a
 * ConfirmListener before closing. It captures the active device when it is created. When a frame
 * reaches onFrameReceived, it passes the frame with that device's address and flag to
 * Settings.getAllSettings, shows a toast on the main thread and dismisses. The other Bluetooth
 * callbacks, along with onStart and onStop, only do nothing or call super.
 */
package br.com.bridelix.AutoAlarm.activity.advancedSettings.dialogs;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import androidx.fragment.app.DialogFragment;
import androidx.appcompat.widget.AppCompatButton;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import app.comm2.ConnectionStatus;
import br.com.bridelix.AutoAlarm.R;
import br.com.bridelix.AutoAlarm.base.event.ConnectionEvent;
import br.com.bridelix.AutoAlarm.bluetooth.AutoAlarmBluetoothDevice;
import br.com.bridelix.AutoAlarm.bluetooth.BluetoothCallback;
import br.com.bridelix.AutoAlarm.model.Settings;

import butterknife.BindView;
import butterknife.ButterKnife;

public class DialogRestoreDefault extends DialogFragment implements View.OnClickListener, BluetoothCallback {

    private static final String TAG = DialogRestoreDefault.class.getSimpleName();
    @BindView(R.id.title)
    TextView mTitle;
    @BindView(R.id.subtitle)
    TextView mSubtitle;
    @BindView(R.id.cancel)
    AppCompatButton mCancel;
    @BindView(R.id.submit)
    AppCompatButton mConfirm;
    /**
     * Looked up once in onCreateView; onFrameReceived reads its address and flag, so it must be
     * non-null by the time a frame arrives.
     */
    private AutoAlarmBluetoothDevice device;
    Activity activity;

    /**
     * Must be set through setCallback before Submit is pressed, because onClick calls it with no
     * null check.
     */
    ConfirmListener callback;

    private void populateButtons() {
        mConfirm.setOnClickListener(this);
        mCancel.setOnClickListener(this);
        mTitle.setText(getString(R.string.restore_default_title));
        mSubtitle.setText(getString(R.string.restore_default_text));

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_dialog_two_buttons, container);
        ButterKnife.bind(this, view);
        activity = getActivity();
        // Set here, before any frame can be handled.
        device = AutoAlarmBluetoothDevice.getCurrentActiveDevice(activity);
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        populateButtons();
        return view;
    }

    public void setCallback(ConfirmListener callback) {
        this.callback = callback;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.cancel:
                dismiss();
                break;
            case R.id.submit:
                // The listener runs before the dialog is dismissed, and it receives no data about
                // the device or settings.
                callback.onConfirm();
                dismiss();
        }
    }

    /**
     * A single hook with no arguments; what restoring means is decided entirely by the
     * implementer.
     */
    public interface ConfirmListener {
        void onConfirm();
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
    public void onFrameReceived(ConnectionStatus frame) {

        // Runs on the thread that delivers the frame. Only the toast is posted to the main looper,
        // because Toast needs a looper thread; getAllSettings and dismiss run on the calling
        // thread.
        Settings.getAllSettings(activity, device.getAddress(), frame, device.isExpotDevice());
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(activity, R.string.restore_config, Toast.LENGTH_SHORT).show();
            }
        });
        // Closes the dialog once a frame is handled, even if no button was pressed.
        dismiss();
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
