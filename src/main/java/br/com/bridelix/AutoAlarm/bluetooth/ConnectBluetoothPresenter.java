/*
 * Contract for a presenter that owns the Bluetooth link: lifecycle hooks, adapter setup,
 * connecting, sending frames and connection-state queries.
 */
package br.com.bridelix.AutoAlarm.bluetooth;

public interface ConnectBluetoothPresenter {
    void onActivityStart();

    void connectBluetooth(AutoAlarmBluetoothDevice autoAlarmBluetoothDevice);

    void onActivityStop();

    boolean isConnected();

    void initBluetooth();

    boolean isConnecting();

    void endConnection();

    void sendMessage(byte[] frame);
}
