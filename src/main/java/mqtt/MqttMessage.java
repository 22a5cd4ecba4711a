/*
 * Holds an MQTT payload with its quality-of-service level, retained flag and duplicate flag; the
 * defaults are QoS 1 and not retained. Each public setter calls checkMutable first, and setPayload
 * rejects a null payload.
 */
package mqtt;

public class MqttMessage {
	private boolean mutable = true; // start off mutable
	private byte[] payload;
	private int qos = 1;
	private boolean retained = false;
	private boolean duplicate = false;
	
	public MqttMessage(byte[] payload) {
		setPayload(payload);
	}
	
	public static void validateQos(int qos) {
		// Valid levels are 0, 1 and 2; anything else throws IllegalArgumentException.
		if ((qos < 0) || (qos > 2)) {
			throw new IllegalArgumentException();
		}
	}
  
	protected void checkMutable() {
		if (!mutable) {
			throw new IllegalStateException();
		}
	}
	public byte[] getPayload() {
		return payload;
	}
	public int getQos() {
		return qos;
	}
	public boolean isDuplicate() {
		return duplicate;
	}
	public boolean isRetained() {
		return retained;
	}
	protected void setDuplicate(boolean duplicate) {
		this.duplicate = duplicate;
	}
	public void setPayload(byte[] payload) {
		checkMutable();
		if (payload == null) {
			throw new NullPointerException(); 
		}
		this.payload = payload;
	}
	public void setQos(int qos) {
		checkMutable();
		validateQos(qos);
		this.qos = qos;
	}
	public void setRetained(boolean retained) {
		checkMutable();
		this.retained = retained;
	}
	public String toString() {
		// Decodes the payload bytes with the platform's default charset.
		return new String(payload);
	}
}
