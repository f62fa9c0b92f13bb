/*
 * Scans for Bluetooth Low Energy devices, lists the named ones, and connects to the one the user
 * taps so it can be labelled and paired. onCreate builds the views, the connection presenter and a
 * main-thread Handler, then calls onTabsReady and setupRecyclerView, which create the found-device
 * list and the adapter the scan fills. Each onResume starts a scan that stops itself after 30
 * seconds, and each onPause stops it and empties the list. Scan results move to the UI thread
 * before touching the list; a tap stops scanning and passes the device to the presenter, whose
 * onConnected callback opens the labelling dialog.
 */
package br.com.bridelix.AutoAlarm.activity.pair;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.devices.DeviceLabelDialog;
import app.devices.DeviceListAdapter;
import app.ui2.BaseActivity;
import app.ui2.ProgressView;

import br.com.bridelix.AutoAlarm.R;
import br.com.bridelix.AutoAlarm.bluetooth.AutoAlarmBluetoothDevice;
import br.com.bridelix.AutoAlarm.bluetooth.ConnectBluetoothPresenter;
import br.com.bridelix.AutoAlarm.bluetooth.ConnectBluetoothPresenterImpl;
import br.com.bridelix.AutoAlarm.bluetooth.ConnectBluetoothView;

import settings.SettingsStore;

import app.callback.DeviceSelectListener;

import app.comm2.ConnectionStatus;

import java.util.ArrayList;
import java.util.List;

public class ActivityPair extends BaseActivity implements
        DeviceSelectListener, ConnectBluetoothView, View.OnClickListener {
    private static final String TAG = "ActivityPair";
    TextView titleText;
    TextView subtitleText;
    TextView instructionText;
    TextView hintText;
    RecyclerView deviceList;
    LinearLayout scanButton;
    ConnectBluetoothPresenter bluetoothHelper;
    DeviceListAdapter deviceAdapter;
    /**
     * Created in onCreate on the main thread; it carries only the delayed scan stop, so clearing
     * all its messages in setScanning removes nothing else.
     */
    private Handler handler;
    /**
     * Raw list of the BluetoothDevice objects seen since the last pause; created in onTabsReady,
     * emptied in onPause, and used to skip repeated results.
     */
    private List foundDevices;
    AutoAlarmBluetoothDevice selectedDevice;
    SettingsStore settingsStore;
    private BluetoothAdapter bluetoothAdapter;
    /**
     * True from a scan start until its timed or explicit stop.
     */
    private boolean scanning;

    /**
     * Holds the device last reported through onConnected.
     */
    private AutoAlarmBluetoothDevice pairedDevice;
    /**
     * Results arrive off the main thread, so each is posted to the UI thread before the list and
     * adapter are touched. The scan permission is checked again for each result: BLUETOOTH_SCAN
     * from Android 12 (S) on, ACCESS_FINE_LOCATION before; without it the result is logged and
     * dropped.
     */
    private BluetoothAdapter.LeScanCallback leScanCallback = new BluetoothAdapter.LeScanCallback() {
        @Override
        public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                        if (ContextCompat.checkSelfPermission(getBaseContext(),
                                android.Manifest.permission.BLUETOOTH_SCAN) != PackageManager.PERMISSION_GRANTED) {
                            Log.d(TAG, "no BT permission");
                        } else {
                            Log.d(TAG, "run onLeScan: " + device.getName());
                            addFoundDevice(device);
                        }
                    } else {
                        if (ContextCompat.checkSelfPermission(getBaseContext(),
                                android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                            Log.d(TAG, "no BT permission");
                        } else {
                            Log.d(TAG, "run onLeScan: " + device.getName());
                            addFoundDevice(device);
                        }
                    }
                }
            });
        }
    };

    private void openWebsite() {
        String url = getString(R.string.auto_alarm_website);
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setData(Uri.parse(url));
        startActivity(i);
    }

    private void setScanning(boolean enable) {
        Log.d(TAG, "scanLeDevice: ");
        // A timed stop still pending from an earlier start is dropped, so it cannot end this scan.
        handler.removeCallbacksAndMessages(null);
        // Stops scanning after a pre-defined scan period.
        if (enable) {
            // The stop runs 30,000 ms (30 s) after the start and clears the flag; on Android 12
            // and later it calls stopLeScan and refreshes the menu only while BLUETOOTH_SCAN is
            // still granted.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    scanning = false;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                        if (ContextCompat.checkSelfPermission(getBaseContext(),
                                android.Manifest.permission.BLUETOOTH_SCAN) != PackageManager.PERMISSION_GRANTED) {

                        } else {
                            bluetoothAdapter.stopLeScan(leScanCallback);
                            invalidateOptionsMenu();
                        }
                    } else {
                        bluetoothAdapter.stopLeScan(leScanCallback);
                        invalidateOptionsMenu();
                    }


                }
            }, 30000);
            scanning = true;
            Log.d(TAG, "Start Scan: " + leScanCallback);
            bluetoothAdapter.startLeScan(leScanCallback);

        } else {
            scanning = false;
            Log.d(TAG, "Stop Scan: " + leScanCallback);
            bluetoothAdapter.stopLeScan(leScanCallback);
        }
        // The options menu is invalidated after each start and each explicit stop, so the
        // framework prepares it again.
        invalidateOptionsMenu();
    }


    /**
     * Must run before any scan result arrives, because addFoundDevice and startScan use the
     * adapter created here.
     */
    private void setupRecyclerView() {
        deviceList.setLayoutManager(new LinearLayoutManager(this));
        deviceList.setNestedScrollingEnabled(false);
        deviceList.setHasFixedSize(true);
        deviceAdapter = new DeviceListAdapter(this, this);
        deviceList.setAdapter(deviceAdapter);

    }

    private void initBluetoothAdapter() {
        Log.d(TAG, "initBluetoothAdapter: ");
        // Initializes a Bluetooth adapter through BluetoothManager.
        BluetoothManager bluetoothManager =
                (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
        bluetoothAdapter = bluetoothManager.getAdapter();

        // Checks if Bluetooth is supported on the device.
        if (bluetoothAdapter == null) {
            Toast.makeText(this, R.string.ble_not_supported, Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    @Override
    public void showStyle(ProgressView.ProgressStyle style){
        // The requested style is not used; the same progress indicator is shown for every style.
        showProgress();

    }

    public void addFoundDevice(BluetoothDevice device) {
        Log.d(TAG, "Bluetooth device found: " + device.getName() + " / " + device.getAddress());
        // Devices that advertise no name are skipped, and a device already in foundDevices is not
        // added again, so repeated advertisements from one device give one row.
        if(device.getName()==null){
            return;
        }

        if (foundDevices.contains(device)) return;
        foundDevices.add(device);
        deviceAdapter.addDevice(device);
    }

    @Override
    public void onScanTimeout() {

    }

    public void startScan() {
        Log.d(TAG, "startScan: ");

        // The adapter gets the current list before scanning; after onPause this list is empty, so
        // each resume begins with no rows.
        deviceAdapter.setDevices(foundDevices, true);
        // Scanning starts at once when permission is held; otherwise permission is requested and
        // onPermissionGranted below starts the scan.
        if (hasLocationPermission()) {
            setScanning(true);
        } else {
            requestLocationPermission();
        }
    }

    @Override
    public void onMessageReceived(ConnectionStatus status) {
        Log.d(TAG, "onBluetoothConnectSuccess: 2 " + bluetoothHelper.isConnected());
    }

    @Override
    public void showError(String errorMessage) {
        Log.d(TAG, "onBluetoothConnectError: ");
        showToastAsync(errorMessage);
    }

    @Override
    public void showStatus(String status){
        showToastAsync(status);
    }

    @Override
    public void onBluetoothReady() {
        super.onBluetoothReady();

    }

    /**
     * Runs from onCreate before setupRecyclerView; it creates foundDevices, so it has to come
     * before onPause, onResume and any scan result.
     */
    @Override
    public void onTabsReady() {
        super.onTabsReady();
        setupToolbar(getString(R.string.top_part_one_title), true);

        scanButton.setOnClickListener(this);
        foundDevices = new ArrayList();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_baseline_arrow_back_24);

        // Each text resource is formatted with the primary colour as an int argument, then parsed
        // as HTML.
        titleText.setText(Html.fromHtml(getString(R.string.tutorial_title_part1,
                ContextCompat.getColor(getBaseContext(), R.color.colorPrimary))));

        subtitleText.setText(Html.fromHtml(getString(R.string.tutorial_title_part3,
                ContextCompat.getColor(getBaseContext(), R.color.colorPrimary))));

        instructionText.setText(Html.fromHtml(getString(R.string.tuturial_title_part2,
                ContextCompat.getColor(getBaseContext(), R.color.colorPrimary))));

        hintText.setText(Html.fromHtml(getString(R.string.tutorial_hint,
                ContextCompat.getColor(getBaseContext(), R.color.colorPrimary))));


        // The local Bluetooth adapter is fetched before the presenter sets up its own Bluetooth
        // handling.
        initBluetoothAdapter();
        bluetoothHelper.initBluetooth();

    }

    @Override
    public void onBluetoothEnabled() {

    }

    @Override
    public void onPermissionGranted() {
        super.onPermissionGranted();

        setScanning(true);

    }

    @Override
    public void onItemClick(int position, Object device) {

        // The item is cast to BluetoothDevice, the only type addFoundDevice puts in the list.
        Log.d(TAG, "onItemClick: " + ((BluetoothDevice)device).getName());

        selectedDevice = new AutoAlarmBluetoothDevice();
        selectedDevice.setAddress(((BluetoothDevice)device).getAddress());
        selectedDevice.setName(((BluetoothDevice)device).getName());
        // Discovery and the LE scan are stopped before connecting, so the radio is no longer
        // searching during the connection attempt.
        bluetoothAdapter.cancelDiscovery();
        bluetoothAdapter.stopLeScan(leScanCallback);
        bluetoothHelper.connectBluetooth(selectedDevice);
    }

    @Override
    public void onConnected(AutoAlarmBluetoothDevice device) {
        // Kept on the activity; the dialog receives the same device as a Parcelable.
        pairedDevice = device;
        showPairingDialog(device);
    }

    @Override
    public void onBluetoothUnavailable() {
        BluetoothManager bluetoothManager =
                (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
        bluetoothAdapter = bluetoothManager.getAdapter();
        // Asks the user to enable Bluetooth with request code 1. From Android 12 on, without
        // BLUETOOTH_CONNECT no request is shown.
        if (bluetoothAdapter.isEnabled() == false) {
            Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            if (!hasBluetoothConnectPermission()) {
                return;
            }
            startActivityForResult(enableBtIntent, 1);
        }
    }

    @Override
    public void onClick(View v) {
        // scanButton holds the view with id tutorial_web_page, so its click opens the website
        // rather than starting a scan.
        if(v.getId()==R.id.tutorial_web_page){
            openWebsite();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pair);
        titleText = findViewById(R.id.tutorial_title);
        subtitleText = findViewById(R.id.tutorial_subtitle);
        instructionText = findViewById(R.id.tutorial_instruction);
        hintText = findViewById(R.id.tutorial_hint);
        deviceList = findViewById(R.id.device_list);
        scanButton = findViewById(R.id.tutorial_web_page);
        bluetoothHelper = new ConnectBluetoothPresenterImpl(this, this);
        settingsStore = SettingsStore.getInstance(this);
        // A Handler created here is bound to the main thread's looper, so the delayed scan stop
        // runs on the UI thread.
        handler = new Handler();

        Log.d(TAG, "onBluetoothConnectSuccess: 1 " + bluetoothHelper.isConnected());
        Log.d(TAG, "onCreate: ### PAIR " + bluetoothHelper.isConnecting());

        // Order matters: onTabsReady creates foundDevices and the Bluetooth adapter,
        // setupRecyclerView creates deviceAdapter, and both are done before onResume starts
        // scanning.
        onTabsReady();
        setupRecyclerView();
        onBluetoothReady();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stopping here also cancels the pending 30-second stop, and clearing the list means the
        // next resume scans from empty.
        setScanning(false);
        foundDevices.clear();
    }

    @Override
    protected void onResume() {
        super.onResume();
        startScan();
    }

    @Override
    public void onStart() {
        super.onStart();
        // The presenter is told of each start and stop of the activity.
        bluetoothHelper.onActivityStart();
    }

    @Override
    public void onStop() {
        super.onStop();
        bluetoothHelper.onActivityStop();
    }

    @Override
    public void hide() {
        dismissProgress();
    }

    /**
     * A dialog already shown under the same tag is removed first, with commitAllowingStateLoss so
     * the removal does not throw if state has already been saved. The device goes in as a
     * Parcelable under bluetooth_string, with origin_call 0.
     */
    public void showPairingDialog(AutoAlarmBluetoothDevice device) {
        FragmentManager fm = getSupportFragmentManager();
        Fragment prev = fm.findFragmentByTag(getString(R.string.autoalarm_device));
        Bundle bundle = new Bundle();
        bundle.putParcelable("bluetooth_string", device);
        bundle.putInt("origin_call", 0);
        if (prev != null) {
            fm.beginTransaction().remove(prev).commitAllowingStateLoss();
        }
        DeviceLabelDialog newFragment =
                new DeviceLabelDialog();
        newFragment.setArguments(bundle);
        newFragment.show(fm, getString(R.string.autoalarm_device));
    }
}
