/*
 * Sender base for MQTT-style delivery, where a message is a push carrying text and values rather
 * than raw JSON. Each message is decoded into an IFTTTMessage that is handed to every target
 * through sendToTarget, which subclasses supply. The success and failure counts are summed into
 * one multicast result. Split messages are refused, and the size limit is set high so that
 * splitting seldom applies.
 */
package com.fenvolia.join.push;

import com.google.gson.Gson;
import com.fenvolia.gcm.messaging.GCMPush;
import com.fenvolia.gcm.messaging.GCMRaw;
import com.fenvolia.gcm.messaging.GCMRawMulti;
import com.fenvolia.gcm.messaging.message.MulticastResult;
import com.fenvolia.gcm.messaging.message.Result;
import com.fenvolia.ifttt.IFTTTMessage;
import com.fenvolia.join.drive.Push;
import com.fenvolia.join.exception.ExceptionInvalidPush;

import java.util.ArrayList;

public abstract class MqttPushSender extends GcmPushSender {
    @Override
    protected String getServiceName(PushTarget target) {
        return "MQTT";
    }

    @Override
    protected int getMaxPayloadSize() {
        // Large enough that most messages stay whole, since buildMultiMessage refuses split parts.
        return 1000000;
    }

    @Override
    protected MulticastResult sendMulticastMessage(Object message, PushTargets targets, PushOptions options) {
        return sendToAll((IFTTTMessage) message, targets, options);
    }

    @Override
    protected IFTTTMessage buildRawMessage(GCMRaw gcmRaw, PushOptions options) throws ExceptionInvalidPush {
        // The raw JSON is read as a GCMPush. Returning null for a missing push, empty text or no
        // values makes buildMessages skip the message, so nothing is sent.
        GCMPush gcmPush = new Gson().fromJson(gcmRaw.getJson(), GCMPush.class);
        Push push = gcmPush.getPush();
        if (push == null) {
            return null;
        }
        String text = push.getText();
        if (text == null || "".equals(text)) {
            return null;
        }
        IFTTTMessage message = new IFTTTMessage(push.getText(), push.getValuesArray());
        if (!message.hasAnyValue()) return null;
        return message;
    }

    @Override
    protected IFTTTMessage buildMultiMessage(GCMRawMulti gcmRawMulti, PushOptions options, boolean isLastRawMulti) throws ExceptionInvalidPush {
        // Any message reaching the split path fails here with ExceptionInvalidPush.
        throw new ExceptionInvalidPush("MQTT Pushes should not be multiple messages");
    }

    protected abstract Result sendToTarget(IFTTTMessage ifttt, PushTarget regId, PushOptions options);

    /**
     * Sends to the targets one at a time, in order, and keeps one result per target in the same
     * order. The multicast result's first two builder arguments are the summed success and failure
     * counts.
     */
    protected MulticastResult sendToAll(IFTTTMessage ifttt, PushTargets devices, PushOptions options) {
        ArrayList<Result> results = new ArrayList<>();
        int totalSuccess = 0;
        int totalFailure = 0;
        Result tempResult;
        for (PushTarget device : devices) {
            tempResult = sendToTarget(ifttt, device, options);
            totalSuccess += tempResult.getSuccess();
            totalFailure += tempResult.getFailure();
            results.add(tempResult);
        }

        MulticastResult.Builder builder = new MulticastResult.Builder(totalSuccess, totalFailure, 0, 0);
        for (Result result : results) {
            builder.addResult(result);
        }
        return builder.build();
    }
}
