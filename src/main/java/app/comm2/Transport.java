/*
 * One byte link that ConnectionManager opens, reads and writes with millisecond timeouts, then
 * closes.
 */
package app.comm2;

import java.io.IOException;

public interface Transport {

	void open() throws IOException;
    void close() throws IOException;
    int read(byte[] dest, int timeoutMillis) throws IOException;
    int write(byte[] src, int timeoutMillis) throws IOException;
    boolean isConnected();
}
