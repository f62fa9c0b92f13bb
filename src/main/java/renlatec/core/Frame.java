package renlatec.core;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import renlatec.crypto.KeyCipher;
import renlatec.messages.StatusMessage;
import renlatec.util.ByteUtils;
import renlatec.util.Crc16;

/**
 * Open protocol frame
 */
public class Frame {
	
	/** Frame ID Number */
	private int id;
	
	/** Frame Version Number */
	private byte version;
	
	/** Open protocol message */
	private Message2 message;
	
	/** Cipher key of the frame */
	byte[] key;
	
    /**
     * Open Protocol Frame
     * 
     * @param messageVersion the message version
     */
    public Frame(byte messageVersion) {
    	if(messageVersion < 101 || messageVersion > 102) throw new IllegalArgumentException("invalide open protocol version: " + messageVersion);
    	this.version = messageVersion;
    }
    
    /**
     * Create copy of frame.
     * @return copied frame.
     */
    public Frame copy() {
    	Frame result = new Frame(this.version);
    	result.id = id;
    	result.key = key;
    	StatusMessage ss = new StatusMessage();
    	ss.setSequence(message.getSequence());
    	ss.setMst(message.getMessageType());
    	result.message = ss;
    	return result;
    }
    
    /**
     * Return open protocol message.
     * @return open protocol message
     */
    public Message2 getMessage() {
    	return this.message;
    }
    
    public byte[] toBytes() {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        DataOutputStream dos = new DataOutputStream(baos);
        try {
        	dos.writeInt(id);
			dos.write(this.version);
	        byte[] msgData = message.encode();
	        if(this.version==101) {
	        	dos.write(msgData);
	        	Crc16 crc = new Crc16();
	        	crc.update(baos.toByteArray());
	            short crcActual = crc.value();
	            baos.reset();
	            // build again 
	            dos.write(ByteUtils.intToBytes(id));
	            dos.write(this.version);
	            dos.write(msgData);
	            dos.writeShort(crcActual);
		    }else if(this.version==102) {
		    	byte[] encrypData = KeyCipher.encrypt(msgData, key != null ? key : Parser.getDefaultKey());
		    	dos.write(encrypData);
		    	// crc
		    	Crc16 crc = new Crc16();
	        	crc.update(baos.toByteArray());
	        	dos.writeShort(crc.value());
		    }		       
	        dos.close();
		} catch (IOException e) {
			System.out.println("error on convert to byte array");
		}
        return baos.toByteArray();
    }

    /**
     * @return the protocol id.
     */
    public int getId() {
        return id;
    }

    /**
     * @return the protocol version.
     */
    public byte getVersion() {
        return version;
    }
    
    /**
     * Set the protocol message.
     * @param message
     */
    public void setMessage(Message2 message) {
        this.message = message;
    }
    
    /**
     * Set the id of frame
     * @param id the protocol id
     */
    public void setId(int id) {
        this.id = id;
    }

    @Override
    public String toString() {
        String header="IDN: " + this.id + " VER: " + this.version;        
        return header + " " + this.message.toString();
    }

}
