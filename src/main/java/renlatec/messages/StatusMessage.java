package renlatec.messages;

import renlatec.core.Message2;

/**
 * Status message whose payload is a single status byte.
 */
public class StatusMessage extends Message2 {
	
	/** Message status */
    private byte mst;
    
    public StatusMessage() {
    	super((byte)0x00);
    }
    
	@Override
	protected byte[] getPayload() {
		return new byte[] {mst};
	}
	
	/**
	 * In the status first byte is a status value.
	 */
	public void setMst(byte mst) {
		this.mst = mst;
	}
	
	@Override
	public String toString() {
        StringBuilder sb = new StringBuilder();  
        sb.append("SEQ: ").append(super.getSequence()).
           append(" MTP: 0x").append(Integer.toHexString(super.getMessageType())).
           append(" MST: 0x").append(Integer.toHexString(this.mst));
        return sb.toString();
    }

}
