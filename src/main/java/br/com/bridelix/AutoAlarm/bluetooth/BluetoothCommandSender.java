package br.com.bridelix.AutoAlarm.bluetooth;

/**
 * Sends unescaped frames to the alarm module; register and unregister must come in pairs.
 */
public interface BluetoothCommandSender {
    void send(byte[] frame);

    void sendCommand(byte[] frame);

    boolean isConnected();

    void register();

    void unregister();

    void disconnect();
}
