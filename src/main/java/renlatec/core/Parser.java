package renlatec.core;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;
import renlatec.crypto.KeyCipher;
import renlatec.exception.ProtocolException;
import renlatec.util.ByteUtils;
import renlatec.util.Crc16;

/**
 * Open protocol message parser
 */
public class Parser {
	
	/** Open protocol Frame */
	private Frame frame;
	
	/** Open protocol key */
	private byte[] key;
	
	/** Default cipher key */
	private static final byte[] DEFAULT_KEY = new byte[] { 0x00, 0x00, 0x00, 0x00, 0x00, 0x00,
			                                               0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00 };
	
	/**
	 * Verify CRC of message. 
	 * 
	 * @param data
	 * @param crc
	 * @throws ProtocolException on failure of verify crc.
	 */
	private void verifyCrc(byte[] data, short crc) throws ProtocolException {
		if(Crc16.checksum(data) != crc) {
			throw new ProtocolException("Invalide CRC.");
		}		
	}
	
	/**
	 * Parse the body of message. 
	 * 
	 * @param data byte array.
	 * @param crc value.
	 * @throws ProtocolException on failure of parse the body.
	 */
	private void parseBody(byte[] data, short crc) throws ProtocolException {
		try {
			verifyCrc(data,crc);
			
			ByteBuffer buffer = ByteBuffer.wrap(data).order(ByteOrder.BIG_ENDIAN);
	        frame.setId(buffer.getInt());   
	        byte[] messageData = new byte[data.length-5];
	    	((Buffer) buffer).position(5);
		    buffer.get(messageData);
		    Message2 message;
		    if(frame.getVersion()==102) {
		    	if(key == null) {
		    		key = getDefaultKey();
		    	}
		    	frame.key = key;
		    	byte[] bodyMsg = KeyCipher.decrypt(messageData, key);
		    	message = new Message2(bodyMsg);
		    }else {
		    	message = new Message2(messageData);
		    }
		    frame.setMessage(message);			
		}catch (ProtocolException ex) {
			throw new ProtocolException("error on decode open v2 message. " + ex.getMessage());
		}
	}
	
	/**
	 * @return the default key of protocol.
	 */
	public static byte[] getDefaultKey() {
		return DEFAULT_KEY;
	}

	/**
	 * Check the version of protocol
	 * @param version the protocol version.
	 * @throws ProtocolException on invalide version.
	 */
    private void checkVersion(byte version) throws ProtocolException {
        if(version < 101 || version > 102) {
        	throw new ProtocolException("invalid Open Protocol version: " + version);
        }
    }

    /**
     * parse the data to frame
     * 
     * @param data Byte array
     * @return the open protocol frame
     * @throws ProtocolException on data parse failure
     */
    public Frame parse(byte[] data) throws ProtocolException {
    	if(data == null) throw new ProtocolException("input data is null");
    	
        try {        	
        	
			short crc = ByteUtils.toShort(Arrays.copyOfRange(data,data.length-2,data.length));
			data = Arrays.copyOfRange(data,0,data.length-2);
			
			byte version = data[4];
			checkVersion(version);
			this.frame = new Frame(version);
			parseBody(data,crc);
			
		} catch (Exception e) {
			throw new ProtocolException("Open message parse error. " + e.getMessage());
		} 
        return frame;
    }
    
	/**
	 * Set key value.
	 * 
	 * @param key byte array
	 */
	public void setKey(byte[] key) {
		this.key = key;
	}
	
}
