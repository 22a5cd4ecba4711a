/*
 * Receives MQTT client events: connection loss, messages arriving on a topic, and completed
 * deliveries.
 */
package mqtt;

public interface Callback
{
	void connectionLost(Throwable cause);
	void messageArrived(String topic, MqttMessage message);
	void deliveryComplete(DeliveryToken token);
}
