/*
 * Holds a copy of the first size bytes of a buffer; a size larger than the buffer pads with zeros.
 */
package app.comm2;

import java.util.Arrays;

public class ConnectionStatus {

	private byte[] data;
	
	public ConnectionStatus(byte[] data, int size)
	{
		this.data = Arrays.copyOfRange(data, 0, size);
	}
	
	public byte[] getData() {
		return data;
	}
	
	public int getLength()
	{
		return data.length;
	}
}
