package comm.usb;

import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbManager;

import java.io.IOException;

import app.comm2.Transport;

public class UsbDeviceTransport implements Transport {

    private UsbManager usbManager;

    private UsbDevice device;

    private UsbDeviceConnection connection = null;

    private UsbDeviceBase delegate = null;

    public UsbDeviceTransport(UsbManager usbManager, UsbDevice device) {
        this.usbManager = usbManager;
        this.device = device;
    }

    @Override
    public boolean isConnected() {
        return connection != null;
    }

    @Override
    public void open() throws IOException {

        // close any previous opened connection
        close();

        if (usbManager == null || device == null) {
            throw new IOException("Can't find usb device");
        }

        // close() above always leaves connection null, so a fresh connection is opened on every
        // open.
        if (connection == null) {
            connection = usbManager.openDevice(device);
        }

        if (connection == null) {
            throw new IOException("Can't open USB connection. ");
        }

        // A new driver is built on every open and bound to the new connection.
        delegate = new UsbDeviceDriver(device, connection);
        delegate.open();
    }

    @Override
    public int read(byte[] out, int bytesToRead) {
        // delegate is only set by open, so calling read or write before that throws
        // NullPointerException.
        return delegate.read(out, bytesToRead);
    }

    @Override
    public void close() {
        if (connection != null) {
            // The driver is closed before the connection it uses; delegate stays set but is stale
            // until the next open.
            delegate.close();
            connection.close();
            connection = null;
        }
    }

    @Override
    public int write(byte[] out, int bytesToWrite) throws IOException {
        return delegate.write(out, bytesToWrite);
    }
}
