/*
 * Models message type 33, whose payload is a capability byte, a big-endian 16-bit length and that
 * many bytes of embedded message. Decode lets the base class split off sequence and type, then
 * parses the raw payload. getPayload rebuilds the same layout from the fields so that the base
 * encode emits it.
 */
package renlatec.messages;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import renlatec.core.Message2;
import renlatec.exception.ProtocolException;
import renlatec.util.ByteUtils;

/**
 * The Encapsulated Message.
 */
public class EncapsulatedMessage extends Message2 {
	
	/** Protocol Capability Type */
	private byte pct;
	
	/** Length of the encapsulated message */
	private short sem;
	
	/** Encapsulated message */
	private byte[] ecm;
	
    /**
     * The Encapsulated Message.
     */
    public EncapsulatedMessage() {
    	super((byte)33);
    }
    
	@Override
	public void decode(byte[] messageData) throws ProtocolException {
		super.decode(messageData);
		try {
    		ByteBuffer buffer = ByteBuffer.wrap(super.getPayload()).order(ByteOrder.BIG_ENDIAN);
    		this.pct = buffer.get();
    		this.sem = buffer.getShort();
    		// The declared length sizes the array. A negative length, or fewer remaining bytes
    		// than declared, fails and is reported as ProtocolException, while bytes past the
    		// declared length are ignored.
    		this.ecm = new byte[this.sem];
    		buffer.get(this.ecm);
		}catch (Exception e) {
			throw new ProtocolException("failed to decode application message type encapsulated");
		}        
	}   
	
    @Override
	protected byte[] getPayload() {
    	ByteArrayOutputStream baos = new ByteArrayOutputStream();
	    DataOutputStream dos = new DataOutputStream(baos);
	    try {
	    	// Write order must match the read order in decode: capability byte, length, then data.
	    	dos.write(this.pct);
	    	dos.writeShort(this.sem);
			dos.write(this.ecm);
		} catch (IOException e) {
			System.out.println("error on convert to byte array");
		}
		return baos.toByteArray();
	}
	
	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();  
	    sb.append("SEQ: ").append(super.getSequence()).
	       append(" MTP: 0x").append(Integer.toHexString(super.getMessageType())).
           append(" PCT: 0x").append(Integer.toHexString(pct)).
           append(" SEM: ").append(sem).
           append(" ECM: ").append(ByteUtils.toHex(ecm));
	    return sb.toString();
	}

}
