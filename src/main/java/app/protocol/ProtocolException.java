/*
 * Checked exception for decode failures that carries an ErrorKind beside the message text.
 */
package app.protocol;

/** PPST protocol exception. */
public class ProtocolException extends Exception {

	public enum ErrorKind {
		HEADER_UNMATCH,
		DATA_NOT_FOUND,
		MESSAGE_FORMAT,
		CHECKSUM_ERROR
	}

	ErrorKind reason;

	public ProtocolException(ErrorKind code, String description) {
		super(description);
		reason = code;
	}
}
