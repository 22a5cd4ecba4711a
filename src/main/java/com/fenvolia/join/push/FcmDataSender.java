package com.fenvolia.join.push;

import com.fenvolia.FCMv1.util.StringByteCodec;
import com.fenvolia.common.App;
import com.fenvolia.common.SharedPrefs;
import com.fenvolia.gcm.messaging.GCMRaw;
import com.fenvolia.gcm.messaging.GCMRawMulti;
import com.fenvolia.gcm.messaging.message.InvalidRequestException;
import com.fenvolia.gcm.messaging.message.Message;
import com.fenvolia.gcm.messaging.message.MulticastResult;
import com.fenvolia.gcm.messaging.message.Result;
import com.fenvolia.gcm.messaging.message.Sender;
import com.fenvolia.join.util.DeviceUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Sends straight to the push service (FCM HTTP v1) as data messages, signed in with the service
 * account in the settings. Without that account no target resolves, so the pushes go through the
 * server instead.
 */
public class FcmDataSender extends GcmPushSender {
    /**
     * The service account's private key and e-mail address, and the push service's send URL.
     */
    public static final String SETTING_ACCOUNT_KEY = "fcmdirectaccountkey";
    public static final String SETTING_ACCOUNT = "fcmdirectaccount";
    public static final String SETTING_SEND_ENDPOINT = "fcmdirectsendendpoint";

    /**
     * Seconds a message is kept for an offline device when the options don't say.
     */
    private static final int DEFAULT_TIME_TO_LIVE = 1419100;

    @Override
    protected int getMaxPayloadSize() {
        return 3700;
    }

    @Override
    protected String getServiceName(PushTarget target) {
        return SharedPrefs.getString2(App.getContext(), SETTING_ACCOUNT_KEY);
    }

    @Override
    protected String getTargetName(PushTarget target) {
        return SharedPrefs.getString2(App.getContext(), SETTING_ACCOUNT);
    }

    @Override
    protected String getTargetId(PushTarget target) {
        return SharedPrefs.getString2(App.getContext(), SETTING_SEND_ENDPOINT);
    }

    @Override
    protected StringByteCodec getAuthProvider() {
        return DeviceUtil.getBase64Codec();
    }

    private boolean hasCredentials(PushTarget target) {
        return isSet(getServiceName(target)) && isSet(getTargetName(target)) && isSet(getTargetId(target));
    }

    private static boolean isSet(String value) {
        return value != null && !"".equals(value);
    }

    @Override
    public String resolveRegId(PushTarget target) {
        if (!hasCredentials(target))
            return null;
        return super.resolveRegId(target);
    }

    protected void addBuilderProperties(PushOptions options, Message.Builder builder) {
        builder.delayWhileIdle(false).priority(Message.Priority.HIGH).dryRun(options.isDryRun());
        Integer timeToLive = options.getTimeToLive();
        builder.timeToLive(timeToLive != null ? timeToLive : DEFAULT_TIME_TO_LIVE);
    }

    @Override
    protected Message buildRawMessage(GCMRaw gcm, PushOptions options) {
        Message.Builder builder = new Message.Builder()
                .addData("type", gcm.getType())
                .addData("json", gcm.getJson());
        addBuilderProperties(options, builder);
        return builder.build();
    }

    /**
     * Parts are numbered from 1; the last one also carries the type and the number of parts.
     */
    @Override
    protected Message buildMultiMessage(GCMRawMulti gcm, PushOptions options, boolean last) {
        Message.Builder builder = new Message.Builder()
                .addData("id", gcm.getId())
                .addData("multi", gcm.getMulti())
                .addData("value", gcm.getValue());
        addBuilderProperties(options, builder);
        if (last) {
            builder.addData("type", gcm.getType())
                    .addData("length", gcm.getLength());
        }
        return builder.build();
    }

    /**
     * One result per target, in the order of the targets.
     */
    @Override
    protected MulticastResult sendMulticastMessage(Object message, PushTargets regIds, PushOptions options) {
        ArrayList<String> ids = regIds.getRegIds();
        PushTarget target = regIds.isEmpty() ? null : regIds.get(0);
        try {
            return new Sender(getServiceName(target), getTargetName(target), getTargetId(target), getAuthProvider()).send((Message) message, ids, 5);
        } catch (InvalidRequestException e) {
            // The push service refused the sender's credentials, which says nothing of the tokens.
            return failedForAll(ids, e.getDescription());
        } catch (IOException e) {
            return failedForAll(ids, e.getMessage());
        }
    }

    private static MulticastResult failedForAll(List<String> ids, String errorCode) {
        MulticastResult.Builder builder = new MulticastResult.Builder(0, ids.size(), 0, 0);
        for (String id : ids) {
            ArrayList<String> failed = new ArrayList<>();
            failed.add(id);
            builder.addResult(new Result.Builder().success(0).failure(1).errorCode(errorCode).failedRegistrationIds(failed).build());
        }
        return builder.build();
    }

    @Override
    protected Result sendMessage(Object message, PushTarget regId, PushOptions options) {
        MulticastResult multicastResult = sendMulticastMessage(message, new PushTargets(regId), options);
        Result.Builder result = new Result.Builder()
                .success(multicastResult.getSuccess())
                .failure(multicastResult.getFailure());
        List<Result> allResults = multicastResult.getResults();
        if (allResults.size() > 0) {
            Result first = allResults.get(0);
            result.failedRegistrationIds(first.getFailedRegistrationIds())
                    .messageId(first.getMessageId())
                    .errorCode(first.getErrorCodeName())
                    .canonicalRegistrationId(first.getCanonicalRegistrationId());
        }
        return result.build();
    }
}
