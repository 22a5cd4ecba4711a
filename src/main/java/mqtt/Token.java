/*
 * Handle for an asynchronous MQTT operation, giving access to the listener notified when it
 * completes.
 */
package mqtt;

public interface Token {
	ActionListener getListener();
}
