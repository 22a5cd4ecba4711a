/*
 * MQTT exception that carries only a reason code, with no underlying cause.
 */
package mqtt;

public class MqttCodedException extends MqttException {
	
	public MqttCodedException(int reason) {
		super(reason);
	}
}
