/*
 * Checks MessageEscaper in two ways. In a frame that opens with 0xDD and 'R' and closes with 0xBB,
 * each marker byte between the ends becomes 0xCC followed by a second byte, and unescaping gives
 * back the original frame. A two-byte reply counts as an acknowledgement only when its second byte
 * is 'R'.
 */
package br.com.bridelix.AutoAlarm.bluetooth;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.comm2.ConnectionStatus;

@RunWith(RobolectricTestRunner.class)
public class MessageEscaperTest {

    @Test
    public void markerBytesInsideAFrameAreEscapedAndRestored() {
        // All four markers 0xAA, 0xBB, 0xCC and 0xDD sit inside this frame. Each grows by one
        // byte, so the 9 bytes become 13.
        byte[] frame = {(byte) 0xDD, 'R', 0x00, (byte) 0xAA, (byte) 0xBB, (byte) 0xCC, (byte) 0xDD, 0x01, (byte) 0xBB};
        byte[] escaped = {(byte) 0xDD, 'R', 0x00, (byte) 0xCC, (byte) 0x92, (byte) 0xCC, (byte) 0x83,
                (byte) 0xCC, (byte) 0xF4, (byte) 0xCC, (byte) 0xE5, 0x01, (byte) 0xBB};

        assertArrayEquals(escaped, MessageEscaper.escapeForSend(frame));
        assertArrayEquals(frame, MessageEscaper.unescapeReceived(escaped));
    }

    @Test
    public void aTwoByteReplyIsAnAcknowledgementWhenItsSecondByteIsR() {
        // The 2 passed to ConnectionStatus is the count of bytes received.
        assertTrue(MessageEscaper.hasAckResponse(new ConnectionStatus(new byte[]{(byte) 0xDD, 'R'}, 2)));
        assertFalse(MessageEscaper.hasAckResponse(new ConnectionStatus(new byte[]{(byte) 0xDD, 'C'}, 2)));
    }
}
