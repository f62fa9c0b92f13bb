/*
 * Implements Transport without any device: open and close only toggle the flag that isConnected
 * reports, write discards its input and returns 0, and read always yields the same packet.
 */
package comm.fake;

import app.comm2.Transport;

public class FakeTransport implements Transport {

    private boolean connected;

    @Override
    public boolean isConnected() {
        return connected;
    }

    @Override
    public void open() {
        connected = true;
    }

    /**
     * Writes into out without checking its size, so out must hold at least 22 bytes or
     * ArrayIndexOutOfBoundsException is thrown; bytesToRead is not used.
     */
    @Override
    public int read(byte[] out, int bytesToRead) {
        // fixed 22-byte packet starting with "$PPST"
        out[0] = 0x24;
        out[1] = 0x50;
        out[2] = 0x50;
        out[3] = 0x53;
        out[4] = 0x54;

        out[5] = 0x6F;//111
        out[6] = 0x00;//0
        out[7] = 0x00;//0
        out[8] = 0x00;//0
        out[9] = 0x00;//0

        out[10] = 0x02;
        out[11] = 0x05;

        out[12] = 0x00;
        out[13] = 0x6b;

        out[14] = (byte) 0xFF;
        out[15] = (byte) 0xF3;
        out[16] = (byte) 0xB9;
        out[17] = (byte) 0x68;
        out[18] = (byte) 0x2F;
        out[19] = (byte) 0x7B;
        out[20] = (byte) 0x3D;
        out[21] = (byte) 0x0D;
        return 22;
    }

    @Override
    public void close() {
        connected = false;
    }

    @Override
    public int write(byte[] packet, int bytesCount) {
        return 0;
    }
}
