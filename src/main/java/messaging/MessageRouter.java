package messaging;

import android.util.Log;

import java.io.ByteArrayOutputStream;

import app.protocol.PpstCodec;
import app.protocol.ProtocolException;

/**
 * Gathers received bytes into lines from '$' to the line end, decodes each through PpstCodec and
 * hands the message to its listener. Bytes outside a line and lines that do not decode are dropped.
 */
public class MessageRouter {

    private static final String TAG = "MessageRouter";

    private final MessageListener listener;
    private final ByteArrayOutputStream line = new ByteArrayOutputStream();
    private boolean inLine = false;

    public MessageRouter(MessageListener listener) {
        this.listener = listener;
    }

    public synchronized void route(byte[] data) {
        for (byte b : data) {
            if (PpstCodec.isStartChar(b)) {
                line.reset();
                inLine = true;
            }
            if (!inLine) {
                continue;
            }
            line.write(b);
            if (PpstCodec.isLineEnd(b)) {
                inLine = false;
                try {
                    listener.onMessage(PpstCodec.decode(line.toByteArray()));
                } catch (ProtocolException e) {
                    Log.d(TAG, "Dropped line: " + e.getMessage());
                }
            }
        }
    }
}
