package mqtt;

import mqtt.internal.ErrorMessages;

/*
 * Here we will differentiate as much as possible using an int for the reason code. But for just an exception (non-mqtt)
 * we just pass the exception and set the reason to zero
 */
@SuppressWarnings("serial")
public class MqttException extends Exception {
	private int reasonCode;
	/**
	 * Kept in its own field; getCause returns this, not the superclass cause.
	 */
	private Throwable cause;
	public Throwable getCause(){
		return cause;
	}

	/*
	 * Diagnosis of the failure
	 */
	public String getMessage(){
		// The text depends only on the reason code; the cause appears only in toString.
		return ErrorMessages.getMessage(reasonCode);
	}
	
	public String toString(){
		// Example: reason 32100 with a cause gives "<message> (32100) - <cause>".
		String result = getMessage() + " (" + reasonCode + ")";
		if (cause != null){
	    	result = result + " - " + cause.toString();
	    } 
		return result;
	}

	public MqttException(int reason){
		super();
		this.reasonCode = reason;
	}
	
	public MqttException(Throwable cause){
		super(); 
		this.reasonCode = 0;
		this.cause = cause;
	}
	
	public MqttException(int reason, Throwable cause){
		super();
		this.reasonCode = reason;
		this.cause = cause; 
	}
}
