/*
 * Turns one '$'-framed line into a typed message and back. Decoding reads a five-byte header after
 * '$', matches it to a type code, verifies an optional '*' plus two-hex-digit XOR checksum, then
 * unescapes the payload. Encoding writes the same frame with escaping, always adding a checksum
 * and CRLF.
 */
package app.protocol;

import app.codec.HexCodec;
import app.codec.XorChecksum;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;

/**
 * PPST protocol codec.
 * Decodes raw line bytes into typed {@link Message} objects and
 * encodes messages back into protocol bytes.
 */
public abstract class PpstCodec {

	/**
	 * Pairs a type with its payload bytes as passed in; encode reads these package-private fields
	 * directly.
	 */
	public static class Message {
		MessageType type;
		byte[] payload;

		public Message(MessageType t, byte[] p) {
			type = t;
			payload = p;
		}

		public MessageType getType() {
			return type;
		}

		public byte[] getPayload() {
			return payload;
		}
	}

	/**
	 * Codes are tried as prefixes of the header in declaration order, so NMEA's two-letter code
	 * accepts headers such as GPGGA.
	 */
	public enum MessageType {
		TEST("PPST0"),
		OPEN("PPSTo"),
		GSM_TO_DEV("PPSTm"),
		DEV_TO_GSM("PPSTn"),
		GPS_TO_DEV("PPSTg"),
		DEV_TO_GPS("PPSTh"),
		CAN("PPSTc"),
		J1939("PPSTd"),
		FMS("PPSTe"),
		NMEA("GP");

		private final String code;

		MessageType(String code) {
			this.code = code;
		}

		public String getCode() {
			return code;
		}
	}

	public static boolean isStartChar(byte b) {
		return b == '$';
	}

	public static boolean isLineEnd(byte b) {
		return b == '\r' || b == '\n';
	}

	private static MessageType findType(String header) {
		for (MessageType t : MessageType.values()) {
			if (header.startsWith(t.getCode())) {
				return t;
			}
		}
		return null;
	}

	/**
	 * Decode a raw line (starting with '$') into a {@link Message}.
	 */
	public static Message decode(byte[] data) throws ProtocolException {
		if (data == null || data.length == 0) {
			throw new ProtocolException(ProtocolException.ErrorKind.DATA_NOT_FOUND, "Data not found");
		}

		if (data[0] != '$') {
			throw new ProtocolException(ProtocolException.ErrorKind.MESSAGE_FORMAT, "Missing start char");
		}

		// Find what line type the message is
		String format = new String(Arrays.copyOfRange(data, 1, 6));
		MessageType type = findType(format);
		if (type == null) {
			throw new ProtocolException(ProtocolException.ErrorKind.HEADER_UNMATCH, "Header not found");
		}

		// Find checksum (starts with '*')
		int checksumPos = -1;
		// Search starts after the header; escaped payloads contain no raw '*', so the first one
		// found marks the checksum.
		for (int i = 6; i < data.length; i++) {
			if (data[i] == '*') {
				checksumPos = i;
				break;
			}
		}

		// Reduce possible \r and \n in the end
		int end = data.length;
		if (data[end - 1] == '\n') {
			end--;
		}
		if (data[end - 1] == '\r') {
			end--;
		}

		// Set payload end offset
		int payloadEnd = end;
		boolean hasCheck = false;
		if (checksumPos > -1) {
			payloadEnd = checksumPos;
			hasCheck = true;
		}

		// Index 6 is the first payload byte, so a line with no payload is rejected.
		if (payloadEnd <= 6) {
			throw new ProtocolException(ProtocolException.ErrorKind.DATA_NOT_FOUND, "Empty data");
		}

		Message m;
		if (hasCheck) {
			// Two hex digits must follow '*'; for example '*3A' gives hi 3, lo 10 and checksum
			// 0x3A.
			if (end <= checksumPos + 2) {
				throw new ProtocolException(ProtocolException.ErrorKind.MESSAGE_FORMAT, "Missing checksum");
			}

			byte hi = HexCodec.hexValue(data[checksumPos + 1]);
			byte lo = HexCodec.hexValue(data[checksumPos + 2]);
			byte checksum = (byte)((hi << 4) | lo);
			// The sum covers the header and the still-escaped payload, the same bytes encode XORs.
			byte[] body = Arrays.copyOfRange(data, 1, payloadEnd);
			if (!XorChecksum.verifyChecksum(body, checksum)) {
				throw new ProtocolException(ProtocolException.ErrorKind.CHECKSUM_ERROR, "Invalid checksum");
			}
			m = new Message(type, unescape(Arrays.copyOfRange(data, 6, payloadEnd)));
		} else {
			m = new Message(type, unescape(Arrays.copyOfRange(data, 6, payloadEnd)));
		}
		return m;
	}

	/**
	 * Encode a {@link Message} into a byte array.
	 */
	public static byte[] encode(Message m) {
		if (m.type == null) {
			return null;
		}
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		baos.write('$');
		baos.write(m.type.getCode().getBytes(), 0, m.type.getCode().length());
		escapeInto(m.payload, baos);

		// XOR everything written so far except the leading '$'.
		byte checksum = XorChecksum.xorChecksum(Arrays.copyOfRange(baos.toByteArray(), 1, baos.size()));
		baos.write('*');
		// Masking keeps each nibble in 0 to 15 despite sign extension, so 0xA5 is written as 'A'
		// then '5'.
		baos.write(HexCodec.hexChar((checksum & 0xf0) >> 4));
		baos.write(HexCodec.hexChar(checksum & 0xf));
		baos.write('\r');
		baos.write('\n');
		return baos.toByteArray();
	}

	// --- internal escape/unescape ---

	private static void escapeInto(byte[] data, ByteArrayOutputStream out) {
		if (data == null) return;
		for (int i = 0; i < data.length; i++) {
			byte c = data[i];
			// Each framing byte becomes '%' plus the byte XOR 0x40, so '$' (0x24) is sent as '%d'.
			if (c == '$' || c == '\r' || c == '\n' || c == '*' || c == '%' || c == '@') {
				out.write('%');
				c ^= 0x40;
			}
			out.write(c);
		}
	}

	private static byte[] unescape(byte[] data) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		for (int i = 0; i < data.length; i++) {
			// A '%' as the last byte has no partner and is kept literally.
			if (data[i] == '%' && i + 1 < data.length) {
				out.write(data[++i] ^ 0x40);
			} else {
				out.write(data[i]);
			}
		}
		return out.toByteArray();
	}
}
