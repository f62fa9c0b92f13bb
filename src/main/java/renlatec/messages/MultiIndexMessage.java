/*
 * Models message type 13, whose payload holds a parameter index, a per-entry data length, an entry
 * count and that many entries. Each entry is a 16-bit sub-index followed by exactly that many data
 * bytes. Decode parses this from the raw payload left by the base class, and getPayload writes the
 * same layout from the fields for the base encode.
 */
package renlatec.messages;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import renlatec.core.Message2;
import renlatec.exception.ProtocolException;

public class MultiIndexMessage extends Message2 {
	
	/** Parameter message Index */
	private short pmi;
	
	/** Number of Sub-Indices */
	private short nsi;
	
	/** Length of sub data(payload) */
	private short dfl;
	
	/** Sub-index entries */
	private List subIndices = new ArrayList();

    public MultiIndexMessage() {
    	super((byte)13);
    }
    
	@Override
	public void decode(byte[] messageData) throws ProtocolException {
		super.decode(messageData);
		
		try {
    		ByteBuffer buffer = ByteBuffer.wrap(super.getPayload()).order(ByteOrder.BIG_ENDIAN);
    		this.pmi = buffer.getShort();  
    		this.dfl = buffer.getShort();
    		this.nsi = buffer.getShort();
    		this.subIndices = new ArrayList();
    		// Every entry uses the same length dfl, so with dfl 2 and nsi 3 the loop consumes 3 ×
    		// (2 + 2) = 12 bytes after the 6-byte header.
    		for(int i = 0; i < nsi; i++) {
    			short indx = buffer.getShort();
    			byte[] data = new byte[dfl];
    			buffer.get(data);
    			this.subIndices.add(new SubIndex(indx, data));    			
    		}
    		// A negative count skips the loop and fails this check. This failure and any buffer
    		// underflow are rethrown by the catch below as one generic ProtocolException.
    		if(nsi != this.subIndices.size()) {
    			throw new ProtocolException("failed to decode. Number of sub-index is incoherent.");
    		}
		}catch (Exception e) {
			throw new ProtocolException("failed to decode application message");
		}        
	}  
	
    @Override
	protected byte[] getPayload() {
    	ByteArrayOutputStream baos = new ByteArrayOutputStream();
	    DataOutputStream dos = new DataOutputStream(baos);
	    try {
	    	dos.writeShort(this.pmi);	    	
	    	dos.writeShort(this.dfl);
	    	// The count written here is the list size rather than the stored nsi field.
	    	dos.writeShort(this.subIndices.size());	    	
	    	Iterator it = subIndices.iterator();
	    	while( it.hasNext()) {
	    		SubIndex item = (SubIndex)it.next();
	    		dos.writeShort(item.getIndex());
	    		dos.write(item.getData());
	    	}	    	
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
           append(" PMI: 0x").append(Integer.toHexString(pmi)).
           append(" NSI: 0x").append(Integer.toHexString(subIndices.size()));
	    return sb.toString();
	}

}
