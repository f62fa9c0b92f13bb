/*
 * Asks the user to confirm a panic action and, on confirm, writes a fixed byte array over
 * Bluetooth and closes. onCreateView binds the two-button layout, creates a BluetoothConnection
 * with this dialog as its callback, then sets texts and listeners. Every callback method is empty,
 * so the dialog reacts to nothing the connection reports; sendCommand is the only call made on the
 * connection.
 */
package br.com.bridelix.AutoAlarm.activity.home.dialogs;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import androidx.fragment.app.DialogFragment;
import androidx.appcompat.widget.AppCompatButton;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.comm2.ConnectionStatus;
import br.com.bridelix.AutoAlarm.R;
import br.com.bridelix.AutoAlarm.base.event.ConnectionEvent;
import br.com.bridelix.AutoAlarm.bluetooth.AutoAlarmBluetoothDevice;
import br.com.bridelix.AutoAlarm.bluetooth.BluetoothCallback;
import br.com.bridelix.AutoAlarm.bluetooth.BluetoothCommandSender;
import br.com.bridelix.AutoAlarm.bluetooth.BluetoothConnection;

import butterknife.BindView;
import butterknife.ButterKnife;

public class DialogPanicAlert extends DialogFragment implements View.OnClickListener, BluetoothCallback {

    private static final String TAG = DialogPanicAlert.class.getSimpleName();

    /**
     * Built fresh in onCreateView each time the view is created, with this dialog as the callback.
     */
    BluetoothCommandSender presenter;

    @BindView(R.id.title)
    TextView mTitle;
    @BindView(R.id.subtitle)
    TextView mSubtitle;
    @BindView(R.id.cancel)
    AppCompatButton mCancel;
    @BindView(R.id.submit)
    AppCompatButton mConfirm;

    // Panic command frame sent to the alarm module
    byte[] alarmCommand = new byte[]{
            (byte) 0xDD,
            (byte) 0x52,
            (byte) 0x00,
            (byte) 0x00,
            (byte) 0x10,
            (byte) 0x04,
            (byte) 0x01,
            (byte) 0x01,
            (byte) 0x01,
            (byte) 0x00,
            (byte) 0x00,
            (byte) 0xBB,
    };

    public DialogPanicAlert(){

    }

    private  void setupViews(){
        mConfirm.setOnClickListener(this);
        mCancel.setOnClickListener(this);
        mTitle.setText(getString(R.string.panic));
        mSubtitle.setText(getString(R.string.message_alert_panic));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_dialog_two_buttons, container);

        ButterKnife.bind(this, rootView);
        // Sets the host activity to portrait; nothing here restores the previous orientation.
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        presenter = new BluetoothConnection(getActivity(),this);

        setupViews();

        return rootView;
    }

    /**
     * The callbacks from here down are empty: frames, connection events and errors reported to
     * this dialog are discarded.
     */
    @Override
    public void onFrameReceived(ConnectionStatus frame) {

    }

    @Override
    public void onConnectionEvent(ConnectionEvent event) {

    }

    @Override
    public void onDeviceFound(AutoAlarmBluetoothDevice device) {

    }

    @Override
    public void onMessage(String message) {

    }
    @Override
    public void onConnecting() {

    }

    @Override
    public void onConnected() {

    }

    @Override
    public void onConnectionFailed() {

    }

    @Override
    public void onDisconnected() {

    }

    @Override
    public void onError(String info) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.cancel :
                dismiss();
                break;
            case R.id.submit :
                // dismiss runs right after sendCommand returns, so the dialog does not wait for a
                // reply frame; onFrameReceived would ignore one anyway.
                presenter.sendCommand(alarmCommand);
                dismiss();
                break;
        }
    }
}
