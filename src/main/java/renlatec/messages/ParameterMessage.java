/*
 * Models message type 38, whose payload is three big-endian 16-bit values: a parameter set id and
 * two parameters. Decode reads them from the raw payload the base class stored. getPayload writes
 * them back in the same order, so the base encode emits a 6-byte payload.
 */
package renlatec.messages;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import renlatec.core.Message2;
import renlatec.exception.ProtocolException;

/**
 * Parameter set message (type 38).
 */
public class ParameterMessage extends Message2 {
	
	/** Parameter set id */
    private short id = 0;	
	
	/** First parameter */
	private short prm1 = -1;
	
	/** Second parameter */
	private short prm2 = -1;
	
    /**
     * Until decode runs, id is 0 and both parameters are -1.
     */
    public ParameterMessage() {
    	super((byte)38);
    }
    
	@Override
	public void decode(byte[] messageData) throws ProtocolException {
		super.decode(messageData);
		
		try {
    		ByteBuffer buffer = ByteBuffer.wrap(super.getPayload()).order(ByteOrder.BIG_ENDIAN);
    		// For payload 00 05 00 0A FF FF this yields id 5, prm1 10 and prm2 -1. Fewer than 6
    		// bytes fails as ProtocolException, and any extra bytes are ignored.
    		this.id = buffer.getShort();  
    		this.prm1 = buffer.getShort();
    		this.prm2 = buffer.getShort();
		}catch (Exception e) {
			throw new ProtocolException("failed to decode application message");
		}   
		
	}       
	    
    /**
     * The payload holds the parameter set id and both parameters.
     */
	@Override
	protected byte[] getPayload() {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
	    DataOutputStream dos = new DataOutputStream(baos);
	    try {
			dos.writeShort(this.id);
			dos.writeShort(this.prm1);
			dos.writeShort(this.prm2);
		} catch (IOException e) {
			System.out.println("error on convert to byte array");
		}
		return baos.toByteArray();
	}
	
	/**
	 * @return the ID of the parameter set.
	 */
	public short getId() {
		return this.id;
	}
	
	/**
	 * @return the first parameter.
	 */
	public int getPrm1() {
		// Widening the short to int keeps its sign, so -1 stays -1.
		return this.prm1;
	}
	
    /**
     * @return the second parameter.
     */
	public int getPrm2() {
		return this.prm2;
	}
	
	@Override
	public String toString() {
        StringBuilder sb = new StringBuilder();  
        sb.append("SEQ: ").append(super.getSequence()).
           append(" MTP: 0x").append(Integer.toHexString(super.getMessageType())).
           append(" ID: 0x").append(Integer.toHexString(this.id)).
           append(" PRM1: 0x").append(Integer.toHexString(this.prm1)).
           append(" PRM2: 0x").append(Integer.toHexString(this.prm2));
        return sb.toString();
    }

}
