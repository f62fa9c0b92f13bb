/*
 * Opens a USB device for raw byte transfer. open picks the first interface that has both a bulk IN
 * and a bulk OUT endpoint, claims it, and keeps its endpoints for write and read. Each transfer
 * uses the base class's writeBuffer or readBuffer under its own lock and waits at most
 * TRANSFER_TIMEOUT_MS. open must succeed before write or read, which use the endpoints it sets;
 * close gives the interface back.
 */
package comm.usb;

import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;

import java.io.IOException;

/**
 * Moves data over the first interface of the device that has a bulk IN and a bulk OUT endpoint.
 */
class UsbDeviceDriver extends UsbDeviceBase {

    private static final int TRANSFER_TIMEOUT_MS = 100;

    private UsbInterface usbInterface;

    private UsbEndpoint inEndpoint;

    private UsbEndpoint outEndpoint;

    public UsbDeviceDriver(UsbDevice device, UsbDeviceConnection connection) {
        super(device, connection);
    }

    @Override
    public void open() throws IOException {
        for (int i = 0; i < device.getInterfaceCount(); i++) {
            UsbInterface candidate = device.getInterface(i);
            UsbEndpoint in = null;
            UsbEndpoint out = null;
            for (int j = 0; j < candidate.getEndpointCount(); j++) {
                UsbEndpoint endpoint = candidate.getEndpoint(j);
                // Non-bulk endpoints are skipped. If an interface has several bulk endpoints in
                // one direction, the last one found wins.
                if (endpoint.getType() != UsbConstants.USB_ENDPOINT_XFER_BULK) {
                    continue;
                }
                if (endpoint.getDirection() == UsbConstants.USB_DIR_IN) {
                    in = endpoint;
                } else {
                    out = endpoint;
                }
            }
            if (in != null && out != null) {
                // Claiming with force set to true detaches any kernel driver. A failed claim ends
                // open at once instead of moving on to the next interface.
                if (!connection.claimInterface(candidate, true)) {
                    throw new IOException("Can't claim usb interface");
                }
                usbInterface = candidate;
                inEndpoint = in;
                outEndpoint = out;
                return;
            }
        }
        throw new IOException("Usb device has no bulk endpoints");
    }

    @Override
    public int write(byte[] out, int offset) throws IOException {
        synchronized (writeLock) {
            int written = 0;
            while (written < out.length) {
                // Sends at most one writeBuffer's worth per transfer: 100 bytes through a 64-byte
                // buffer go out as 64, then 36. A short send only advances written by the bytes
                // actually sent, so the next chunk resumes from there.
                int length = Math.min(out.length - written, writeBuffer.length);
                System.arraycopy(out, written, writeBuffer, 0, length);
                int sent = connection.bulkTransfer(outEndpoint, writeBuffer, length, TRANSFER_TIMEOUT_MS);
                // A timeout or error on any chunk throws, reporting how much had already gone out.
                if (sent <= 0) {
                    throw new IOException("Usb write failed after " + written + " bytes");
                }
                written += sent;
            }
            return written;
        }
    }

    @Override
    public int read(byte[] in, int bytesToRead) {
        synchronized (readLock) {
            int read = connection.bulkTransfer(inEndpoint, readBuffer, Math.min(in.length, readBuffer.length), TRANSFER_TIMEOUT_MS);
            // A timeout and an error both come back as zero bytes read, the same as an idle line.
            if (read <= 0) {
                return 0;
            }
            System.arraycopy(readBuffer, 0, in, 0, read);
            return read;
        }
    }

    @Override
    public void close() {
        // The null check lets close run twice, or after a failed open, without releasing anything.
        if (usbInterface != null) {
            connection.releaseInterface(usbInterface);
            usbInterface = null;
        }
    }
}
