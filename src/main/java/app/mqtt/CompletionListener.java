/*
 * Adapts a Paho asynchronous action callback to an RxJava Completable: whichever action the
 * listener is handed to, its success completes the emitter and its failure errors it, so each MQTT
 * call can be awaited as a Completable.
 */
package app.mqtt;

import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.IMqttToken;

import io.reactivex.CompletableEmitter;

public final class CompletionListener implements IMqttActionListener
{
    /**
     * Owned by one subscription; MqttConnector creates a fresh listener per subscription, so each
     * signal reaches only that subscriber.
     */
    final CompletableEmitter emitter;

    CompletionListener(CompletableEmitter emitter)
    {
        this.emitter = emitter;
    }

    @Override
    public void onSuccess(IMqttToken asyncActionToken)
    {
        this.emitter.onComplete();
    }

    @Override
    public void onFailure(IMqttToken asyncActionToken, Throwable exception)
    {
        // Subscribers always get a non-null error: a RuntimeException with message "Unknown Error"
        // when Paho supplies none.
        this.emitter.onError(exception != null ? exception : new RuntimeException("Unknown Error"));
    }
}
