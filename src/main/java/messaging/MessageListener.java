package messaging;

import app.protocol.PpstCodec;

/**
 * Receives each PPST message that MessageRouter decodes.
 */
public interface MessageListener {
    void onMessage(PpstCodec.Message message);
}
