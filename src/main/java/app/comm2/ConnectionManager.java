/*
 * Manages one hardware link chosen from Bluetooth, USB host, USB accessory or a fake transport,
 * opens it on a background thread and reports results to a CommListener. A successful open starts
 * a ReceiverThread that polls the transport and forwards each non-empty read; a read error calls
 * disconnect. While enabled, a failed open or a disconnect starts a ReconnectThread that sleeps
 * reconnectDelay and calls connect again, counting retries against maxRetries. Bluetooth needs
 * setBluetoothDevice, and retrying needs setEnabled(true), before connect is called. Each send
 * runs on a new SenderThread after the previous one ends.
 */
package app.comm2;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.hardware.usb.UsbAccessory;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.util.Log;

import java.io.IOException;

import comm.bluetooth.BluetoothTransport;
import comm.fake.FakeTransport;
import comm.usb.UsbAccessoryTransport;
import comm.usb.UsbDeviceTransport;
import util.log.MessageLog;

public class ConnectionManager {

	public enum CommError
	{
		CONNECT_FAIL,
		FORCED_DISCONNECTION,
		CONNECTION_TIME_OUT
	}

	public enum ConnectionInfo
	{
		BLUETOOTH,
		USB_HOST,
		USB_ACCESSORY,
		DUMMY,
		NONE
	};

	private Context context;
	private CommListener listener;
    private boolean enabled;
    /**
     * Milliseconds a ReconnectThread sleeps before it retries.
     */
    private int reconnectDelay;
    /**
     * -1 means retry without limit; otherwise a failed open reports CONNECTION_TIME_OUT once
     * retryCount reaches this value.
     */
    private int maxRetries;
    /**
     * Raised by each ReconnectThread when maxRetries is not -1 and reset to 0 by a successful
     * open.
     */
    private int retryCount;
    private ConnectionInfo connectionType;
    private boolean stopped = false;

    private UsbManager usbManager = null;
    private UsbDevice usbDevice = null;
    private BluetoothDevice bluetoothDevice = null;
    private UsbAccessory usbAccessory = null;
    private SenderThread senderThread;

    /** The connection with the hardware. */
    private Transport connection = null;
	/** The thread used to read the socket. */
    private ReceiverThread receiverThread = null;
    private ReconnectThread reconnectThread = null;
	/**
	 * True from the start of connect until the open succeeds or finally fails, and again while a
	 * retry started by disconnect is pending.
	 */
	private boolean connecting = false;

	/**
	 * Starts with no transport, a 5000 ms retry delay and unlimited retries; enabled stays false
	 * until setEnabled(true).
	 */
	public ConnectionManager(Context context, CommListener listener)
	{
		this.context = context;
		this.listener = listener;
		this.connectionType = ConnectionInfo.NONE;
		this.reconnectDelay = 5000;
		this.maxRetries = -1; 

    	// One UsbManager is shared by both USB transport types.
    	usbManager = (UsbManager) context.getSystemService(Context.USB_SERVICE);
    	usbDevice = null;
    	retryCount = 0;
    	senderThread = null;
        Log.d("CommLib", "CommController constructor");
	}

	/**
	 * Builds a new transport for the type and opens it on a ConnectThread, so the call returns at
	 * once; NONE builds no transport.
	 */
	public void connect(ConnectionInfo type)
	{
        Log.d("CommLib", "CommController Start Connection");
		// A retry's open may fail before the reconnect thread that started it has ended.
		final Thread caller = Thread.currentThread();
		switch (type) {
		case BLUETOOTH:
			connection = new BluetoothTransport(bluetoothDevice);
			break;
		case USB_HOST:
			connection = new UsbDeviceTransport(usbManager, usbDevice);
			break;
		case USB_ACCESSORY:
			connection = new UsbAccessoryTransport(usbManager, usbAccessory);
			break;
		case DUMMY:
			connection = new FakeTransport();
			break;
		case NONE:
			break;
		}
		connectionType = type;
		MessageLog.append("Start Connection: " + type.name());
		// Set before the open thread starts, so isConnecting is already true when connect returns.
		connecting = true;
		if (connection != null)
		{
			Thread t = new Thread(new Runnable() {
				
				@Override
				public void run() {
					try
					{
						// open blocks only the ConnectThread; the listener hears onConnected
						// before the ReceiverThread starts reading.
						connection.open();
						connecting = false;
						listener.onConnected(connectionType);
						receiverThread = new ReceiverThread();
						receiverThread.start();
						MessageLog.append("Device Connected");
						// Reset so a later failure gets the full retry budget again.
						retryCount = 0;
					}
					catch (IOException e)
					{
						MessageLog.append("Comm Error: " + e.getMessage());
						try
						{
							// The failed transport is closed and its close error ignored, because
							// each retry builds a fresh transport in connect.
							if (connection != null)
							{
								connection.close();
							}
						}
						catch (IOException e2) { }
						if (isEnabled())
						{
							// With maxRetries 3, each ReconnectThread raises retryCount before
							// calling connect, so when the third retry fails retryCount is 3 and
							// CONNECTION_TIME_OUT is reported instead of a fourth retry.
							if (retryCount >= maxRetries && maxRetries != -1)
							{
				                connecting = false;
								listener.onConnectFailed(connectionType, CommError.CONNECTION_TIME_OUT);
							}
							else
							{
								if (reconnectThread == null)
								{
									reconnectThread = new ReconnectThread(connectionType);
									reconnectThread.start();
								}
								else
								{
									// A live reconnect thread is already pending, so no second one
									// starts; a finished one, or the one that started this open, is
									// replaced and retryCount keeps counting until an open succeeds.
									if (!reconnectThread.isAlive() || reconnectThread == caller)
									{
										reconnectThread = new ReconnectThread(connectionType);
										reconnectThread.start();
									}
								}
							}
						}
						else
						{
			                // While disabled there is no retry; the failure is reported at once as
			                // CONNECT_FAIL.
			                connecting = false;
							listener.onConnectFailed(connectionType, CommError.CONNECT_FAIL);
						}
					}
				}
			});
			t.setName("ConnectThread");
			t.start();

		}
	}

    /**
     * Closes the current transport, tells the listener, and while enabled schedules a reconnect
     * for the same type; with no connection it does nothing.
     */
    public synchronized void disconnect()
	{
		if (connection != null)
		{
			try {
				connection.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			listener.onDisconnected(connectionType);
			if (isEnabled())
			{
				connecting = true;
				if (reconnectThread == null)
				{
					reconnectThread = new ReconnectThread(connectionType);
					reconnectThread.start();
				}
				else
				{
					if (!reconnectThread.isAlive())
					{
						reconnectThread = new ReconnectThread(connectionType);
						// A retry cycle started by a drop counts from zero.
						retryCount = 0;
						reconnectThread.start();
					}
				}
			}
			
			// Reset only after the ReconnectThread has taken connectionType; resetting first would
			// make the retry connect NONE.
			connection = null;
			connectionType = ConnectionInfo.NONE;
			
			// The receiver is only flagged; it leaves its loop when it next checks the flag.
			if (receiverThread != null)
			{
				receiverThread.requestStop();
				receiverThread = null;
			}
		}
    }

    public BluetoothDevice getBluetoothDevice() {
		return bluetoothDevice;
	}

	public synchronized boolean isEnabled() {
		return enabled;
	}

	public boolean isConnected() {
		if (connection == null) {
            return false;
        } else {
            return connection.isConnected();
        }
	}

	public boolean isConnecting() {
		return connecting;
	}

	/**
	 * Null data is ignored. The calling thread busy-waits for a running send to end before
	 * starting the next SenderThread, so writes go out in call order.
	 */
	public void sendData(ConnectionStatus data) {
		if (data != null)
		{
			if (senderThread != null && !senderThread.getState().equals(Thread.State.TERMINATED))
	        {
	            // If the thread is created and still running, wait for it.
	            while (!senderThread.getState().equals(Thread.State.TERMINATED) && !senderThread.isInterrupted())
	                ;
	        }
	        senderThread = new SenderThread(data);
	        senderThread.start();
		}
	}

	/**
	 * Disabling interrupts a sleeping ReconnectThread, which then skips its connect, and reports a
	 * disconnect; enabling starts nothing by itself.
	 */
	public synchronized void setEnabled(boolean enabled) {
		this.enabled = enabled;
		if (!enabled)
		{
			if (reconnectThread != null && connecting)
			{
				reconnectThread.interrupt();
				connecting = false;
				listener.onDisconnected(connectionType);
			}
		}
	}

	public void setBluetoothDevice(BluetoothDevice bluetoothDevice) {
		this.bluetoothDevice = bluetoothDevice;
	}

	public void setMaxRetries(int maxRetries) {
		this.maxRetries = maxRetries;
	}

	public void setReconnectDelay(int reconnectDelay) {
		this.reconnectDelay = reconnectDelay;
	}

	/**
	 * Keeps its own copy of the type because disconnect resets the outer connectionType to NONE
	 * after starting it.
	 */
	private class ReconnectThread extends Thread
	{
		private ConnectionInfo connectionType;
		public ReconnectThread(ConnectionInfo type)
		{
			super("ReconnectThread");
			connectionType = type;
		}

		@Override
		public void run() {
			try {
				// An interrupt during this sleep, as from setEnabled(false), ends the thread
				// without connecting.
				Thread.sleep(reconnectDelay);
				if (maxRetries != -1)
				{
					retryCount++;
				}
				// connect runs on this thread, so if the open it starts fails, this thread is the
				// caller and may be replaced while still alive.
				connect(connectionType);
			} catch (InterruptedException e) {
				Log.d("CommLib", "interruped thread sleep");
			}
		}
	}
	
	/**
	 * Polls the transport with 100 ms reads into a new 512-byte buffer, passes each non-empty read
	 * to the listener and pauses 10 ms between polls.
	 */
	private class ReceiverThread extends Thread
	{
		/**
		 * Guarded by this thread's monitor in both requestStop and run.
		 */
		private boolean stopped = false;
		public ReceiverThread()
		{
			super("ReceiverThread");
		}

		public void requestStop()
		{
			synchronized (this) {
				stopped = true;
			}
		}

		@Override
		public void run() {
			while (true)
			{
				synchronized (this) {
					if (stopped)
						break;
				}
				byte[] buffer = new byte[512];
				int read = 0;
				try {
					if (connection != null)
					{
						read = connection.read(buffer, 100);
						if (read != 0)
						{
							listener.onDataReceived(new ConnectionStatus(buffer, read));
						}
						// Wait for the next iteration
						Thread.sleep(10);
					}
				} catch (IOException e) {
					Log.d("CommLib", "I/O exception while reading.");
					// disconnect may schedule a reconnect; this loop then ends rather than read
					// the closed transport.
					disconnect();
					break;
				} catch (InterruptedException e) {
					// An interrupted sleep only continues polling; requestStop or a read error
					// ends the loop.
					Log.d("CommLib", "Thread sleep interrupted.");
				}
			}
		}
	}

	/**
	 * Writes one packet with a 100 ms timeout while a helper thread sleeps up to 500 ms; the
	 * helper is interrupted once write returns.
	 */
	private class SenderThread extends Thread
	{
		private ConnectionStatus packet;
		public SenderThread(ConnectionStatus packet)
		{
			super("SenderThread");
			this.packet = packet;
		}
		@Override
		public void run() {
			Thread t = new Thread(new Runnable() {
				
				@Override
				public void run() {
					try {
						Thread.sleep(500);
					} catch (InterruptedException e) {
						return;
					}
					// Clear the interrupted status of this thread
					Thread.interrupted();
				}
			});
			try {
				if (connection != null && packet != null)
				{
					t.start();
					connection.write(packet.getData(), 100);
					// Stop the other thread
					t.interrupt();
				}
			} catch (IOException e) {
				// Write errors are only logged; the caller is not told.
				Log.d("CommLib", "I/O exception while writing.");
			}
		}
	}
}
