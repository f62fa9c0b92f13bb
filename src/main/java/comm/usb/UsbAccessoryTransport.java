/*
 * Moves bytes to and from a USB accessory through the file descriptor that UsbManager opens for
 * it. The constructor opens nothing. open gets the descriptor and wraps it in one input stream and
 * one output stream, and until then read and write return 0. close releases the descriptor and
 * both streams and nulls the streams, so isConnected turns false and a later open can set them up
 * again. Progress and failures are recorded in MessageLog.
 */
package comm.usb;

import android.hardware.usb.UsbAccessory;
import android.hardware.usb.UsbManager;
import android.os.ParcelFileDescriptor;

import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import app.comm2.Transport;
import util.log.MessageLog;

public class UsbAccessoryTransport implements Transport {

    private UsbManager usbManager;

    private UsbAccessory accessory;

    private ParcelFileDescriptor descriptor;

    private InputStream inputStream;

    private OutputStream outputStream;

    public UsbAccessoryTransport(UsbManager usbManager, UsbAccessory accessory) {
        this.usbManager = usbManager;
        this.accessory = accessory;
    }

    @Override
    public boolean isConnected() {
        // Both streams are set together in open and cleared together in close.
        return inputStream != null && outputStream != null;
    }

    @Override
    public void open() throws IOException {

        if (usbManager == null || accessory == null) {
            throw new IOException("Can't find usb accessory");
        }

        // openAccessory returns null rather than throwing when the accessory cannot be opened;
        // that case is logged and turned into an IOException.
        descriptor = usbManager.openAccessory(accessory);
        if (descriptor == null) {
            MessageLog.append("accessory open fail");
            throw new IOException("Can't open usb accessory. File Descriptor is null");
        }

        FileDescriptor fd = descriptor.getFileDescriptor();
        inputStream = new FileInputStream(fd);
        outputStream = new FileOutputStream(fd);
        MessageLog.append("accessory opened");
        MessageLog.append("accessory mode: " + accessory.getModel() + " manufacturer: " + accessory.getManufacturer() + " descrption: " + accessory.getDescription());
    }

    @Override
    public int read(byte[] out, int bytesToRead) throws IOException {
        // Fills up to out.length, ignoring bytesToRead; gives 0 before open and -1 at end of
        // stream.
        return inputStream != null ? inputStream.read(out) : 0;
    }

    @Override
    public void close() throws IOException {
        // The descriptor is released first, then each stream is closed and nulled, so calling
        // close twice skips the streams the second time.
        if (descriptor != null) {
            descriptor.close();
        }
        if (inputStream != null) {
            inputStream.close();
            inputStream = null;
        }
        if (outputStream != null) {
            outputStream.close();
            outputStream = null;
        }
        MessageLog.append("accessory closed");
    }

    @Override
    public int write(byte[] packet, int bytesCount) throws IOException {
        if (outputStream != null) {
            // Sends the whole packet and returns its length; bytesCount is not used. Before open,
            // nothing is sent and 0 is returned.
            outputStream.write(packet);
            return packet.length;
        } else {
            return 0;
        }
    }
}
