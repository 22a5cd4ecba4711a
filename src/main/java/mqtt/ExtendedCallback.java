/*
 * Adds a notification that a connection completed, flagging whether it was a reconnect and giving
 * the server URI.
 */
package mqtt;

public interface ExtendedCallback extends Callback {
	void reconnectComplete(boolean reconnect, String serverURI);
}
