/*
 * Receives Firebase data messages, turns each into a GCM command and runs it. A message without a
 * "multi" field is handled at once. A split message is added to the shared static GCMMultiMap by
 * its id and part number. Only when the map reports a complete payload is the entry removed and
 * the joined type and json executed. Both paths go through the static execute, which decrypts the
 * raw json with the given transformer, lets GCMFactory build the typed object through a Gson
 * parse, and calls execute on it. Subclasses change the decryption by overriding processJson.
 */
package com.fenvolia.gcm.framework;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.JsonSyntaxException;
import com.fenvolia.common.App;
import com.fenvolia.common.JsonUtils;
import com.fenvolia.common.Util;
import com.fenvolia.gcm.messaging.GCM;
import com.fenvolia.gcm.messaging.GCMFactory;
import com.fenvolia.gcm.messaging.message.GCMRaw;
import com.fenvolia.log.ActivityLogTabs;

import java.util.Map;

import util.function.Transformer;

public class GcmIntentService extends FirebaseMessagingService {
    /**
     * Static so that parts of one split message, arriving in separate onMessageReceived calls, are
     * gathered in the same place, keyed by the message id.
     */
    private static GCMMultiMap gcmMultiMap = new GCMMultiMap();

    public static GCM execute(GCMRaw gcmRaw, Transformer decrypt) throws Exception {
        // The lambda is the parser GCMFactory is given. On malformed json it logs the raw text
        // under the GCM category and returns null instead of throwing.
        GCM gcm = GCMFactory.get(gcmRaw.getType(), (String) decrypt.call(gcmRaw.getJson()), (json, theClass) -> {
            try {
                return JsonUtils.getGson().fromJson(json, theClass);
            } catch (JsonSyntaxException e) {
                ActivityLogTabs.logWithCategory(App.getContext(), "Error processing gcm: " + json, "GCM");
            }
            return null;
        });
        // A null from the factory is returned as is, with nothing executed.
        if (gcm != null) gcm.execute();
        return gcm;
    }

    private void executeGcm(String type, String json, Transformer decrypt) throws Exception {
        execute(new GCMRaw(type, json), decrypt);
    }

    @Override
    public void onMessageReceived(RemoteMessage message) {

        final String from = message.getFrom();
        Map<String, String> data = message.getData();
        String multi = data.get("multi");
        String typeString = data.get("type");
        try {
            if (multi == null) {
                executeGcm(typeString, data.get("json"), json -> processJson((String) json));
            } else {
                // message split into parts: collect them until all have arrived
                Integer number = Util.parseInt(multi, null);
                // A multi value that does not parse as an integer is dropped without any
                // processing.
                if (number != null) {
                    String id = data.get("id");
                    String value = data.get("value");
                    Integer length = Util.parseInt(data.get("length"), null);
                    GCMMultiMap.GCMComplete complete = gcmMultiMap.add(id, number, value, typeString, length).getComplete();
                    if (complete != null) {
                        // The entry is removed before executing, so a finished id cannot be
                        // completed again, even if execution throws.
                        gcmMultiMap.remove(id);
                        executeGcm(complete.getType(), complete.getJson(), json -> processJson((String) json));
                    }
                }

            }

        } catch (Throwable e) {
            // Any failure, including decryption or command errors, goes to Util.handleException,
            // so this callback does not throw.
            Util.handleException(e);
        }
    }

    protected String processJson(String json) {
        return json;
    }
}
