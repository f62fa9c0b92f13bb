/*
 * Lets the user pick one of the stored cars and switch to it. onCreateView builds the adapter in
 * setupRecyclerView and only then loads AutoAlarmBluetoothDevice.getList() into it in setupViews;
 * swapping the two would hit a null adapter. Tapping a row stores the device through
 * onDeviceSelected. The connect button then runs connectBluetooth, which drops the current link,
 * saves the choice and starts ActivityHome in a fresh task.
 */
package app.ui.bluetooth;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatButton;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.comm.CommService;
import app.siren.callbacks.OnStatusSelectedListener;
import br.com.bridelix.AutoAlarm.AutoAlarmApplication;
import br.com.bridelix.AutoAlarm.R;
import br.com.bridelix.AutoAlarm.activity.home.ActivityHome;
import br.com.bridelix.AutoAlarm.bluetooth.AutoAlarmBluetoothDevice;

import java.util.ArrayList;
import java.util.List;

public class DeviceListFragment extends DialogFragment implements View.OnClickListener, OnStatusSelectedListener,
        DeviceListAdapter.OnDeviceSelectedListener {
    RecyclerView deviceRecyclerView;
    DeviceListAdapter deviceAdapter;
    private List devices;
    /**
     * Null until a row is tapped; the connect button checks it before connectBluetooth runs.
     */
    AutoAlarmBluetoothDevice selectedDevice;
    private static final String TAG = "DeviceListFragment";

    TextView titleView;
    TextView subtitleView;
    AppCompatButton cancelButton;
    AppCompatButton connectButton;

    /**
     * Needs a selected device; the host, home or the map screen, is closed. The current link is
     * dropped first. Any entry AutoAlarmApplication already holds for the device is removed before
     * save(true).
     */
    private void connectBluetooth() {
        // Disconnect first Bluetooth.
        CommService.getInstance().stop();

        if (AutoAlarmApplication.containsDevice(selectedDevice)) {
            AutoAlarmApplication.removeDevice(selectedDevice);
        }
        selectedDevice.save(true);
        Log.d(TAG, "connectBluetooth: " + selectedDevice.getLabel() + " address " + selectedDevice.getAddress());

        // finish() only schedules the close, so getActivity() is still usable for building and
        // starting the Intent below.
        getActivity().finish();

        Intent intent = new Intent(getActivity(), ActivityHome.class);
        // CLEAR_TASK combined with NEW_TASK clears the existing task, so ActivityHome starts as
        // its only activity and Back cannot return here.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    private void setupViews() {
        connectButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        titleView.setText(getString(R.string.popup_dialog_switch_car));
        subtitleView.setText(getString(R.string.popup_car_select));

        devices = new ArrayList<AutoAlarmBluetoothDevice>();
        devices = AutoAlarmBluetoothDevice.getList();

        // Passing true refreshes the already-attached adapter with the loaded cars.
        deviceAdapter.setDevices(devices, true);
    }

    private void setupRecyclerView() {
        deviceRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        deviceRecyclerView.setNestedScrollingEnabled(false);
        // Tells RecyclerView that item changes never alter its own size, so it can skip
        // re-measuring itself on updates.
        deviceRecyclerView.setHasFixedSize(true);

        // This fragment serves as both listeners: onStatusSelected receives the label and
        // onDeviceSelected receives the device.
        deviceAdapter = new DeviceListAdapter(getContext(), this, this);
        deviceRecyclerView.setAdapter(deviceAdapter);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.connection_devicelist_fragment_layout, container);

        cancelButton = view.findViewById(R.id.cancel_button);
        connectButton = view.findViewById(R.id.connect_button);
        titleView = view.findViewById(R.id.text_item);
        subtitleView = view.findViewById(R.id.text_subitem);
        deviceRecyclerView = view.findViewById(R.id.settings_recycler_view);

        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        setupRecyclerView();
        setupViews();

        return view;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel_button:
                dismiss();
                break;

            case R.id.connect_button:
                if (selectedDevice != null) {
                    connectBluetooth();
                } else {
                    Toast.makeText(getContext(), R.string.toast_device_no_select, Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    @Override
    public void onDeviceSelected(AutoAlarmBluetoothDevice device) {
        selectedDevice = device;
    }

    /**
     * The adapter calls this on every tap, before onDeviceSelected; the label is not used here.
     */
    @Override
    public void onStatusSelected(String status) {

    }
}
