package renlatec.messages;

public class SubIndex {

	/** Sub-index number */
	private short index;
	
	/** the value of index with byte data */
	private byte[] data;
	
	public SubIndex(short index, byte[] data) {
		this.index=index;
		this.data=data;
	}
	
	/**
	 * @return the value of index.
	 */
	public byte[] getData() {
		return data;
	}

	/**
	 * @return the index number.
	 */
	public short getIndex() {
		return index;
	}
	
}
