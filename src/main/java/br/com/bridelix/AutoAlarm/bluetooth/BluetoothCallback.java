package br.com.bridelix.AutoAlarm.bluetooth;

import app.comm2.ConnectionStatus;
import br.com.bridelix.AutoAlarm.base.event.ConnectionEvent;

/**
 * What a BluetoothConnection reports to its screen. Frames arrive unescaped; the calls come on the
 * thread the link reports on.
 */
public interface BluetoothCallback {
    void onFrameReceived(ConnectionStatus frame);

    void onConnectionEvent(ConnectionEvent event);

    void onDeviceFound(AutoAlarmBluetoothDevice device);

    void onMessage(String message);

    void onError(String message);

    void onConnecting();

    void onConnected();

    void onDisconnected();

    void onConnectionFailed();
}
