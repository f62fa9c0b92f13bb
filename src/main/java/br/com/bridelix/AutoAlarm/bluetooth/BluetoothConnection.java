package br.com.bridelix.AutoAlarm.bluetooth;

import android.content.Context;
import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;

import app.comm.CommService;
import app.comm2.ConnectionManager;
import app.comm2.ConnectionStatus;
import br.com.bridelix.AutoAlarm.R;

/**
 * The older screens' link to the alarm module, over the one CommService: frames go out escaped
 * and come back unescaped. The callback hears the link only between register and unregister; a
 * dialog that hands itself in hears it from then on until it is destroyed.
 */
public class BluetoothConnection implements BluetoothCommandSender {

    private final Context context;
    private final BluetoothCallback callback;
    private final CommService service;

    private final CommService.CommListener listener = new CommService.CommListener() {
        @Override
        public void onMessage(ConnectionStatus status) {
            byte[] data = MessageEscaper.unescapeReceived(status.getData());
            callback.onFrameReceived(new ConnectionStatus(data, data.length));
        }

        @Override
        public void onConnected(ConnectionManager.ConnectionInfo info) {
            callback.onConnected();
        }

        @Override
        public void onConnecting(ConnectionManager.ConnectionInfo info) {
            callback.onConnecting();
        }

        @Override
        public void onDisconnected(ConnectionManager.ConnectionInfo info) {
            callback.onDisconnected();
            // Only a link the app did not end itself (stop() turns reconnecting off) is unexpected.
            if (service.isReconnectEnabled())
                callback.onError(context.getString(R.string.connection_unexpected));
        }

        @Override
        public void onFailure(ConnectionManager.ConnectionInfo info) {
            callback.onConnectionFailed();
            callback.onError(context.getString(R.string.connection_error));
        }
    };

    public BluetoothConnection(Context context, BluetoothCallback callback) {
        this.context = context;
        this.callback = callback;
        this.service = CommService.getInstance();
        if (callback instanceof DialogFragment) {
            register();
            ((DialogFragment) callback).getLifecycle().addObserver((LifecycleEventObserver) (owner, event) -> {
                if (event == Lifecycle.Event.ON_DESTROY)
                    unregister();
            });
        }
    }

    @Override
    public void send(byte[] frame) {
        service.sendBytes(MessageEscaper.escapeForSend(frame));
    }

    @Override
    public void sendCommand(byte[] frame) {
        send(frame);
    }

    @Override
    public boolean isConnected() {
        return service.isConnected();
    }

    @Override
    public void register() {
        service.addListener(listener);
    }

    @Override
    public void unregister() {
        service.removeListener(listener);
    }

    @Override
    public void disconnect() {
        service.stop();
    }
}
