/*
 * Drives the connection to a stored device over Bluetooth on behalf of a ConnectBluetoothView.
 * initBluetooth must run first to obtain the adapter. connectBluetooth then resolves the stored
 * address, and connectToDevice either requests pairing, reports an existing link, or starts a
 * 10-second LE scan whose callback hands the matching device to the shared CommService. Bond-state
 * broadcasts resume the flow once pairing completes, and CommService callbacks hide the progress
 * view and report success, errors or received frames. onActivityStart and onActivityStop must be
 * paired, since they register and unregister the listeners and the receiver.
 */
package br.com.bridelix.AutoAlarm.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.util.Log;

import br.com.bridelix.AutoAlarm.AutoAlarmApplication;
import br.com.bridelix.AutoAlarm.R;
import app.comm.CommService;
import app.comm2.ConnectionManager;
import app.comm2.ConnectionStatus;
import settings.SettingsStore;
import app.ui2.ProgressView;
import utils.ByteUtils;

public class ConnectBluetoothPresenterImpl implements ConnectBluetoothPresenter, AutoAlarmApplication.Listener {
    public final static String TAG = "ConnectBluetoothPresenterImpl";
    /**
     * Handler on the thread that built the presenter. Scan results, the scan timeout and the
     * delayed enable notice are all posted through it.
     */
    Handler mainHandler;
    CommService bluetoothConnection;
    AutoAlarmBluetoothDevice selectedDevice;
    SettingsStore preferences;
    /**
     * Set by pairDevice. The bond receiver ignores broadcasts for any other device and reconnects
     * to this one once it is bonded.
     */
    BluetoothDevice pairingDevice;
    BluetoothAdapter bluetoothAdapter;
    boolean scanning;
    /**
     * Device chosen by the latest connectToDevice call; onDeviceFound drops scan results with any
     * other address.
     */
    BluetoothDevice targetDevice;
    private ConnectBluetoothView view;
    private Context context;
    /**
     * Last value delivered to stateHandler with what == 2: 0 hides the progress view and 1 shows
     * it.
     */
    private int state;
    /**
     * Each result is posted to mainHandler, so onDeviceFound runs on that handler's thread rather
     * than on the scan callback's thread.
     */
    private BluetoothAdapter.LeScanCallback scanCallback = new BluetoothAdapter.LeScanCallback() {
        @Override
        public void onLeScan(final BluetoothDevice device, int rssi, byte[] scanRecord) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    onDeviceFound(device);
                }
            });
            Log.d(TAG, "########## onLeScan: " + device.getAddress());
        }
    };
    private CommService.CommListener connectionListener = new CommService.CommListener() {
        @Override
        public void onFailure(ConnectionManager.ConnectionInfo info) {
            final String msg = context.getString(R.string.connection_error);

            // Sends state 0 to stateHandler so the recorded state returns to idle; the error
            // message then replaces the progress view.
            stateHandler.obtainMessage(2, 0).sendToTarget();
            view.hide();
            view.showError(msg);
        }

        @Override
        public void onConnected(ConnectionManager.ConnectionInfo info) {
            view.hide();
            view.onConnected(selectedDevice);
        }

        @Override
        public void onDisconnected(ConnectionManager.ConnectionInfo info) {
            final String msg = context.getString(R.string.connection_unexpected);
            Log.d(TAG, "### onDisconnect " + msg);

            stateHandler.obtainMessage(2, 0).sendToTarget();
            view.hide();
            view.showError(msg);
        }

        @Override
        public void onConnecting(ConnectionManager.ConnectionInfo info) {
            Log.d(TAG, "### onConnecting: ");
        }

        // Incoming bytes are unescaped before logging and then wrapped in a new ConnectionStatus
        // whose length is the unescaped length. For example, 5 raw bytes holding one escape pair
        // become 4.
        @Override
        public void onMessage(ConnectionStatus status) {
            byte[] data = MessageEscaper.unescapeReceived(status.getData());

            Log.d(TAG, "<- ReceiveMessage: " + ByteUtils.bytesToString(data));
            view.onMessageReceived(new ConnectionStatus(data, data.length));
        }
    };
    /**
     * Reacts only to bond changes of pairingDevice. Bonded schedules connectToDevice after 1000
     * ms, none reports a pairing error, and bonding is only logged.
     */
    private final BroadcastReceiver bondStateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(BluetoothDevice.ACTION_BOND_STATE_CHANGED)) {
                if (pairingDevice == null || !pairingDevice.equals(intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE))) return;
                int bondState = intent.getIntExtra(BluetoothDevice.EXTRA_BOND_STATE, BluetoothDevice.ERROR);
                switch (bondState) {
                    case BluetoothDevice.BOND_BONDED:
                        Log.d(TAG, "### BOND_BONDED ");
                        // After 1000 ms connectToDevice runs again. The device is now bonded, so
                        // it takes the connected or scanning branch instead of pairing.
                        stateHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                connectToDevice(pairingDevice);
                            }
                        }, 1000);
                        break;

                    case BluetoothDevice.BOND_NONE:
                        view.hide();
                        view.showStatus(ConnectBluetoothPresenterImpl.this.context.getString(R.string.pairing_error));
                        Log.d(TAG, "### BOND_NONE ");
                        break;

                    case BluetoothDevice.BOND_BONDING:
                        Log.d(TAG, "### BOND_BONDING ");
                        break;
                }
            }
        }
    };
    /**
     * Only what == 2 is handled, and obj must be an Integer since it is cast to int. Other what
     * values are logged and ignored.
     */
    private Handler stateHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Log.d(TAG, "### handleMessage " + msg.what);
            if (msg.what == 2) {
                state = (int) msg.obj;
                if (state == 0) {
                    view.hide();
                } else if (state == 1) {
                    view.showStyle(null);
                } else if (state == 2) {
                }
            }
        }
    };

    /**
     * Takes the shared CommService and settings singletons; the Bluetooth adapter stays null until
     * initBluetooth runs.
     */
    public ConnectBluetoothPresenterImpl(Context context, ConnectBluetoothView view) {
        this.view = view;
        this.context = context;
        this.bluetoothConnection = CommService.getInstance();
        this.mainHandler = new Handler();
        this.preferences = SettingsStore.getInstance(context);
        Log.d(TAG, "########## ConnectBluetoothPresenterImpl: ");
    }

    /**
     * Ignores devices other than targetDevice. If CommService is already ready or authenticated
     * with this address, nothing happens; if it is linked to another address, that link is stopped
     * first. Otherwise scanning stops, and CommService is pointed at the device with reconnect
     * enabled before it connects.
     */
    private void onDeviceFound(final BluetoothDevice device) {
        if (!device.getAddress().equals(targetDevice.getAddress()))
            return;
        if (bluetoothConnection.isReady() || bluetoothConnection.isAuthenticated()) {
            if (bluetoothConnection.getDevice().getAddress().equals(device.getAddress())) {
                return;
            } else {
                bluetoothConnection.stop();
            }
        }

        Log.d(TAG, "########## onDeviceFound: TRUE");
        stopScan();
        bluetoothConnection.selectDevice(device);
        bluetoothConnection.setReconnect(true);
        bluetoothConnection.selectDevice(device);
        bluetoothConnection.connect(ConnectionManager.ConnectionInfo.BLUETOOTH);
    }

    private void pairDevice(BluetoothDevice device) {
        Log.d(TAG, "########## pairDevice: ");
        pairingDevice = device;
        device.createBond();
    }

    /**
     * Stops the LE scan and removes the pending timeout, which startScan posted with scanCallback
     * as its token.
     */
    private void stopScan() {
        scanning = false;
        Log.d(TAG, "########## stopScan: ");
        bluetoothAdapter.stopLeScan(scanCallback);
        mainHandler.removeCallbacksAndMessages(scanCallback);
    }


    /**
     * Frames are escaped here just before sending, so callers pass raw frames such as those built
     * by MessageEscaper.
     */
    @Override
    public void sendMessage(byte[] data) {
        Log.d(TAG, "-> sendMessage: " + ByteUtils.bytesToString(data));
        byte[] dataEscaped = MessageEscaper.escapeForSend(data);
        bluetoothConnection.sendBytes(dataEscaped);

    }

    /**
     * Registers the application listener, the CommService listener and the bond receiver;
     * onActivityStop removes the same three. Calling stop without a prior start makes
     * unregisterReceiver throw.
     */
    @Override
    public void onActivityStart() {
        AutoAlarmApplication.getInstance().addListener(this);
        bluetoothConnection.addListener(connectionListener);

        IntentFilter filter = new IntentFilter(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
        context.registerReceiver(bondStateReceiver, filter);
        Log.d(TAG, "########## onActivityStart: ");
    }

    /**
     * Needs initBluetooth to have found an adapter; otherwise the view is told Bluetooth is
     * unavailable. The stored address is turned into a BluetoothDevice through the adapter and
     * passed to connectToDevice. selectedDevice is what onConnected later reports.
     */
    @Override
    public void connectBluetooth(AutoAlarmBluetoothDevice device) {
        if (bluetoothAdapter == null) {
            view.onBluetoothUnavailable();
            return;
        }
        selectedDevice = device;
        Log.d(TAG, "connectBluetooth: " + device.getLabel() + " address " + device.getAddress());
        BluetoothDevice d = bluetoothAdapter.getRemoteDevice(selectedDevice.getAddress());
        connectToDevice(d);
    }


    @Override
    public void onActivityStop() {
        Log.d(TAG, "########## onActivityStop: ");
        bluetoothConnection.removeListener(connectionListener);
        context.unregisterReceiver(bondStateReceiver);
        AutoAlarmApplication.getInstance().removeListener(this);
    }

    @Override
    public boolean isConnected() {
        return bluetoothConnection.isConnected();
    }


    /**
     * Gets the default adapter. If Bluetooth is off, it asks the adapter to enable it and tells
     * the view after 1000 ms. A device without Bluetooth leaves the adapter null, which
     * connectBluetooth checks.
     */
    @Override
    public void initBluetooth() {
        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (bluetoothAdapter == null)
            return;
        if (!bluetoothAdapter.isEnabled()) {
            bluetoothAdapter.enable();
            mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    view.onBluetoothEnabled();
                }
            }, 1000);
        }

    }

    @Override
    public boolean isConnecting() {
        return bluetoothConnection.isAuthenticated();
    }

    @Override
    public void endConnection() {
        Log.d(TAG, "########## endConnection: ");
        selectedDevice = null;
        bluetoothConnection.stop();
    }

    /**
     * Picks the connection path. A null device shows a connection error. An unbonded device
     * triggers pairing, which the bond receiver follows up. A bonded or bonding device already
     * linked reports connected at once; one linked to another address stops that link and scans;
     * otherwise it scans. The progress dialog stays up until a callback, timeout or error hides
     * it.
     */
    public void connectToDevice(final BluetoothDevice device) {
        if (device == null) {
            view.showError(context.getString(R.string.connection_error));
            view.hide();
            return;
        }
        targetDevice = device;

        view.showStyle(ProgressView.ProgressStyle.PROGRESS_DIALOG);
        if (device.getBondState() != BluetoothDevice.BOND_BONDED && device.getBondState() != BluetoothDevice.BOND_BONDING) {
            Log.d(TAG, "> BT Connection: Try to connect - request pairing");
            pairDevice(device);
        } else {
            if (bluetoothConnection.isAuthenticated() || bluetoothConnection.isReady()) {
                if (!bluetoothConnection.getDevice().getAddress().equals(device.getAddress())) {
                    Log.d(TAG, "> BT Connection: Try to connect - yet connected with ANOTHER device");
                    bluetoothConnection.stop();
                    startScan();
                } else {
                    Log.d(TAG, "> BT Connection: BT Device Yet Connected");
                    view.hide();
                    view.onConnected(selectedDevice);
                }
            } else {
                Log.d(TAG, "> BT Connection: Try to connect - scanning device");
                startScan();
            }
        }
    }

    /**
     * After 10000 ms, unless stopScan ran sooner, the scan is stopped and the view gets onScanTimeout.
     */
    public void startScan() {
        // The timeout uses scanCallback as its token, so stopScan, called from onDeviceFound, can
        // cancel it.
        mainHandler.postAtTime(new Runnable() {
            @Override
            public void run() {
                stopScan();
                view.onScanTimeout();
                view.hide();
            }
        }, scanCallback, SystemClock.uptimeMillis() + 10000);
        Log.d(TAG, "########## startScanToVerifyDeviceNear: " + scanCallback);
        scanning = true;
        Log.d(TAG, "Start Scan: " + scanCallback);
        bluetoothAdapter.startLeScan(scanCallback);
    }
}
