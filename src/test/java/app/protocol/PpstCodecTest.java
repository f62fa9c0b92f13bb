/*
 * Checks that PpstCodec turns a Message into a line and back unchanged, and that decode rejects
 * malformed lines with a ProtocolException whose reason names the fault. The good lines are built
 * by encode, so these checks pass only if encode and decode agree.
 */
package app.protocol;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.nio.charset.StandardCharsets;

import org.junit.Test;

public class PpstCodecTest {

	private static byte[] ascii(String s) {
		return s.getBytes(StandardCharsets.US_ASCII);
	}

	@Test
	public void openLineDecodesAndEncodesBackWithEscapes() throws ProtocolException {
		// '$', '*' and CR also appear in the hand-written lines below, and the round trip passes
		// only if they come back byte for byte.
		byte[] payload = {'A', '$', '*', '\r', 'B'};
		byte[] line = PpstCodec.encode(new PpstCodec.Message(PpstCodec.MessageType.OPEN, payload));

		PpstCodec.Message m = PpstCodec.decode(line);

		assertEquals(PpstCodec.MessageType.OPEN, m.getType());
		assertArrayEquals(payload, m.getPayload());
		// Encoding the decoded message must give the very same bytes, so two encodings of one
		// message never differ.
		assertArrayEquals(line, PpstCodec.encode(m));
	}

	@Test
	public void badLinesAreRejectedWithTheirKind() {
		byte[] good = PpstCodec.encode(new PpstCodec.Message(PpstCodec.MessageType.TEST, ascii("12")));
		byte[] badSum = good.clone();
		// Changes the byte three from the end, to 'B' if it was 'A' and to 'A' otherwise, so it
		// always differs from the original.
		badSum[good.length - 3] = (byte) (badSum[good.length - 3] == 'A' ? 'B' : 'A');
		assertKind(ProtocolException.ErrorKind.CHECKSUM_ERROR, badSum);
		assertKind(ProtocolException.ErrorKind.HEADER_UNMATCH, ascii("$XXXXX12\r\n"));
		assertKind(ProtocolException.ErrorKind.MESSAGE_FORMAT, ascii("PPST012"));
		assertKind(ProtocolException.ErrorKind.MESSAGE_FORMAT, ascii("$PPST012*4"));
		assertKind(ProtocolException.ErrorKind.DATA_NOT_FOUND, new byte[0]);
	}

	/**
	 * fail throws AssertionError, not ProtocolException, so an accepted line is reported with its
	 * text instead of being caught below.
	 */
	private static void assertKind(ProtocolException.ErrorKind kind, byte[] line) {
		try {
			PpstCodec.decode(line);
			fail("accepted " + new String(line, StandardCharsets.US_ASCII));
		} catch (ProtocolException e) {
			assertEquals(kind, e.reason);
		}
	}
}
