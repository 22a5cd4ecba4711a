/*
 * Delivers a JSON payload of a given type to one or many push receivers, splitting it into several
 * parts when it is too long for one message. The public send methods serialise GCM objects with
 * Gson and build the parts with buildMessages. They hand each part in order to the subclass's
 * transport-specific send, and stop at the first part that fails. sendToDevices groups devices by
 * the sender a getter picks, makes one multicast call per sender, and pairs each returned Result
 * with its device by position. Subclasses supply the message type, size limit, credentials,
 * endpoint and transport.
 */
package com.fenvolia.gcm.messaging.push;

import com.google.gson.Gson;
import com.fenvolia.FCMv1.util.StringByteCodec;
import com.fenvolia.gcm.messaging.GCM;
import com.fenvolia.gcm.messaging.GCMFactory;
import com.fenvolia.gcm.messaging.message.GCMRaw;
import com.fenvolia.gcm.messaging.GCMRawMulti;
import com.fenvolia.gcm.messaging.message.MulticastResult;
import com.fenvolia.gcm.messaging.message.Result;
import com.fenvolia.gcm.messaging.registration.IDevice;
import com.fenvolia.join.exception.ExceptionJoinServer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;
import java.util.logging.Logger;

public abstract class PushSenderBase<TMessage> {

    /**
     * For one device, picks the sender that serves it and the registration id used to address it.
     */
    public static abstract class PushSenderGetter {
        public abstract PushSenderBase get(IDevice device);
        public abstract String getRegId(IDevice device);
    }
    private ArrayList<TMessage> buildMessages(String json, String type, GCMParams params) throws ExceptionJoinServer {
        ArrayList<TMessage> messages = new ArrayList<>();
        //Escape stuff so GCM can send it if it's really big
        String jsonEscaped = json.replace("\\", "\\\\").replace("\"", "\\\"");

        // Length is judged on the escaped form, so each quote or backslash counts as two
        // characters. A payload shorter than the limit is un-escaped back and becomes a single
        // message.
        int maxMessageLength = getMaxMessageLength();
        if (jsonEscaped.length() < maxMessageLength) {
            //Un-escape since it's going to fit within a GCM message
            jsonEscaped = jsonEscaped.replace("\\\"", "\"");
            jsonEscaped = jsonEscaped.replace("\\\\", "\\");
            GCMRaw gcm = new GCMRaw().setType(type).setJson(jsonEscaped);

            try {
                TMessage gcmRaw = buildMessage(gcm, params);
                if (gcmRaw != null)
                    messages.add(gcmRaw);

            } catch (ExceptionJoinServer exceptionFenvoliaServer) {
                // The exception is printed and then rethrown; both send overloads turn it into a
                // failed result.
                exceptionFenvoliaServer.printStackTrace();
                throw exceptionFenvoliaServer;
            }

        } else {
            // Example: with a limit of 3700, an escaped payload of 8000 characters is cut into
            // parts of 3700, 3700 and 600.
            String[] jsonGCM = splitEqually(jsonEscaped, maxMessageLength);
            // One random id, with its dashes removed, is shared by every part of this payload.
            String id = UUID.randomUUID().toString().replace("-", "");
            int len = jsonGCM.length;

            for (int i = 0; i < jsonGCM.length; i++) {
                String multi = jsonGCM[i];
                if (i + 1 < jsonGCM.length) {
                    // Every leading quote or backslash of the next chunk is moved onto this one.
                    // This keeps an escape pair cut at a chunk border inside one part before it is
                    // un-escaped, so a part can exceed the limit by a few characters. If the next
                    // chunk is emptied, the loop ends, since an empty string starts with neither
                    // character.
                    while (jsonGCM[i + 1].startsWith("\"") || jsonGCM[i + 1].startsWith("\\")) {
                        multi += jsonGCM[i + 1].charAt(0);
                        jsonGCM[i + 1] = jsonGCM[i + 1].substring(1);
                    }
                }
                //Un-escape since it's going to fit within a GCM message
                multi = multi.replace("\\\"", "\"");
                multi = multi.replace("\\\\", "\\");

                GCMRawMulti gcmMulti = new GCMRawMulti().setId(id).setMulti(Integer.toString(i + 1)).setValue(multi);
                // Parts are numbered from 1. Only the last one gets the type and the total count.
                boolean last = i + 1 == len;
                if (last) {
                    gcmMulti.setType(type);
                    gcmMulti.setLength(Integer.toString(len));
                }
                messages.add(buildMessage(gcmMulti, params, last));


            }
        }
        return messages;

    }

    protected static final Logger log = Logger.getLogger("PushSender");


    /**
     * Returns an empty list for null or empty devices. Grouping uses a HashMap keyed by sender, so
     * which senders count as the same follows their equals and hashCode, and groups are visited in
     * no fixed order.
     */
    public static <T extends IDevice> ArrayList<GCMResultAndRecord<T>> sendToDevices(String json, String type, List<T> devices, GCMParams params, PushSenderGetter pushSenderGetter) throws IOException {
        ArrayList<GCMResultAndRecord<T>> result = new ArrayList<>();
        if (devices == null || devices.size() == 0)
            return result;

        HashMap<PushSenderBase, ArrayList<T>> devicesBySender = new HashMap<>();
        for (T device : devices) {
            PushSenderBase sender = pushSenderGetter.get(device);
            ArrayList<T> devicesBySenderIndividual = devicesBySender.get(sender);
            if (devicesBySenderIndividual == null) {
                devicesBySenderIndividual = new ArrayList<>();
                devicesBySender.put(sender, devicesBySenderIndividual);
            }
            devicesBySenderIndividual.add(device);
        }
        for (PushSenderBase gcmSender : devicesBySender.keySet()) {
            ArrayList<T> devicesBySenderIndividual = devicesBySender.get(gcmSender);
            PushReceivers gcmReceivers = new PushReceivers();
            for (T device : devicesBySenderIndividual) {
                // Receivers are added in the same order as the devices in the group; the index
                // pairing below depends on that.
                gcmReceivers.add(new PushReceiver(pushSenderGetter.getRegId(device), device.getRegIdData()));
            }
            MulticastResult multicastResultServer = gcmSender.send(json, type, gcmReceivers, params);
            // The i-th result is paired with the i-th device of the group. This assumes the sender
            // returns one Result per receiver, in receiver order, for at least total entries.
            int total = multicastResultServer.getTotal();
            for (int i = 0; i < total; i++) {
                Result resultServer = (Result) multicastResultServer.getResults().get(i);
                T device = devicesBySenderIndividual.get(i);
                result.add(new GCMResultAndRecord<T>(resultServer, device));
            }
        }

        return result;

    }

    /**
     * The capacity is the ceiling of length over size. Example: length 10 and size 4 give capacity
     * 3 and pieces of 4, 4 and 2. Empty text gives an empty array.
     */
    public static String[] splitEqually(String text, int size) {
        // Give the list the right capacity to start with.
        List<String> ret = new ArrayList<String>((text.length() + size - 1) / size);

        for (int start = 0; start < text.length(); start += size) {
            ret.add(text.substring(start, Math.min(text.length(), start + size)));
        }
        return ret.toArray(new String[ret.size()]);
    }

    /**
     * The failure count is 1 and the exception message becomes the error code.
     */
    Result getResultFromException(ExceptionJoinServer ex) {
        return new Result.Builder().success(0).failure(1).errorCode(ex.getMessage()).build();
    }

    public MulticastResult send(GCM gcm, PushReceivers gcmReceivers, GCMParams params) throws IOException {
        String json = new Gson().toJson(gcm);
        return send(json, GCMFactory.getGCMType(gcm.getClass()), gcmReceivers, params);
    }

    public Result send(GCM gcm, PushReceiver gcmReceiver) throws IOException {
        return send(gcm, gcmReceiver, new GCMParams());
    }

    public Result send(GCM gcm, PushReceiver gcmReceiver, GCMParams params) throws IOException {
        return send(new Gson().toJson(gcm), GCMFactory.getGCMType(gcm.getClass()), gcmReceiver, params);
    }

    /**
     * Parts are sent in order. The first part whose success is null or zero ends the loop, and its
     * result is returned; otherwise the last part's result is returned.
     */
    public Result send(String json, String type, PushReceiver receiver, GCMParams params) throws IOException {

        final Integer integerZero = 0;
        ArrayList<TMessage> messages;
        try {
            messages = buildMessages(json, type, params);
        } catch (ExceptionJoinServer exceptionFenvoliaServer) {
            return getResultFromException(exceptionFenvoliaServer);
        }

        Result result = null;
        for (TMessage message : messages) {
            if (message == null)
                continue;
            result = send(message, receiver, params);
            Integer success = result.getSuccess();
            if (success == null || success.intValue() == 0)
                return result;
        }
        if (result == null) {
            // When no part was sent, the result has zero successes and zero failures.
            result = new Result.Builder().success(integerZero).failure(integerZero).build();
        }
        return result;

    }

    public MulticastResult send(String json, String type, PushReceivers receivers, GCMParams params) throws IOException {

        ArrayList<TMessage> messages;
        try {
            messages = buildMessages(json, type, params);
        } catch (ExceptionJoinServer exceptionFenvoliaServer) {
            return new MulticastResult.Builder(0, 1, 0, 0).addResult(getResultFromException(exceptionFenvoliaServer)).build();
        }

        MulticastResult result = null;
        for (TMessage message : messages) {
            if (message == null)
                continue;
            result = send(message, receivers, params);
            // Sending goes on while at least one receiver accepted the part. It stops once none
            // did.
            if (result.getSuccess() == 0)
                return result;
        }
        if (result == null) {
            // When no part was sent, the multicast result is empty with all counts zero.
            result = new MulticastResult.Builder(0, 0, 0, 0).build();
        }
        return result;

    }

    protected abstract int getMaxMessageLength();

    protected abstract StringByteCodec getBase64Implementation();

    protected abstract String getSendEndpoint(PushReceiver receiver) throws IOException;

    protected abstract String getApiAccount(PushReceiver receiver) throws IOException;

    protected abstract String getApiKey(PushReceiver gcmReceiver) throws IOException;

    protected abstract TMessage buildMessage(GCMRaw serverMessage, GCMParams params) throws ExceptionJoinServer;

    protected abstract TMessage buildMessage(GCMRawMulti serverMessage, GCMParams params, boolean last) throws ExceptionJoinServer;

    protected abstract Result send(TMessage message, PushReceiver receiver, GCMParams params) throws IOException;

    protected abstract MulticastResult send(TMessage message, PushReceivers receivers, GCMParams params) throws IOException;
}
