package app.mqtt;

import mqtt.Callback;
import mqtt.DeliveryToken;
import mqtt.MqttMessage;

import android.util.Log;

/**
 * Client callback that only logs each event at verbose level. Neither the message contents nor the
 * connection-loss cause is inspected.
 */
public final class LoggingCallback implements mqtt.Callback
{
    LoggingCallback()
    {
    }

    @Override
    public void connectionLost(Throwable e)
    {
        Log.v("MQTT", "connection lost");
    }

    @Override
    public void messageArrived(String topic, MqttMessage message)
    {
        Log.v("MQTT", "message");
    }

    @Override
    public void deliveryComplete(DeliveryToken token)
    {
        Log.v("MQTT", "delivery comlpete");
    }
}
