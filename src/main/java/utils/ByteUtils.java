package utils;

/**
 * Hex dump of frames for the logs.
 */
public abstract class ByteUtils {

    /**
     * Each byte as two upper-case hex digits, separated by spaces: {0xDD, 0x52} gives "DD 52".
     */
    public static String bytesToString(byte[] data) {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < data.length; i++) {
            if (i > 0) {
                builder.append(' ');
            }
            builder.append(String.format("%02X", data[i] & 0xFF));
        }
        return builder.toString();
    }
}
