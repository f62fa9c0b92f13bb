/*
 * Carries bytes over a Bluetooth RFCOMM socket behind the Transport interface. The constructor
 * creates the socket for the device and takes its streams without connecting, so open must run
 * before reading or writing. If creating the socket or its streams fails, the error is swallowed
 * and that field stays null. In that case isConnected reports false, read returns 0 and write
 * throws NullPointerException.
 */
package comm.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.UUID;

import app.comm2.Transport;

public class BluetoothTransport implements Transport {

	private static final UUID sppUuid = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

	private final BluetoothDevice device;

	private final BluetoothSocket socket;

	private final InputStream input;

	private final OutputStream output;

	public BluetoothTransport(BluetoothDevice device) {
		this.device = device;

		Log.d("CommLib", "BluetoothController constructor");

		BluetoothSocket socket = null;
		InputStream input = null;
		OutputStream output = null;
		try {
			socket = device.createRfcommSocketToServiceRecord(BluetoothTransport.sppUuid);
		} catch (IOException ignored) {
		}

		try {
			if (socket != null) {
				input = socket.getInputStream();
				output = socket.getOutputStream();
			}
		} catch (IOException ignored) {
		}

		this.socket = socket;
		this.input = input;
		this.output = output;
	}

	@Override
	public boolean isConnected() {
		return socket != null && socket.isConnected();
	}

	@Override
	public void open() throws IOException {

		BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

		if (bluetoothAdapter != null) {
			// Discovery is cancelled first because an ongoing device scan slows down, and can
			// break, the RFCOMM connect that follows.
			bluetoothAdapter.cancelDiscovery();
		}

		if (bluetoothAdapter == null || !bluetoothAdapter.isEnabled()) {
			throw new IOException("BluetoothAdapter disable");
		}

		Log.d("CommLib", "BluetoothAdapter enable");
		// connect blocks until the link is up or throws IOException; with no socket, open returns
		// without connecting.
		if (socket != null)
			socket.connect();
	}

	@Override
	public int read(byte[] buffer, int bytesToRead) throws IOException {
		int receivedBytes = 0;
		if (input != null && socket != null) {
			// Blocks until data arrives and fills at most buffer.length bytes; bytesToRead is not
			// used, and -1 marks the end of the stream.
			receivedBytes = input.read(buffer);
		}
		return receivedBytes;
	}

	@Override
	public void close() throws IOException {
		if (socket != null) {
			socket.close();
		}
	}

	@Override
	public int write(byte[] bytesToWrite, int bytesCount) {
		if (socket == null)
			throw new NullPointerException("BluetoothSocket NULL");

		if (output == null)
			throw new NullPointerException("OutputStream NULL");

		try {
			// The whole array is sent and its length returned, whatever bytesCount says; an
			// IOException is only logged and gives 0.
			output.write(bytesToWrite);
			return bytesToWrite.length;
		} catch (NullPointerException e) {
			Log.d("CommLib", e.getMessage());
		} catch (IOException e) {
			Log.d("CommLib", e.getMessage());
		}
		return 0;
	}
}
