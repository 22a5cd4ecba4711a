package com.fenvolia.join.localnetwork;

import com.fenvolia.common.JsonUtils;
import com.fenvolia.gcm.framework.GcmIntentServiceJoin;
import com.fenvolia.gcm.messaging.message.GCMRaw;
import com.fenvolia.join.util.ActivityLogger;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import kotlin.jvm.internal.Intrinsics;
import websocket.WebSocketMessage;

/**
 * Text frames from websocket clients are JSON objects. One with a "deviceId" registers the
 * connection as that device's socket, so pushes to it go over the socket; one with "type" and
 * "json" (a GCMRaw, what this device sends on its sockets) is run as a push. A frame may do both.
 */
public final class LocalNetworkMessageHandler {
    public static final Companion Companion = new Companion();

    private LocalNetworkMessageHandler() {
    }

    public static final class Companion {
        private Companion() {
        }

        public final void handle(WebSocketMessage message) {
            Intrinsics.checkNotNullParameter(message, "message");
            JsonObject jsonObject;
            try {
                jsonObject = JsonUtils.getGson().fromJson(message.getMessage(), JsonObject.class);
            } catch (Throwable throwable) {
                ActivityLogger.logLocalNetwork("Websocket message is not JSON: " + throwable.getMessage());
                return;
            }
            if (jsonObject == null) {
                return;
            }
            String deviceId = getString(jsonObject, "deviceId");
            if (deviceId != null) {
                DeviceLocalNetwork.Companion.onSocketRegistered(deviceId, message.getSocket());
            }
            String type = getString(jsonObject, "type");
            String json = getString(jsonObject, "json");
            if (type != null && json != null) {
                GcmIntentServiceJoin.execute(new GCMRaw(type, json));
            }
        }

        private static String getString(JsonObject jsonObject, String key) {
            JsonElement element = jsonObject.get(key);
            if (element == null || element.isJsonNull() || !element.isJsonPrimitive()) {
                return null;
            }
            return element.getAsString();
        }
    }
}
