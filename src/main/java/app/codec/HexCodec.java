package app.codec;

/**
 * Hex character <-> byte conversion utilities.
 */
public abstract class HexCodec {

	/**
	 * Converts a byte representing an ASCII hex character ('0'-'9', 'A'-'F')
	 * to its numeric value (0-15). Returns -1 if not a valid hex char.
	 */
	public static byte hexValue(int b) {
		// Only uppercase A to F are accepted; lowercase gives -1.
		if (b >= 0x30 && b <= 0x39) {
			return (byte)(b - 0x30);
		} else if (b >= 0x41 && b <= 0x46) {
			// 'A' (0x41) minus 0x37 gives 10.
			return (byte)(b - 0x37);
		}
		return -1;
	}

	/**
	 * Converts a numeric value (0-15) to its ASCII hex character.
	 * Returns -1 if out of range.
	 */
	public static byte hexChar(int val) {
		if (val >= 0 && val < 10) {
			return (byte)(val + 0x30);
		} else if (val >= 10 && val <= 15) {
			// Output is uppercase, so it round-trips through hexValue.
			return (byte)(val + 0x37);
		}
		return -1;
	}
}
