/*
 * Base for USB device drivers that hold a device and its open connection. It also holds a
 * 16384-byte read buffer and a 16384-byte write buffer, each declared beside its own lock object.
 * Subclasses supply open, read, write and close.
 */
package comm.usb;

import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;

import java.io.IOException;

abstract class UsbDeviceBase {

    protected final UsbDevice device;

    protected final UsbDeviceConnection connection;

    protected final Object readLock = new Object();

    protected byte[] readBuffer;

    protected final Object writeLock = new Object();

    protected byte[] writeBuffer;

    public UsbDeviceBase(UsbDevice device, UsbDeviceConnection connection) {
        this.device = device;
        this.connection = connection;
        this.readBuffer = new byte[16384];
        this.writeBuffer = new byte[16384];
    }

    public abstract void open() throws IOException;

    public abstract int write(byte[] out, int offset) throws IOException;

    public abstract int read(byte[] in, int bytesToRead);

    public abstract void close();
}
