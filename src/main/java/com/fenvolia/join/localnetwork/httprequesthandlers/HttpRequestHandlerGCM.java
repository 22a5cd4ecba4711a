package com.fenvolia.join.localnetwork.httprequesthandlers;

import com.fenvolia.common.AndroidUtils;
import com.fenvolia.common.JsonUtils;
import com.fenvolia.common.Util;
import com.fenvolia.gcm.framework.GcmIntentServiceJoin;
import com.fenvolia.gcm.messaging.GCM;
import com.fenvolia.gcm.messaging.message.GCMRaw;
import com.fenvolia.join.drive.v2.client.ClientGoogleDrive;
import com.fenvolia.join.server.HTTPStatusCode;
import com.fenvolia.join.util.ActivityLogger;
import com.google.gson.JsonObject;

import java.net.HttpURLConnection;
import java.net.URL;

import app.backend.BackendClient;

import app.httpserver.HttpRequest2;
import app.httpserver.HttpResponse2;

/**
 * Runs a push that another device posts straight to this device's server: a JSON body with the
 * push's "type" and "json" (a GCMRaw, or a GenericPush which carries the same two fields). A
 * "token" given with it must be a Google token of this device's account; a push without one is
 * encrypted with the account's password.
 */
public final class HttpRequestHandlerGCM extends HttpRequestHandler {
    public static final Companion Companion = new Companion();
    private static final String TOKEN_INFO_URL = "https://www.googleapis.com/oauth2/v3/tokeninfo?access_token=";

    @Override
    protected String getPath() {
        return Companion.getServerPath();
    }

    @Override
    protected HttpResponse2 handleRequest(HttpRequest2 request) {
        String token = request.getParams().getParam("token");
        if (token != null && !isOwnAccountsToken(token)) {
            return jsonResponse(HTTPStatusCode._403, new HttpResponse(false, "Not signed in with this device's account"));
        }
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

    /**
     * Asks Google's token info service whose the token is.
     */
    private static boolean isOwnAccountsToken(String token) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(ClientGoogleDrive.url(TOKEN_INFO_URL + AndroidUtils.urlEncode(token))).openConnection();
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(5000);
            if (connection.getResponseCode() != 200) {
                return false;
            }
            JsonObject tokenInfo = JsonUtils.getGson().fromJson(Util.readToString(connection.getInputStream()), JsonObject.class);
            return tokenInfo.has("email") && tokenInfo.get("email").getAsString().equalsIgnoreCase(BackendClient.getAccountName());
        } catch (Throwable throwable) {
            ActivityLogger.logLocalNetwork("Couldn't check token: " + throwable.getMessage());
            return false;
        }
    }

    public static final class Companion {
        private Companion() {
        }

        public final String getServerPath() {
            return "gcm";
        }
    }
}
