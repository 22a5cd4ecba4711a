/*
 * MQTT exception with reason code 0 and no cause; its message comes from ErrorMessages for that
 * code.
 */
package mqtt;

public class MqttDefaultException extends MqttException{
	
	public MqttDefaultException() {
		super(0);
	}
}
