/*
 * Folds every byte of an array together with XOR into one byte and checks it against an expected
 * value; a null array fails the check.
 */
package app.codec;

/**
 * XOR checksum for PPST protocol messages.
 */
public abstract class XorChecksum {

	public static byte xorChecksum(byte[] data) {
		byte result = 0;
		for (int i = 0; i < data.length; i++) {
			result ^= data[i];
		}
		return result;
	}

	public static boolean verifyChecksum(byte[] data, byte checksum) {
		try {
			return xorChecksum(data) == checksum;
		} catch (NullPointerException e) {
			return false;
		}
	}
}
