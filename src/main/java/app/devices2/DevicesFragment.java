/*
 * Shows a list of stored settings followed by the stored devices, and sends taps on those rows to
 * other screens, to the pair screen, to a delete dialog or to a Bluetooth on/off request.
 * onCreateView wires the views, builds the presenter, reads the system Bluetooth adapter, creates
 * the list adapter and then fills it. That order matters because loadItems writes into the adapter
 * that setupRecyclerView creates. The fragment passes itself as every callback to SectionAdapter,
 * so the row holders call back into onItemClick, onEdit, onSelect and onSettingsChanged here. The
 * presenter is started and stopped from onStart and onStop.
 */
package app.devices2;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatButton;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.siren.adapters.SectionAdapter;
import app.siren.callbacks.OnSettingsChangedListener;
import app.siren.callbacks.SettingsCallback;
import app.comm2.ConnectionStatus;
import app.ui.bluetooth.DeleteDeviceFragment;
import app.holders.DeviceHolder;
import app.callback.DeviceSelectListener;
import app.ui2.BaseFragment;
import app.ui2.Payload;
import app.ui2.ProgressView;

import br.com.bridelix.AutoAlarm.AutoAlarmApplication;
import br.com.bridelix.AutoAlarm.R;
import br.com.bridelix.AutoAlarm.activity.compatibility.ActivityCompatibility;
import br.com.bridelix.AutoAlarm.activity.faq.ActivityFaq;
import br.com.bridelix.AutoAlarm.activity.pair.ActivityPair;
import br.com.bridelix.AutoAlarm.activity.positronNews.ActivityPositronNews;
import br.com.bridelix.AutoAlarm.activity.sac.ActivitySac;
import br.com.bridelix.AutoAlarm.activity.updateApp.ActivityUpdateApp;
import br.com.bridelix.AutoAlarm.bluetooth.AutoAlarmBluetoothDevice;
import br.com.bridelix.AutoAlarm.bluetooth.ConnectBluetoothPresenter;
import br.com.bridelix.AutoAlarm.bluetooth.ConnectBluetoothPresenterImpl;
import br.com.bridelix.AutoAlarm.bluetooth.ConnectBluetoothView;
import br.com.bridelix.AutoAlarm.model.Settings;

import java.util.ArrayList;
import java.util.List;

public class DevicesFragment extends BaseFragment implements View.OnClickListener, DeviceSelectListener, DeviceHolder.NameEditListener, OnSettingsChangedListener, SettingsCallback, ConnectBluetoothView, DeviceHolder.DeviceSelectListener {

    RecyclerView recyclerView;

    AppCompatButton pairButton;

    SectionAdapter adapter;


    ConnectBluetoothPresenter bluetoothController;


    /**
     * Replaced with a new list on every loadItems call, so rows from an earlier load never carry
     * over.
     */
    private List items;

    /**
     * Stays empty until at least one device is stored; after that it holds the settings returned
     * for the current active device's address.
     */
    private List savedSettings = new ArrayList();

    /**
     * Set in initBluetooth, and set again when a setting is switched on; the switch-off branch of
     * onSettingsChanged uses whatever value this field last held.
     */
    private BluetoothAdapter bluetoothAdapter;
    private List pairedDevices = new ArrayList();

    @Override
    public void hide() {

    }


    /**
     * Settings rows come first, then one row per stored device tagged with type 3. When no device
     * is stored, both source lists keep their earlier contents, which are empty on the first load.
     */
    private void loadItems() {
        items = new ArrayList();

        if (AutoAlarmBluetoothDevice.count() > 0) {
            // The value 1 is passed to Settings.getSettings as is; the address comes from the
            // device that is currently marked active.
            savedSettings = Settings.getSettings(1, AutoAlarmBluetoothDevice.getCurrentActiveDevice(getActivity()).getAddress());
            pairedDevices = AutoAlarmBluetoothDevice.getList();
        }

        for (Settings settings : (List< Settings >) savedSettings) {
            items.add(new Payload(settings, settings.getType()));
        }

        for (AutoAlarmBluetoothDevice device : (List< AutoAlarmBluetoothDevice >) pairedDevices) {
            items.add(new Payload(device, 3));
        }

        adapter.setItems(items, true);

    }

    /**
     * Stores the given position in the fragment arguments under the key "position", so the value
     * survives when the system recreates the fragment.
     */
    public static Fragment newInstance(int position) {
        Fragment pageFragment = new DevicesFragment();
        Bundle args = new Bundle();
        args.putInt("position", position);
        pageFragment.setArguments(args);
        return pageFragment;
    }

    /**
     * Nested scrolling is turned off so the list scrolls with its parent. The fragment is passed
     * four times, once for each callback role the adapter hands to its holders.
     */
    private void setupRecyclerView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setHasFixedSize(true);
        adapter = new SectionAdapter(getContext(), this, this, this, this);
        recyclerView.setAdapter(adapter);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_section, container, false);
        recyclerView = view.findViewById(R.id.recyclerView);
        pairButton = view.findViewById(R.id.pair_button);
        // The presenter must exist before onStart runs, because onStart calls it.
        bluetoothController = new ConnectBluetoothPresenterImpl(getActivity(), this);

        pairButton.setOnClickListener(this);

        // The adapter is created before loadItems runs, because loadItems calls adapter.setItems.
        initBluetooth();
        setupRecyclerView();
        loadItems();
        return view;
    }

    /**
     * The ConnectBluetoothView callbacks below are left empty, so presenter events other than a
     * dialog dismissal do not change this screen.
     */
    @Override
    public void showStyle(ProgressView.ProgressStyle progressStyle) {

    }

    @Override
    public void onConnected(AutoAlarmBluetoothDevice device) {

    }

    @Override
    public void onBluetoothEnabled() {

    }

    @Override
    public void onBluetoothUnavailable() {

    }

    @Override
    public void onMessageReceived(ConnectionStatus connectionStatus) {

    }

    @Override
    public void showStatus(String s) {

    }

    @Override
    public void showError(String message) {

    }

    /**
     * Runs when the delete dialog reports that it closed; the reload rebuilds every row, so a
     * removed device disappears from the list.
     */
    @Override
    public void onDismissed() {
        loadItems();
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onScanTimeout() {

    }


    /**
     * Called from the edit icon on a device row, with that device's address.
     */
    @Override
    public void onEdit(String address) {
        showDeleteDialog(address);
    }

    @Override
    public void onItemClick(int position, Object object) {
        // Only rows bound with a Settings payload reach this method. Each known setting id opens
        // its own screen, and any other id is ignored.
        Settings settings = (Settings) object;
        Log.d("TAG", "onItemClick: " + position);
        switch (settings.getSettingId()) {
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
            default:
                break;
        }
    }

    /**
     * Stores the chosen device in the application, ends the presenter's connection, confirms with
     * a toast and refreshes the rows. It then sets the holders' shared paired flag, which hides
     * the paired label on later binds.
     */
    @Override
    public void onSelect(AutoAlarmBluetoothDevice device) {

        AutoAlarmApplication.addDevice(device);
        bluetoothController.endConnection();
        Toast.makeText(getActivity(), getString(R.string.paired) + ": " + device.getLabel(), Toast.LENGTH_SHORT).show();
        adapter.notifyDataSetChanged();
        DeviceHolder.markPaired();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.pair_button) {
            startActivity(new Intent(getActivity(), ActivityPair.class));
        }
    }

    /**
     * Presenter start and stop are tied to onStart and onStop, each running after the base call.
     */
    @Override
    public void onStart() {
        super.onStart();
        bluetoothController.onActivityStart();
    }

    /**
     * Any dialog already shown under the same tag is removed first, so at most one confirmation
     * dialog is open. The device address travels in the bundle under "car_name".
     */
    public void showDeleteDialog(String address) {

        FragmentManager fm = getActivity().getSupportFragmentManager();
        Fragment frag = fm.findFragmentByTag(getString(R.string.confirmation_dialog));

        if (frag != null) {
            fm.beginTransaction().remove(frag).commit();
        }

        Bundle bundle = new Bundle();
        bundle.putString("car_name", address);

        DeleteDeviceFragment dialog = new DeleteDeviceFragment();
        dialog.setCallback(this);
        dialog.setArguments(bundle);
        dialog.show(fm, getString(R.string.confirmation_dialog));
    }

    /**
     * Switching on reads the adapter again and asks the system to enable Bluetooth, with request
     * code 1, only when it is off. Switching off disables the adapter directly.
     */
    @Override
    public void onSettingsChanged(boolean state, Settings settings) {
        if (state) {
            bluetoothAdapter = ((BluetoothManager) getActivity().getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
            if (!bluetoothAdapter.isEnabled()) {
                startActivityForResult(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE), 1);
            }
        } else {
            bluetoothAdapter.disable();
        }
    }

    @Override
    public void onSettingsSaved(Settings setting, int position) {
    }

    /**
     * Mirrors onStart: the base call runs first, then the presenter is stopped.
     */
    @Override
    public void onStop() {
        super.onStop();
        bluetoothController.onActivityStop();
    }

    /**
     * Reads the system adapter once while the view is created, so that later code in this fragment
     * can use the field.
     */
    public void initBluetooth() {
        bluetoothAdapter = ((BluetoothManager) getActivity().getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        Log.d("FragmentApp", "onCreateVieww: initUI");
    }
}
