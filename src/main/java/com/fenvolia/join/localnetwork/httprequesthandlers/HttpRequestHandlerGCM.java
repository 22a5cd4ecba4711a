package com.fenvolia.join.localnetwork.httprequesthandlers;

import com.fenvolia.common.JsonUtils;
import com.fenvolia.gcm.framework.GcmIntentServiceJoin;
import com.fenvolia.gcm.messaging.GCM;
import com.fenvolia.gcm.messaging.message.GCMRaw;
import com.fenvolia.join.util.ActivityLogger;

import app.httpserver.HttpRequest2;
import app.httpserver.HttpResponse2;

/**
 * Runs a push that another device posts straight to this device's server: a JSON body with the
 * push's "type" and "json" (a GCMRaw, or a GenericPush which carries the same two fields).
 */
public final class HttpRequestHandlerGCM extends HttpRequestHandler {
    public static final Companion Companion = new Companion();

    @Override
    protected String getPath() {
        return Companion.getServerPath();
    }

    @Override
    protected HttpResponse2 handleRequest(HttpRequest2 request) {
        String body = request.getBodyString();
        GCMRaw raw = body == null || body.isEmpty() ? null : JsonUtils.getGson().fromJson(body, GCMRaw.class);
        if (raw == null || raw.getType() == null || raw.getJson() == null) {
            return result(false, "No push in request");
        }
        GCM gcm = GcmIntentServiceJoin.execute(raw);
        if (gcm == null) {
            return result(false, "Couldn't read push of type " + raw.getType());
        }
        ActivityLogger.logLocalNetwork("Received " + raw.getType() + " via local network");
        return result(true, null);
    }

    public static final class Companion {
        private Companion() {
        }

        public final String getServerPath() {
            return "gcm";
        }
    }
}
