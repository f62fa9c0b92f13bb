/*
 * Confirms removal of a stored car and, on confirm, deletes it by address and disconnects. If no
 * car remains, it opens ActivityConnection; otherwise it saves the first stored car and closes.
 * The address arrives as the car_name argument read in onCreateView, and onStop reports to the
 * SettingsCallback given through setSettingsController.
 */
package br.com.bridelix.AutoAlarm.activity.home.dialogs;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import androidx.fragment.app.DialogFragment;
import androidx.appcompat.widget.AppCompatButton;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import app.comm2.ConnectionStatus;
import br.com.bridelix.AutoAlarm.R;
import br.com.bridelix.AutoAlarm.activity.connection.ActivityConnection;
import br.com.bridelix.AutoAlarm.base.event.ConnectionEvent;
import br.com.bridelix.AutoAlarm.bluetooth.AutoAlarmBluetoothDevice;
import br.com.bridelix.AutoAlarm.bluetooth.BluetoothCallback;
import br.com.bridelix.AutoAlarm.bluetooth.BluetoothCommandSender;
import br.com.bridelix.AutoAlarm.bluetooth.BluetoothConnection;
import settings.SettingsStore;
import app.siren.callbacks.SettingsCallback;

import butterknife.BindView;
import butterknife.ButterKnife;

public class DialogRemoveCar extends DialogFragment implements View.OnClickListener, BluetoothCallback{

    private static final String TAG = DialogRemoveCar.class.getSimpleName();

    /**
     * Receives onDismissed each time the fragment stops, which includes a dismiss but also the
     * host activity going to the background.
     */
    SettingsCallback settingsController;
    BluetoothCommandSender bluetoothPresenter;
    String carAddress;

    @BindView(R.id.title)
    TextView mTitle;
    @BindView(R.id.subtitle)
    TextView mSubtitle;
    @BindView(R.id.cancel)
    AppCompatButton mCancel;
    @BindView(R.id.submit)
    AppCompatButton mConfirm;

    public DialogRemoveCar(){

    }

    private  void setupViews(){
        mConfirm.setOnClickListener(this);
        mCancel.setOnClickListener(this);
        mTitle.setText(getString(R.string.remove_car_title));
        mSubtitle.setText(getString(R.string.remove_car_text));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_dialog_two_buttons, container);
        // The connection is created before ButterKnife binds, with this dialog as a callback whose
        // methods all do nothing.
        bluetoothPresenter = new BluetoothConnection(getActivity(),this);
        // The arguments must have been set with setArguments before showing, as args is used
        // without a null check; a car_name key that is absent leaves carAddress null.
        Bundle args = getArguments();
        // carAddress is later passed to deleteDeviceByAddress, so the car_name argument must hold
        // the device address.
        carAddress = args.getString("car_name");

        ButterKnife.bind(this, rootView);
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setupViews();

        return rootView;
    }

    /**
     * This and the other callbacks below are empty; the dialog uses the connection only to
     * disconnect.
     */
    @Override
    public void onFrameReceived(ConnectionStatus frame) {

    }

    /**
     * Must be set before onStop() runs, because onStop() dereferences settingsController without a null
     * check.
     */
    public void setSettingsController(SettingsCallback settingsController) {
        this.settingsController = settingsController;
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
    public void onStop() {
        super.onStop();
        settingsController.onDismissed();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.cancel :
                dismiss();
                break;
            case R.id.submit :

                // Deletion happens before disconnect, and the count is read only afterwards, so it
                // reflects the store without this car.
                AutoAlarmBluetoothDevice.deleteDeviceByAddress(carAddress);
                bluetoothPresenter.disconnect();

                // Example: with two cars stored, deleting one leaves count 1, so the else branch
                // saves the remaining car; with one car stored the count drops to 0 and the
                // connection screen opens.
                if (AutoAlarmBluetoothDevice.count() <= 0){
                    // This path starts ActivityConnection without dismissing the dialog or
                    // finishing the current activity.
                    Intent intent = new Intent(getActivity(), ActivityConnection.class);
                    Toast.makeText(getActivity(), R.string.remove_car_toast, Toast.LENGTH_LONG).show();
                    startActivity(intent);

                } else {
                    SettingsStore.getInstance(getActivity());
                    // Only reached when count is above zero, so getFirst has a car to return here.
                    AutoAlarmBluetoothDevice.getFirst().save(true);

                    Toast.makeText(getActivity(), R.string.removed_car_toast, Toast.LENGTH_LONG).show();
                    dismiss();
                }
                break;
        }
    }
}
