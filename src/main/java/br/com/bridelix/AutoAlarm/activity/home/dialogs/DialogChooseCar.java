/*
 * Shows the stored cars in a list and, on confirm, saves the picked one with save(true) and
 * rebuilds the home screen around it. onCreateView binds the views, builds the adapter, then fills
 * it, and that order matters because setupViews uses the adapter. The selection arrives from the
 * adapter through onDeviceSelected and stays in selectedDevice until confirm. connectBluetooth
 * then asks the home activity to disconnect, re-saves the device, finishes that activity and
 * starts a new home task.
 */
package br.com.bridelix.AutoAlarm.activity.home.dialogs;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import androidx.fragment.app.DialogFragment;
import androidx.appcompat.widget.AppCompatButton;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import br.com.bridelix.AutoAlarm.AutoAlarmApplication;
import br.com.bridelix.AutoAlarm.R;
import br.com.bridelix.AutoAlarm.activity.home.ActivityHome;
import app.siren.callbacks.OnStatusSelectedListener;
import app.ui.bluetooth.DeviceListAdapter;
import br.com.bridelix.AutoAlarm.bluetooth.AutoAlarmBluetoothDevice;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the stored cars. Confirm saves the chosen one and restarts the home screen for it. The
 * dialog also serves as the adapter's selection listener and its status listener.
 */
public class DialogChooseCar extends DialogFragment implements View.OnClickListener, DeviceListAdapter.OnDeviceSelectedListener, OnStatusSelectedListener {

    private static final String TAG = DialogChooseCar.class.getSimpleName();

    /**
     * Created in setupRecyclerView; it is null until then.
     */
    DeviceListAdapter adapter;

    /**
     * Set only by onDeviceSelected; confirm refuses to go on while it is still null.
     */
    AutoAlarmBluetoothDevice selectedDevice;

    private List<AutoAlarmBluetoothDevice> devices;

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

    public DialogChooseCar(){

    }

    private  void setupViews(){
        mConfirm.setOnClickListener(this);
        mCancel.setOnClickListener(this);
        mTitle.setText(getString(R.string.vehicles));
        mSubtitle.setText(getString(R.string.select_cars));

        devices = new ArrayList<>();
        devices = AutoAlarmBluetoothDevice.getList();

        // Needs adapter to exist, which is why onCreateView calls setupRecyclerView first; the
        // list returned by getList goes in with the flag set to true.
        adapter.setDevices(devices,true);
    }

    private void setupRecyclerView() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.setNestedScrollingEnabled(false);
        mRecyclerView.setHasFixedSize(true);

        // The adapter gets this dialog twice: once as OnStatusSelectedListener and once as
        // OnDeviceSelectedListener.
        adapter = new DeviceListAdapter(getContext(),this,this);
        mRecyclerView.setAdapter(adapter);
    }

    private void connectBluetooth() {
        ((ActivityHome) getActivity()).disconnectBluetooth();

        // Any entry that AutoAlarmApplication already holds for this device is dropped before the
        // save below.
        if (AutoAlarmApplication.containsDevice(selectedDevice)){
            AutoAlarmApplication.removeDevice(selectedDevice);
        }

        selectedDevice.save(true);

        Log.d(TAG, "connectBluetooth: " + selectedDevice.getLabel() + " address " + selectedDevice.getAddress());
        ((ActivityHome) getActivity()).finish();

        // Restart the home screen as a fresh task for the selected car
        Intent newHome = new Intent(getActivity(), ActivityHome.class);
        // NEW_TASK combined with CLEAR_TASK empties the task, so the new ActivityHome becomes its
        // only activity.
        newHome.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(newHome);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated into container; ButterKnife must bind before setupRecyclerView
        // touches mRecyclerView.
        View rootView = inflater.inflate(R.layout.fragment_dialog_list, container);

        ButterKnife.bind(this, rootView);
        // The host activity stays in portrait after the dialog closes, because nothing here resets
        // the orientation.
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        setupRecyclerView();
        setupViews();

        return rootView;
    }

    @Override
    public void onDeviceSelected(AutoAlarmBluetoothDevice device) {
        // A later selection overwrites an earlier one, so only the last one counts at confirm.
        this.selectedDevice = device;
    }

    /**
     * Empty, so the labels the adapter reports have no effect here.
     */
    @Override
    public void onStatusSelected(String status) {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.cancel :
                dismiss();
                break;
            case R.id.submit :
                // Without a selection the dialog stays open and a short toast asks for a car.
                if (selectedDevice != null){
                    connectBluetooth();
                } else {
                    Toast.makeText(getContext(), R.string.validation_choose_car, Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }
}
