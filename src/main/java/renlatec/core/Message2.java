/*
 * Holds a protocol message as a sequence number, a one-byte type and a payload, and converts it to
 * and from bytes. Decode splits a big-endian buffer into the three fields, and encode writes them
 * back in the same order. Subclasses override decode to parse the raw payload further. They also
 * override getPayload, so encode emits their own fields instead of the stored bytes.
 */
package renlatec.core;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import renlatec.exception.ProtocolException;
import renlatec.util.ByteUtils;

/**
 * Open protocol message
 */
public class Message2 {
	
	/** Message Type */
    private byte messageType;
    
    /** Message Sequence Number */
    private int sequence;
    
    /** Message Payload */
    private byte[] payload;

    /**
     * Open Protocol Message
     */
    public Message2(byte messageType) {
    	this.messageType=messageType;
    	payload = new byte[0];
    }
    
    /**
     * Open Protocol Message
     */
    public Message2(byte[] messageData) throws ProtocolException {
    	decode(messageData);
    }
    
    public void decode(byte[] messageData) throws ProtocolException {    	
    	try {
    		ByteBuffer buffer = ByteBuffer.wrap(messageData).order(ByteOrder.BIG_ENDIAN);
            this.sequence = buffer.getInt();
            this.messageType = buffer.get();
            // Everything after the 4-byte sequence and the 1-byte type is payload, so 7 input
            // bytes give a 2-byte payload. Fewer than 5 bytes, or null input, fails and is
            // reported as ProtocolException.
            this.payload = new byte[messageData.length-5];
            buffer.get(this.payload);
		} catch (Exception e) {
			throw new ProtocolException("failed to decode application message");
		}        
    }

    public byte[] encode() {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        DataOutputStream dos = new DataOutputStream(baos);
        try {
        	dos.writeInt(sequence);
			dos.write(messageType);
	        // Calls the overridable getPayload, so for a subclass the output reflects its fields
	        // rather than the payload stored by decode.
	        dos.write(this.getPayload());
	        dos.close();
		} catch (IOException e) {
			System.out.println("error on convert to byte array");
		}
        
        return baos.toByteArray();
    }
    
    /**
     * In{@link StatusMessage} the payload got status filed.
     * @return payload value.
     */
    protected byte[] getPayload() {
		return this.payload;
	}
    
    /**
     * @return the message type.
     */
    public byte getMessageType() {
        return messageType;
    }

    /**
     * @return the sequence number.
     */
    public int getSequence() {
        return sequence;
    }

    /**
     * Set the sequence number of application message.
     * @param sequence
     */
    public void setSequence(int sequence) {
        this.sequence = sequence;
    }
    
    @Override
    public String toString() {
        return "SEQ: " + this.sequence + " MTP: 0x" + Integer.toHexString(this.messageType) + "\n" + 
        	   ByteUtils.toHex(this.payload);
    }

}
