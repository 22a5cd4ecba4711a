/*
 * Logs the MQTT client's three events (connection lost, message arrived, delivery complete) at
 * verbose level under the tag "MQTT", and does nothing else; MqttConnector installs one on every
 * client it creates.
 */
package app.mqtt;

import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.MqttCallback;
import org.eclipse.paho.client.mqttv3.MqttMessage;

import android.util.Log;

public final class LoggingCallback implements MqttCallback
{
    LoggingCallback()
    {
    }

    @Override
    public void connectionLost(Throwable e)
    {
        // Only the event is logged; the throwable passed in is not written out.
        Log.v("MQTT", "connection lost");
    }

    @Override
    public void messageArrived(String topic, MqttMessage message)
    {
        Log.v("MQTT", "message");
    }

    @Override
    public void deliveryComplete(IMqttDeliveryToken token)
    {
        Log.v("MQTT", "delivery comlpete");
    }
}
