/*
 * Builds fixed command frames and converts frame bytes to and from the link's escaped form. The
 * frames built here start with 0xdd and end with 0xbb. Both conversion directions skip the first
 * and last byte, while any 0xAA, 0xBB, 0xCC or 0xDD between them travels as 0xCC plus a code byte.
 * The presenter applies escapeForSend before writing and unescapeReceived after reading, and
 * unescapeReceived restores what escapeForSend produced.
 */
package br.com.bridelix.AutoAlarm.bluetooth;

import android.util.Log;

import com.google.common.primitives.Bytes;

import app.comm2.ConnectionStatus;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public abstract class MessageEscaper {

    public static byte[] getQueryFrame() {
        return new byte[]{(byte) 0xdd, (byte) 'R', 0x00, 0x00, (byte) 0x3a, 0x00, 0x00, (byte) 0xbb};
    }

    public static byte[] getPingFrame() {
        return new byte[]{(byte) 0xdd, (byte) 'R', 0x00, 0x00, (byte) 0x01, 0x00, 0x00, (byte) 0xbb};
    }

    public static byte[] getResetFrame() {
        return new byte[]{(byte) 0xdd, (byte) 'R', 0x00, 0x00, (byte) 0x3b, 0x00, 0x00, (byte) 0xbb};
    }

    public static byte[] getInfoFrame() {
        return new byte[]{(byte) 0xdd, (byte) 'C', 0x00, 0x00, 0x03, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, (byte) 0xbb};
    }

    /**
     * Only index 1 decides the result. It is true when the frame has at least two bytes and its
     * second byte is 'R', as in the query, ping and reset frames. It is false otherwise, including
     * for the info frame.
     */
    public static boolean hasAckResponse(ConnectionStatus status) {
        for (int i = 0; i < status.getLength(); i++) {
            byte frameHeader = status.getData()[i];
            byte bt = status.getLength() > 4 ? status.getData()[4] : 0;

            if (i == 1 && frameHeader == 'R') {//verify if frame is a ACK response
                return true;
            }

        }
        return false;
    }

    // Replaces each two-byte escape sequence (0xCC followed by a code) with the original byte;
    // the first and last bytes of the frame are left untouched.
    public static byte[] unescapeReceived(byte[] receivedData) {
        Log.d("TAG", "scapeSequenceOnReceiveMessage: " + Arrays.toString(receivedData));
        List<Byte> byteList = new ArrayList<>(Bytes.asList(receivedData));

        // Starting at 1 and breaking at the last index keeps the outer bytes untouched and
        // guarantees that i + 1 exists. After a match the code byte is removed, so the next pass
        // looks at the byte that followed the pair. Example: dd 01 CC 92 bb becomes dd 01 AA bb.
        for (int i = 1; i < byteList.size(); i++) {
            if (i == byteList.size() - 1)
                break;
            byte currentBt = byteList.get(i);
            byte nextBt = 0;
            if (i != byteList.size() - 1) {
                nextBt = byteList.get(i + 1);
            }

            if (currentBt == (byte) 0xCC && nextBt == (byte) 0x92) {
                byteList.set(i, (byte) 0xAA);
                byteList.remove(i + 1);
            } else if (currentBt == (byte) 0xCC && nextBt == (byte) 0x83) {
                byteList.set(i, (byte) 0xBB);
                byteList.remove(i + 1);
            } else if (currentBt == (byte) 0xCC && nextBt == (byte) 0xf4) {
                byteList.set(i, (byte) 0xCC);
                byteList.remove(i + 1);
            } else if (currentBt == (byte) 0xCC && nextBt == (byte) 0xE5) {
                byteList.set(i, (byte) 0xDD);
                byteList.remove(i + 1);
            }

        }
        Log.d("TAG", "scapeSequenceOnReceiveMessage: " + Arrays.toString(Bytes.toArray(byteList)));
        System.out.println(Arrays.toString(Bytes.toArray(byteList)));
        return Bytes.toArray(byteList);

    }

    // Replaces reserved bytes (0xAA, 0xBB, 0xCC, 0xDD) inside the frame with 0xCC plus a code;
    // the first and last bytes of the frame are left untouched.
    public static byte[] escapeForSend(byte[] dataToSend) {
        Log.d("TAG", "scapeSequenceToSend: " + Arrays.toString(dataToSend));
        List<Byte> byteList = new ArrayList<>(Bytes.asList(dataToSend));

        // The end check runs on each pass because the list grows. On a match, 0xCC is inserted at
        // i, pushing the reserved byte to i + 1, where its code overwrites it; the loop's own
        // increment then steps past the pair. Example: dd AA bb becomes dd CC 92 bb. Inputs
        // shorter than three bytes come back unchanged.
        for (int i = 1; i < byteList.size(); i++) {
            if (i == byteList.size() - 1)
                break;
            byte currentBt = byteList.get(i);

            if (currentBt == (byte) 0xAA) {
                byteList.add(i, (byte) 0xCC);
                i++;
                byteList.set(i, (byte) 0x92);
            } else if (currentBt == (byte) 0xBB) {
                byteList.add(i, (byte) 0xCC);
                i++;
                byteList.set(i, (byte) 0x83);
            } else if (currentBt == (byte) 0xCC) {
                byteList.add(i, (byte) 0xCC);
                i++;
                byteList.set(i, (byte) 0xf4);
            } else if (currentBt == (byte) 0xDD) {
                byteList.add(i, (byte) 0xCC);
                i++;
                byteList.set(i, (byte) 0xE5);
            }
        }
        Log.d("TAG", "scapeSequenceToSend: " + Arrays.toString(Bytes.toArray(byteList)));
        return Bytes.toArray(byteList);
    }
}
