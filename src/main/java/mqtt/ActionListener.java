/*
 * Callback pair reporting whether an asynchronous MQTT operation, identified by its token,
 * succeeded or failed.
 */
package mqtt;

public interface ActionListener {
	void onSuccess(Token token);
	void onFailure(Token token, Throwable exception);
}
