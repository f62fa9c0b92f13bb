/*
 * Shows app-level settings followed by the list of paired alarm devices, and handles actions from
 * both. loadDevices builds the rows from stored settings of the active device and the full device
 * list, and a sectioned adapter reports taps back through the listener interfaces. Setting taps
 * open other screens, any setting toggle turns the phone's Bluetooth adapter on or off, selecting
 * a device detaches it and closes the connection, and editing a name opens the remove-car dialog.
 * Dismissing that dialog reloads the rows. Connection callbacks are registered only between
 * onStart and onStop.
 */
package br.com.bridelix.AutoAlarm.activity.settings.fragment;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.appcompat.widget.AppCompatButton;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import app.comm2.ConnectionStatus;
import br.com.bridelix.AutoAlarm.AutoAlarmApplication;
import br.com.bridelix.AutoAlarm.R;
import br.com.bridelix.AutoAlarm.activity.compatibility.ActivityCompatibility;
import br.com.bridelix.AutoAlarm.activity.faq.ActivityFaq;
import br.com.bridelix.AutoAlarm.activity.home.dialogs.DialogRemoveCar;
import br.com.bridelix.AutoAlarm.activity.pair.ActivityPair;
import br.com.bridelix.AutoAlarm.activity.positronNews.ActivityPositronNews;
import br.com.bridelix.AutoAlarm.activity.sac.ActivitySac;
import app.holders.DeviceHolder;
import app.siren.adapters.SectionAdapter;
import app.siren.callbacks.SettingsCallback;
import br.com.bridelix.AutoAlarm.activity.settings.SettingsListener;
import br.com.bridelix.AutoAlarm.activity.updateApp.ActivityUpdateApp;
import br.com.bridelix.AutoAlarm.ui.dialog.ConfirmListener;
import app.ui2.BaseFragment;
import app.ui2.Payload;
import br.com.bridelix.AutoAlarm.base.event.ConnectionEvent;
import br.com.bridelix.AutoAlarm.bluetooth.AutoAlarmBluetoothDevice;
import br.com.bridelix.AutoAlarm.bluetooth.BluetoothCallback;
import br.com.bridelix.AutoAlarm.bluetooth.BluetoothCommandSender;
import br.com.bridelix.AutoAlarm.bluetooth.BluetoothConnection;
import br.com.bridelix.AutoAlarm.model.Settings;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("all")
public class FragmentApp extends BaseFragment implements View.OnClickListener,
        SettingsListener, DeviceHolder.DeviceSelectListener,
        DeviceHolder.NameEditListener,
        SettingsCallback, ConfirmListener, BluetoothCallback {

    SectionAdapter adapter;
    BluetoothCommandSender bluetooth;
    @BindView(R.id.add_new_bt)
    AppCompatButton mAddNewDevice;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    private List<Payload> items;
    /**
     * Start as empty lists so loadDevices works when no device is stored; they keep their last
     * values when the device count drops to zero.
     */
    private List<Settings> settings = new ArrayList<>();
    private List<AutoAlarmBluetoothDevice> devices = new ArrayList<>();
    private BluetoothAdapter bluetoothAdapter;

    /**
     * Settings rows come first, each using its own type as view type, then one row of view type 3
     * per device; for example two settings and three devices give five rows with the devices last.
     * With no stored device, the lists from the previous call are reused.
     */
    private void loadDevices() {
        items = new ArrayList<Payload>();
        if (AutoAlarmBluetoothDevice.count() > 0) {
            settings = Settings.getSettings(Settings.SETTINGS_APP, AutoAlarmBluetoothDevice.getCurrentActiveDevice(getActivity()).getAddress());
            devices = AutoAlarmBluetoothDevice.getList();
        }

        for (Settings s : settings) {
            items.add(new Payload(s, s.getType()));
        }
        for (AutoAlarmBluetoothDevice device : devices)
            items.add(new Payload(device, 3));

        adapter.setItems(items, true);
    }

    private void setupRecyclerView() {
        // The adapter gets this fragment for all four listener roles, so every row callback ends
        // up in this class.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.setNestedScrollingEnabled(false);
        mRecyclerView.setHasFixedSize(true);
        adapter = new SectionAdapter(getContext(), this, this, this, this);
        mRecyclerView.setAdapter(adapter);
    }

    public FragmentApp() {
    }

    public static Fragment newInstance(int num) {
        FragmentApp fragment = new FragmentApp();
        Bundle args = new Bundle();
        args.putInt("position", num);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_app, container, false);
        ButterKnife.bind(this, rootView);
        bluetooth = new BluetoothConnection(getActivity(), this);
        mAddNewDevice.setOnClickListener(this);
        initUI();
        setupRecyclerView();
        loadDevices();
        return rootView;
    }

    @Override
    public void initUI() {
        BluetoothManager bluetoothManager = (BluetoothManager) getActivity().getSystemService(getActivity().BLUETOOTH_SERVICE);
        bluetoothAdapter = bluetoothManager.getAdapter();
        Log.d("FragmentApp", "onCreateVieww: initUI");
    }


    @Override
    public void onItemClick(int position, Object tag) {
        Settings setting = (Settings)tag;
        Log.d("TAG", "onItemClick: " + position);
        switch (setting.getSettingId()) {
            case 17:
                startActivity(new Intent(getActivity(), ActivityUpdateApp.class));
                break;
            case 19:
                startActivity(new Intent(getActivity(), ActivityPositronNews.class));
                break;
            case 20:
                startActivity(new Intent(getActivity(), ActivitySac.class));
                break;
            case 21:
                startActivity(new Intent(getActivity(), ActivityFaq.class));
                break;
            case 22:
                startActivity(new Intent(getActivity(), ActivityCompatibility.class));
                break;
        }
    }

    @Override
    public void onFrameReceived(ConnectionStatus result) {

    }

    @Override
    public void onConnectionEvent(ConnectionEvent event) {

    }

    @Override
    public void onDeviceFound(AutoAlarmBluetoothDevice device) {

    }

    @Override
    public void onSettingsSaved(Settings item, int position) {

    }

    @Override
    public void onSettingsChanged(boolean enabled, Settings setting) {
        if (enabled) {
            BluetoothManager bluetoothManager = (BluetoothManager)  getActivity().getSystemService(getActivity().BLUETOOTH_SERVICE);
            bluetoothAdapter = bluetoothManager.getAdapter();
            if (!bluetoothAdapter.isEnabled()) {
                Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                startActivityForResult(enableBtIntent, 1);
            }
        } else {
            bluetoothAdapter.disable();
        }
    }



    @Override
    public void onError(String message) {

    }

    @Override
    public void onSelect(AutoAlarmBluetoothDevice device) {
        // The device is detached at application level first, then the connection closes, and then
        // the list is refreshed with no row showing the paired status.

        AutoAlarmApplication.removeDevice(device);
        bluetooth.disconnect();
        Toast.makeText(getActivity(), getString(R.string.disconnected) + ": " + device.getLabel(), Toast.LENGTH_SHORT).show();
        // Only the current rows are redrawn; the items list is not rebuilt here.
        adapter.notifyDataSetChanged();
        DeviceHolder.markPaired();
    }

    @Override
    public void onMessage(String message) {

    }

    @Override
    public void onEdit(String message) {
        showRemoveCarDialog(message);
    }

    /**
     * Reuses the advanced settings string as the fragment tag, removing any dialog under it first.
     * The name goes in under "car_name", and this fragment is set as the dialog's controller.
     */
    public void showRemoveCarDialog(String name) {
        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
        Fragment fragment = fragmentManager.findFragmentByTag(getString(R.string.advanced_settings_txt));
        if (fragment != null) {
            fragmentManager.beginTransaction().remove(fragment).commit();
        }
        Bundle args = new Bundle();
        args.putString("car_name", name);
        DialogRemoveCar dialog = new DialogRemoveCar();
        dialog.setSettingsController(this);
        dialog.setArguments(args);
        dialog.show(fragmentManager, getString(R.string.advanced_settings_txt));
    }


    @Override
    public void onConnecting() {

    }

    /**
     * Registration here must stay paired with unregister in onStop().
     */
    @Override
    public void onStart() {
        super.onStart();
        bluetooth.register();
    }

    @Override
    public void onStop() {
        super.onStop();
        bluetooth.unregister();
    }

    @Override
    public void onDismissed() {
        loadDevices();
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()) {
            case R.id.add_new_bt:
                startActivity(new Intent(getActivity(), ActivityPair.class));
                break;
        }
    }

    @Override
    public void onConnected() {

    }

    @Override
    public void onDisconnected() {

    }

    @Override
    public void onConnectionFailed() {

    }
}
