package br.com.bridelix.AutoAlarm.base.event;

/**
 * An event of the Bluetooth link, handed to BluetoothCallback.onConnectionEvent.
 */
public class ConnectionEvent {
}
