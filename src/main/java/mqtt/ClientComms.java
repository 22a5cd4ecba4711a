/*
 * Holds an MQTT client's connection state, guards connection attempts against that state and
 * builds messages for publishing. connectWithToken refuses to start while a connection is open,
 * opening, closing or closed, each case with its own reason code, and records the attempt's token
 * and user context. publish wraps the payload in an MqttMessage and hands it to publishMessage.
 * connect delegates to connectWithTimeout, and setCallback keeps the callback and passes it to the
 * ClientState.
 */
package mqtt;

import mqtt.internal.ClientState;
import mqtt.internal.ExceptionFactory;
import mqtt.logging.MessageCatalog;

public class ClientComms
{
	protected ClientState clientState;
	private static final String className;
	private Callback callback;
	private boolean closing = false;
	private ConnectToken currentToken;
	private Object userContext;
	static Class clazz;
	private static int defaultTimeout;
	
    static 
    {
        // Caches the Class object in clazz on first use and takes its name for the logger lookup.
        className = ((ClientComms.clazz != null) ? ClientComms.clazz : (ClientComms.clazz = ClientComms.class)).getName();
        MessageCatalog.getLogger("org.eclipse.paho.client.mqttv3.internal.nls.logcat", ClientComms.className);
        ClientComms.defaultTimeout = 1000;
    }
    
    public ClientComms(final String s, final String s2, final Persistence persistence, final PingSender pingSender) {
        throw null;
    }
    
    public Token connectWithToken(final ConnectToken currentToken, final Object userContext, final ActionListener listener) {
        try {
            if (this.clientState.isConnected()) {
                // The state checks run before any field is updated, so a refused attempt keeps
                // currentToken and userContext from the earlier attempt.
                throw ExceptionFactory.create(32100);
            }
            if (this.clientState.isConnecting()) {
                throw new MqttException(32110);
            }
            if (this.clientState.isDisconnecting()) {
                throw new MqttException(32102);
            }
            if (this.clientState.isClosed()) {
                throw new MqttException(32111);
            }
            this.currentToken = currentToken;
            this.userContext = userContext;
            // The option values are read but not used here
            currentToken.isCleanSession();
            currentToken.isAutomaticReconnect();
            new Integer(currentToken.getConnectionTimeout());
            new Integer(currentToken.getKeepAliveInterval());
            currentToken.getUserName();
            currentToken.getPassword();
            currentToken.getWillMessage();
            throw null;
        } catch (Throwable thrown) {
            // Any throwable caught here, including checked exceptions, is rethrown unchanged
            // through sneakyThrow without a throws clause.
            throw sneakyThrow(thrown);
        }
    }

    public Token connectWithTimeout(long i, Object userContext, ActionListener paramActionListener)
    {
    	new Long(i);
    	throw null;
 	}

    public Token connect(Object userContext, ActionListener paramActionListener)
    {
	    // Uses a fixed timeout value of 30000.
	    return connectWithTimeout(30000L, userContext, paramActionListener);
    }

	public boolean isConnected()
	{
		return clientState.isConnected();
	}

    public DeliveryToken publishMessage(String topic, MqttMessage message, Object userContext, ActionListener listener) {
        throw null;
    }
    
    public DeliveryToken publish(String topic, byte[] payload, int qos, boolean retained,
			Object userContext, ActionListener listener) {
    	MqttMessage message = new MqttMessage(payload);
		// setQos rejects values outside 0 to 2 with IllegalArgumentException before publishMessage
		// is reached.
		message.setQos(qos);
		message.setRetained(retained);
		return publishMessage(topic, message, userContext, listener);
	}

    public void disconnect() {
        throw null;
    }
  
  public void setCallback(Callback callback) {
		this.callback = callback;
		// Passed on so ClientState holds the same callback as this object.
		clientState.setCallback(callback);
	}

    // Rethrows checked exceptions without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so the original throwable is thrown as is; the
        // RuntimeException return type only lets callers write throw sneakyThrow(...).
        throw (T) thrown;
    }
}
