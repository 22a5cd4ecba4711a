/*
 * Turns a message string into one or more backend payloads and delivers them through hooks that
 * each subclass implements. buildMessages keeps a message whole when its escaped form is shorter
 * than getMaxPayloadSize. Otherwise it cuts the message into numbered parts that share a random
 * id, and only the last part carries the type and the part count. sendToDevices groups devices by
 * the sender a SenderResolver picks, sends each group as one multicast and maps the results back
 * to devices by position. sendMulticast and sendRaw send the parts in order and stop at the first
 * part that reports no success.
 */
package com.fenvolia.join.push;

import com.google.gson.Gson;
import com.fenvolia.gcm.messaging.GCM;
import com.fenvolia.gcm.messaging.GCMFactory;
import com.fenvolia.gcm.messaging.GCMRaw;
import com.fenvolia.gcm.messaging.GCMRawMulti;
import com.fenvolia.gcm.messaging.message.MulticastResult;
import com.fenvolia.gcm.messaging.message.Result;
import com.fenvolia.join.drive.IDevice;
import com.fenvolia.join.exception.ExceptionInvalidPush;
import com.fenvolia.join.exception.ExceptionJoinServer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;
import java.util.logging.Logger;

public abstract class GcmPushSender {
    protected final static Logger logger = Logger.getLogger("PushSender");
    /**
     * Limit in characters, checked against the escaped message; a length equal to it or above it
     * takes the split path.
     */
    protected abstract int getMaxPayloadSize();
    protected abstract String getTargetName(PushTarget target);
    protected abstract String getTargetId(PushTarget target);
    /**
     * Each subclass decides what this returns; WnsRawPushSender takes the bearer access token for
     * its requests from it.
     */
    protected abstract String getServiceName(PushTarget target);
    protected abstract com.fenvolia.FCMv1.util.StringByteCodec getAuthProvider();



    /**
     * Supplies, per device, the sender that sendToDevices groups it under and the registration id
     * its PushTarget is built with.
     */
    public static abstract class SenderResolver{
        public abstract GcmPushSender resolveSender(IDevice device);
        public abstract String resolveRegId(IDevice device);
    }

    /**
     * The registration id this sender would deliver to for target, or null when it has none.
     */
    public String resolveRegId(PushTarget target) {
        return target.getRegId();
    }

    /**
     * Backslashes are doubled and quotes get a backslash only so the message can be measured and
     * cut. Each whole message or chunk is unescaped again before it is wrapped, so receivers get
     * the original text.
     */
    private ArrayList buildMessages(String message, String type, PushOptions pushOptions) throws ExceptionInvalidPush {

        ArrayList messages = new ArrayList();

        String preppedMessage = message.replace("\\", "\\\\").replace("\"", "\\\"");
        int maxCharacters = getMaxPayloadSize();
        // Strictly less: with a limit of 4700, an escaped message of exactly 4700 characters is
        // split into parts.
        if (preppedMessage.length() < maxCharacters) {
            String actualMessage = preppedMessage.replace("\\\"", "\"").replace("\\\\", "\\");
            GCMRaw gcm = new GCMRaw();
            gcm.setType(type);
            gcm.setJson(actualMessage);
            Object m;
            try {
                m = buildRawMessage(gcm, pushOptions);
                // A null from buildRawMessage means there is nothing to send, so the list can come
                // back empty.
                if (m != null) {
                     messages.add(m);
                }
            } catch (ExceptionJoinServer e) {
                e.printStackTrace();
                throw e;
            }
        } else {
            String[] messagesSplit = splitString(preppedMessage, maxCharacters);
            // One id for all parts of this message, set on each GCMRawMulti so the parts belong
            // together.
            String id = UUID.randomUUID().toString().replace("-", "");
            int length = messagesSplit.length;
            int i = 0;
            for (String messageSplit : messagesSplit) {
                i++;
                // Move leading quotes and backslashes of the next chunk onto this one so escape sequences are not split
                if (i < messagesSplit.length){
                    while(messagesSplit[i].startsWith("\"") || messagesSplit[i].startsWith("\\")){
                        messageSplit += messagesSplit[i].charAt(0);//Add the character to the string
                        messagesSplit[i] = messagesSplit[i].substring(1);//Remove the character from the next string
                    }
                }


                String preppedMessageSplit = messageSplit.replace("\\\"", "\"").replace("\\\\", "\\");
                GCMRawMulti multi = new GCMRawMulti();
                multi.setId(id);
                // Parts are numbered from 1, because i is incremented before use; the last part
                // has i equal to length.
                multi.setMulti(Integer.toString(i));
                multi.setValue(preppedMessageSplit);
                boolean isLast = i == length;
                if (isLast) {
                    multi.setType(type);
                    multi.setLength(Integer.toString(length));
                }
                messages.add(buildMultiMessage(multi, pushOptions, isLast));
            }

        }
        return messages;

    }
    protected abstract Object buildRawMessage(GCMRaw gcm, PushOptions pushOptions) throws ExceptionInvalidPush;

    protected abstract Object buildMultiMessage(GCMRawMulti gcm, PushOptions pushOptions, boolean last) throws ExceptionInvalidPush;

    /**
     * Returns one DeviceResult per device, grouped by sender, or an empty list for a null or empty
     * device list.
     */
    public static ArrayList sendToDevices(String message, String type, List devices, PushOptions options, SenderResolver senderResolver) {
        ArrayList result = new ArrayList();
        if (devices == null || devices.size() == 0) return result;

        DeviceResult deviceResult;
        Result wnsResult;

        // Keyed by the sender object the resolver returns, so devices share a multicast only when
        // they resolve to equal senders.
        HashMap<GcmPushSender, ArrayList> mapsToDevices = new HashMap<>();
        Iterator deviceIterator = devices.iterator();
        while (deviceIterator.hasNext()) {
            IDevice device = (IDevice) deviceIterator.next();
            GcmPushSender pushSender = senderResolver.resolveSender(device);
            ArrayList devicesForSender = mapsToDevices.get(pushSender);
            if (devicesForSender == null) {
                devicesForSender = new ArrayList();
                mapsToDevices.put(pushSender, devicesForSender);
            }
            devicesForSender.add(device);
        }

        Iterator it = mapsToDevices.keySet().iterator();
        while (it.hasNext()) {
            GcmPushSender pushSender = (GcmPushSender) it.next();
            ArrayList devicesForSender = mapsToDevices.get(pushSender);
            PushTargets targets = new PushTargets();
            Iterator iterator = devicesForSender.iterator();
            while (iterator.hasNext()) {
                IDevice device = (IDevice) iterator.next();
                // Targets are added in the same order as devicesForSender, which the index pairing
                // below depends on.
                PushTarget target = new PushTarget(senderResolver.resolveRegId(device), device.getRegIdData());
                targets.add(target);
            }
            MulticastResult wnsMulticastResult = pushSender.sendMulticast(message, type, targets, options);
            // The i-th result is paired with the i-th device of this group, so a sender must
            // report results in target order.
            for (int i = 0; i < wnsMulticastResult.getTotal(); i++) {
                wnsResult = (Result) wnsMulticastResult.getResults().get(i);
                IDevice device = (IDevice) devicesForSender.get(i);
                deviceResult = new DeviceResult(wnsResult, device);
                result.add(deviceResult);
            }
        }
        return result;
    }

    /**
     * Cuts str into pieces of skipSize characters, with a shorter last piece. Example: "abcdefg"
     * with 3 gives an array of (7+2)/3 = 3: "abc", "def", "g". An empty string gives an empty
     * array; skipSize must be positive.
     */
    public static String[] splitString(String str, int skipSize) {
        String[] splited = new String[(str.length() + skipSize - 1) / skipSize];
        int counter = 0;
        for (int i = 0; i < str.length(); i = i + skipSize) {
            splited[counter] = str.substring(i, Math.min(str.length(), i + skipSize));
            counter++;
        }
        return splited;
    }

    protected abstract MulticastResult sendMulticastMessage(Object message, PushTargets regIds, PushOptions options);

    protected abstract Result sendMessage(Object message, PushTarget regId, PushOptions options);

    /**
     * Builds a single failed result whose error code is the exception message.
     */
    Result errorResult(ExceptionJoinServer e) {
        return new Result.Builder()
                .success(0)
                .failure(1)
                .errorCode(e.getMessage())
                .build();

    }

    /**
     * Every non-null part goes to all targets. The result of the last part sent is returned, or of
     * the first part with zero successes.
     */
    public MulticastResult sendMulticast(String message, String type, PushTargets regIds, PushOptions options) {
        ArrayList backendMessages;
        try {
            backendMessages = buildMessages(message, type, options);
        } catch (ExceptionJoinServer e) {
            // A message that could not be built becomes a multicast result holding one failure
            // with the exception message.
            return new MulticastResult.Builder(0, 1, 0, 0).addResult(errorResult(e)).build();
        }
        MulticastResult lastResult = null;
        for (Object backendMessage : backendMessages) {
            if (backendMessage == null) {
                continue;
            }
            lastResult = sendMulticastMessage(backendMessage, regIds, options);
            // Parts after a part with zero successes are not sent.
            if (lastResult.getSuccess() == 0) return lastResult;
        }
        // When nothing was sent, for example because every part was null, the result is all zeros.
        return lastResult == null ? new MulticastResult.Builder(0, 0, 0, 0).build() : lastResult;
    }

    /**
     * Same as sendGcmWithContext with a default PushOptions.
     */
    public Result sendGcm(GCM gcm, PushTarget regId) {
        return sendGcmWithContext(gcm, regId, new PushOptions());
    }
    public Result sendGcmWithContext(GCM gcm, PushTarget regId, PushOptions options) {
        // The wire type comes from the GCM class, and the object itself is serialized with Gson as
        // the message body.
        String type = GCMFactory.getGCMType(gcm.getClass());
        String message = new Gson().toJson(gcm);
        return sendRaw(message, type, regId, options);
    }

    /**
     * Single-target form of sendMulticast: a build failure becomes errorResult, and parts go out
     * one by one.
     */
    public Result sendRaw(String message, String type, PushTarget regId, PushOptions options) {
        ArrayList backendMessages;
        try {
            backendMessages = buildMessages(message, type, options);
        } catch (ExceptionJoinServer e) {
            return errorResult(e);
        }
        Result lastResult = null;
        for (Object backendMessage : backendMessages) {
            if (backendMessage == null) {
                continue;
            }
            lastResult = sendMessage(backendMessage, regId, options);
            Integer success = lastResult.getSuccess();
            // Moves on only while a part reports a non-null, non-zero success count; otherwise
            // that part's result is returned at once.
            if (success != null && success != 0) continue;
            return lastResult;
        }
        // No parts were sent, so zero successes and zero failures are reported.
        if (lastResult == null) {
            lastResult = new Result.Builder().success(0).failure(0).build();
        }
        return lastResult;
    }
}
