/*
 * Keeps one shared instance that sits between a Bluetooth ConnectionManager and the app's
 * CommListeners. init must run first: it builds the instance, gives it a manager on the
 * application context and registers it with DataStore, and getInstance returns null until then.
 * Received data goes to a MessageRouter built around commEvents, whose OPEN branch stores payloads
 * in DataStore, and is then passed raw to each listener. Connection callbacks from the manager
 * update the connected flag and are relayed to listeners, while sendOpenMessage and sendBytes
 * encode frames and push them the other way.
 */
package app.comm;

import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import app.comm2.ConnectionManager;
import app.comm2.ConnectionStatus;
import messaging.MessageListener;
import messaging.MessageRouter;
import app.protocol.PpstCodec;
import storage.DataStore;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class CommService extends BroadcastReceiver implements app.comm2.CommListener {

    private static String TAG = "CommService";
    private static Context appContext;
    private ConnectionManager btConnection;
    private static CommService instance;

    private boolean wasConnected = false;
    private boolean connected = false;
    /**
     * Set by connect, even when no attempt starts, and cleared by onConnected.
     */
    private boolean connectRequested = false;
    private DataStore dataStore;

    public static CommService getInstance() {
        return instance;
    }

    /**
     * Listener handed to messageRouter: of the messages it is given, only OPEN payloads are acted
     * on, by storing them; FMS, CAN, J1939 and unknown types are logged, and the GPS, GSM and NMEA
     * types are accepted with no action.
     */
    private MessageListener commEvents = new MessageListener() {
        @Override
        public void onMessage(PpstCodec.Message message) {
            switch (message.getType()) {
                case GPS_TO_DEV: {
                    break;
                }
                case DEV_TO_GPS: {
                    break;
                }
                case GSM_TO_DEV: {
                    break;
                }
                case DEV_TO_GSM: {
                    break;
                }
                case OPEN: {
                    // dataStore is assigned in init after the instance is built, so this relies on
                    // init having completed.
                    dataStore.store(message.getPayload());
                    break;
                }
                case FMS: {
                    Log.d(TAG, "FMS message");
                    break;
                }
                case CAN: {
                    Log.d(TAG, "CAN message");
                    break;
                }
                case J1939: {
                    Log.d(TAG, "J1939 message");
                    break;
                }
                case NMEA: {
                    break;
                }
                default: {
                    Log.d(TAG, "Unknown message");
                }
            }
        }
    };

    /**
     * Raw list whose entries each loop casts to CommListener; duplicates are not filtered, so a
     * listener added twice is notified twice and one removeListener call takes out one copy.
     */
    private List listeners = new ArrayList();
    /**
     * Initialised after commEvents because fields are set in declaration order, so the router gets
     * a non-null listener.
     */
    private MessageRouter messageRouter = new MessageRouter(commEvents);

    public static void init(Context context) {
        Log.d(TAG, "init CommService");
        // A second init call does nothing, so the context and manager from the first call stay in
        // use.
        if (instance == null) {
            Log.d(TAG, "instance == null");
            appContext = context;
            instance = new CommService();
            instance.btConnection = new ConnectionManager(context.getApplicationContext(),instance);
            DataStore.register(instance);
            instance.dataStore = DataStore.getInstance();
        }
    }

    public void stop() {

        // Reconnect is switched off before disconnecting, so isReconnectEnabled already reads
        // false when disconnect() runs.
        btConnection.setEnabled(false);
        btConnection.disconnect();
    }

    @Override
    public void onConnected(ConnectionManager.ConnectionInfo info) {

        connectRequested = false;
        Log.d(TAG, "CommListener::onConnect");
        this.connected = true;
        for (Object  item : listeners) {
            CommListener listener = (CommListener) item;
            listener.onConnected(info);
        }
    }

    @Override
    public void onDisconnected(ConnectionManager.ConnectionInfo info) {
        connected = false;
        wasConnected = true;

        if(isConnected()) {
            connectRequested = true;
        }
        for (Object item : listeners) {
            CommListener listener = (CommListener) item;
            listener.onDisconnected(info);
        }
    }

    @Override
    public void onConnectFailed(ConnectionManager.ConnectionInfo info, ConnectionManager.CommError error) {
        // The error is only logged; listeners get onFailure with the connection type but not the
        // error.
        Log.d(TAG, "CommListener::onError" + error);
        this.connected = false;
        for (Object item : listeners) {
            CommListener listener = (CommListener) item;
            listener.onFailure(info);
        }
    }

    @Override
    public void onDataReceived(ConnectionStatus status) {

        // Routing runs first, so an OPEN payload is stored before any listener sees the raw data.
        messageRouter.route(status.getData());

        // An exception from any listener ends the loop silently, so listeners after it miss this
        // data; null entries are skipped.
        try {
            Iterator it = listeners.iterator();
            while (it.hasNext()) {
                CommListener listener = (CommListener) it.next();
                if (listener != null) {
                    listener.onMessage(status);
                }
            }
        } catch (Exception ignored) {
        }
    }

    public void addListener(CommListener aListener) {
        listeners.add(aListener);
    }

    public void removeListener(CommListener aListener) {
        listeners.remove(aListener);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals(BluetoothDevice.ACTION_ACL_CONNECTED)) {
            Log.d(TAG, "ACTION_ACL_CONNECTED");
        }
    }

    public void sendOpenMessage(byte[] frame) {

        // The frame's bytes are wrapped as an OPEN message and encoded before sending.
        PpstCodec.Message msg = new PpstCodec.Message(PpstCodec.MessageType.OPEN, frame);

        byte[] bytes = PpstCodec.encode(msg);

        sendBytes(bytes);
    }

    public void sendBytes(byte[] bytes) {
        Log.d(TAG, "send: arrr "+ bytes.toString());

        // The whole array is sent, its length given as the byte count.
        ConnectionStatus status = new ConnectionStatus(bytes, bytes.length);

        btConnection.sendData(status);
    }

    public void selectDevice(BluetoothDevice device) { btConnection.setBluetoothDevice(device); }

    public void setReconnect(boolean reconnectEnabled) { btConnection.setEnabled(reconnectEnabled); }

    /** False once stop() has ended the link: a disconnect then is one the app asked for. */
    public boolean isReconnectEnabled() { return btConnection.isEnabled(); }

    public BluetoothDevice getDevice() { return btConnection.getBluetoothDevice(); }

    public boolean isConnected() { return btConnection.isConnected(); }

    public boolean isAuthenticated() { return btConnection.isConnecting(); }

    public boolean isReady() { return btConnection.isConnected(); }

    /**
     * Applied to the manager on every Bluetooth connect: up to 20 retries, 5000 ms apart.
     */
    private int maxRetries = 20;
    private int timeoutMs = 5000;

    /**
     * Only a Bluetooth request with a device already chosen through selectDevice starts anything:
     * listeners get onConnecting first, then the retry count and delay are applied and the manager
     * connects. Any other request only sets connectRequested.
     */
    public void connect(ConnectionManager.ConnectionInfo info){

        connectRequested = true;

        if (info == ConnectionManager.ConnectionInfo.BLUETOOTH && btConnection.getBluetoothDevice() != null) {
            for(Object item : listeners) {
                CommListener listener = (CommListener)item;
                listener.onConnecting(info);
            }
            btConnection.setMaxRetries(maxRetries);
            btConnection.setReconnectDelay(timeoutMs);
            btConnection.connect(info);
        }
    }

    /**
     * Callbacks relayed by CommService: onMessage gets every received ConnectionStatus, and
     * onFailure is called when the manager reports a failed connect.
     */
    public interface CommListener {
        void onMessage(ConnectionStatus status);
        void onConnected(ConnectionManager.ConnectionInfo info);
        void onConnecting(ConnectionManager.ConnectionInfo info);
        void onDisconnected(ConnectionManager.ConnectionInfo info);
        void onFailure(ConnectionManager.ConnectionInfo info);
    }
}
