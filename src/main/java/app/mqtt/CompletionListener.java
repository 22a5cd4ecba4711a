package app.mqtt;

import mqtt.ActionListener;
import mqtt.Token;

import reactive.CompletableEmitter;

/**
 * Bridges a client action listener to a Completable emitter.
 */
public final class CompletionListener implements mqtt.ActionListener
{
    final CompletableEmitter emitter;

    CompletionListener(CompletableEmitter emitter)
    {
        this.emitter = emitter;
    }

    @Override
    public void onSuccess(Token asyncActionToken)
    {
        this.emitter.onComplete();
    }

    @Override
    public void onFailure(Token asyncActionToken, Throwable exception)
    {
        // A null failure cause is replaced so onError always receives a non-null throwable.
        this.emitter.onError(exception != null ? exception : new RuntimeException("Unknown Error"));
    }
}
