/*
 * Delivers each push over MQTT. It opens a connector for the target's registration id and waits
 * for the publish to finish, then turns the outcome into a Result: one success, or one failure
 * with the error message as its code.
 */
package com.fenvolia.join.push;

import com.fenvolia.gcm.messaging.message.Result;
import com.fenvolia.ifttt.IFTTTMessage;

import app.mqtt.MqttConnector;

public final class ServerPushSender extends MqttPushSender {
    @Override
    public Result sendMessage(Object message, PushTarget target, PushOptions options) {
        // Single-target sends take the same path as each step of sendToAll.
        return sendToTarget((IFTTTMessage) message, target, options);
    }

    @Override
    protected Result sendToTarget(IFTTTMessage ifttt, PushTarget regId, PushOptions options) {
        Result result;
        MqttConnector mqttConnector = MqttConnector.FACTORY.create2(regId.getRegId());
        MqttConnector connector = mqttConnector;
        String valuesString = ifttt.getPayload().getValuesString();
        String event = ifttt.getEvent();
        // Waits for the publish; the error is null when it went through.
        Throwable it = MqttConnector.sendMessageWithDefaults$default(connector, valuesString, event, null, null, 12, null).blockingGet();
        // A null error means the publish went through.
        if (it == null) {
            result = new Result.Builder().success(1).failure(0).build();
            return result;
        } else {
            // On failure the message id is the message's hash code, and the error code is the
            // Throwable's message.
            result = new Result.Builder().messageId(String.valueOf(ifttt.hashCode())).errorCode(it.getMessage()).failure(1).success(0).build();
            return result;
        }
    }

    @Override
    protected String getTargetName(PushTarget target) {
        // This sender does not support target names; calling this throws.
        throw new AbstractMethodError();
    }

    @Override
    protected com.fenvolia.FCMv1.util.StringByteCodec getAuthProvider() {
        throw new AbstractMethodError();
    }

    @Override
    protected String getTargetId(PushTarget target) {
        throw new AbstractMethodError();
    }
}
