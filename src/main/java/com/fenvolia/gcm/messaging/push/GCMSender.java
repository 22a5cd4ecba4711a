/*
 * Turns text payloads into GCM messages and delivers them through a Sender. Single-part and
 * multi-part payloads both become data fields, and every message gets the same delivery options
 * from GCMParams. A send to one receiver goes through the multicast path and is then reduced to
 * one Result. Subclasses supply the key, account, endpoint and codec.
 */
package com.fenvolia.gcm.messaging.push;

import com.fenvolia.gcm.messaging.message.GCMRaw;
import com.fenvolia.gcm.messaging.GCMRawMulti;
import com.fenvolia.gcm.messaging.message.InvalidRequestException;
import com.fenvolia.gcm.messaging.message.Message;
import com.fenvolia.gcm.messaging.message.MulticastResult;
import com.fenvolia.gcm.messaging.message.Result;
import com.fenvolia.gcm.messaging.message.Sender;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public abstract class GCMSender extends PushSenderBase<Message> {


    /**
     * Idle delay is off, priority is high and dry-run follows params. A collapse key is set only
     * when given. Time to live falls back to a fixed 1419100 when params give none.
     */
    protected void addBuilderProperties(GCMParams params, Message.Builder builder) {
        builder.delayWhileIdle(false).priority(Message.Priority.HIGH).dryRun(params.isDryRun());


        String collapseKey = params.getCollapseKey();
        if (collapseKey != null)
            builder.collapseKey(collapseKey);

        Integer timeToLive = params.getTimeToLive();
        if (timeToLive != null)
            builder.timeToLive(timeToLive);
        else {
            builder.timeToLive(1419100);
        }
    }

    @Override
    protected Message buildMessage(GCMRaw gcm, GCMParams params) {
        Message.Builder builder = new Message.Builder()
                .addData("type", gcm.getType())
                .addData("json", gcm.getJson());
        addBuilderProperties(params, builder);

        return builder.build();
    }

    @Override
    protected Result send(Message message, PushReceiver receiver, GCMParams params) throws IOException {
        // The single receiver is wrapped so that one method does the network work. The reduced
        // Result takes its counts from the multicast totals, and its ids and error from the first
        // per-receiver result.
        MulticastResult multicastResult = send(message, new PushReceivers(receiver), params);
        Result.Builder result = new Result.Builder();
        // A null multicast result is reported as one failure with error code "unknown".
        if (multicastResult == null) {
            result
                    .success(0)
                    .failure(1)
                    .errorCode("unknown");
        } else {
            result
                    .success(multicastResult.getSuccess())
                    .failure(multicastResult.getFailure());
            List<Result> allResult = multicastResult.getResults();
            // With an empty results list, only the success and failure counts are set.
            if (allResult.size() > 0) {
                Result resultFirst = allResult.get(0);
                result
                        .failedRegistrationIds(resultFirst.getFailedRegistrationIds())
                        .messageId(resultFirst.getMessageId())
                        .errorCode(resultFirst.getErrorCodeName())
                        .canonicalRegistrationId(resultFirst.getCanonicalRegistrationId());
            }
        }
        return result.build();

    }

    @Override
    protected Message buildMessage(GCMRawMulti serverMessage, GCMParams params, boolean last) {
        Message message;
        // Every part carries the shared id, its 1-based position and its slice of the payload.
        // Only the last part adds type and part count, matching what buildMessages sets on the
        // final GCMRawMulti.
        Message.Builder builder = new Message.Builder()
                .addData("id", serverMessage.getId())
                .addData("multi", serverMessage.getMulti())
                .addData("value", serverMessage.getValue());
        addBuilderProperties(params, builder);
        if (last) {
            builder
                    .addData("type", serverMessage.getType())
                    .addData("length", serverMessage.getLength());
        }
        message = builder.build();
        return message;
    }

    @Override
    protected MulticastResult send(Message message, PushReceivers receivers, GCMParams params) throws IOException {
        ArrayList<String> regIds = receivers.getRegIds();
        try {
            // A new Sender is made on every call from the subclass getters, each given null as the
            // receiver, so all registration ids share one key, account and endpoint.
            return new Sender(getApiKey(null), getApiAccount(null), getSendEndpoint(null), getBase64Implementation()).send(message, regIds, 5);
        } catch (InvalidRequestException invalidRequestException) {
            return new MulticastResult.Builder(0, 1, 0, 0).addResult(
                    new Result.Builder().errorCode(invalidRequestException.getDescription()).failedRegistrationIds(regIds).build()
            ).build();
        }

    }


    @Override
    protected int getMaxMessageLength() {
        // Escaped payloads of 3700 characters or more are split by buildMessages into parts of
        // this size.
        return 3700;
    }
}
