/*
 * Receives ConnectionManager events: a successful open, a disconnect, a failed connect with its
 * error, and each chunk of received bytes.
 */
package app.comm2;

import app.comm2.ConnectionManager.CommError;
import app.comm2.ConnectionManager.ConnectionInfo;

public interface CommListener
{
	void onConnected(ConnectionInfo connection);
    void onDisconnected(ConnectionInfo connection);
    void onConnectFailed(ConnectionInfo connection, CommError error);
	void onDataReceived(ConnectionStatus data);
}
