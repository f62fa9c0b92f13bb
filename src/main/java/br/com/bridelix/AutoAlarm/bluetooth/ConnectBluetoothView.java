/*
 * Callbacks the Bluetooth presenter uses to report scan timeouts, errors, status, adapter state, a
 * finished connection and received frames, on top of ProgressView's show and hide.
 */
package br.com.bridelix.AutoAlarm.bluetooth;

import app.comm2.ConnectionStatus;
import app.ui2.ProgressView;

public interface ConnectBluetoothView extends ProgressView {
    void onMessageReceived(ConnectionStatus status);

    void onScanTimeout();

    void showError(String errorMessage);

    void showStatus(String message);

    void onBluetoothEnabled();

    void onConnected(AutoAlarmBluetoothDevice selectedDevice);

    void onBluetoothUnavailable();
}
