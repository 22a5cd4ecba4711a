/*
 * Sends messages to WNS as raw notifications. Each whole message or part is serialized to JSON
 * with Gson. Each target's registration id is used as the URL that the JSON is POSTed to, with a
 * bearer token taken from getServiceName. A multicast is a loop of single sends whose counts are
 * summed. Only an HTTP 200 counts as success.
 */
package com.fenvolia.join.push;

import com.google.gson.Gson;
import com.fenvolia.gcm.messaging.GCMRaw;
import com.fenvolia.gcm.messaging.GCMRawMulti;
import com.fenvolia.gcm.messaging.message.MulticastResult;
import com.fenvolia.gcm.messaging.message.Result;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;

import lombok.SneakyThrows;

public abstract class WnsRawPushSender extends GcmPushSender {
    @Override
    protected int getMaxPayloadSize() {
        // Escaped messages of 4700 characters or more are split into GCMRawMulti parts.
        return 4700;
    }

    @Override
    protected MulticastResult sendMulticastMessage(Object message, PushTargets regIds, PushOptions options) {
        return sendToAll((String) message, regIds, options);
    }

    @Override
    protected Result sendMessage(Object message, PushTarget regId, PushOptions options) {
        return sendToTarget((String) message, regId, options);
    }

    @Override
    protected String buildRawMessage(GCMRaw gcm, PushOptions options) {
        return new Gson().toJson(gcm);
    }

    @Override
    protected String buildMultiMessage(GCMRawMulti gcm, PushOptions options, boolean lastRawMulti) {
        // The last-part flag is not used; the GCMRawMulti already carries type and length only on
        // the last part.
        return new Gson().toJson(gcm);
    }

    /**
     * Results are kept in target order, matching the position pairing in sendToDevices.
     */
    protected MulticastResult sendToAll(String json, PushTargets regIds, PushOptions options) {
        ArrayList<Result> results = new ArrayList<>();
        int totalSuccess = 0;
        int totalFailure = 0;
        Result tempResult;
        for (PushTarget regId : regIds) {
            tempResult = sendToTarget(json, regId, options);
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

    /**
     * SneakyThrows lets IO errors from the connection leave the method without being declared;
     * only MalformedURLException is turned into a Result.
     */
    @SneakyThrows
    protected Result sendToTarget(String json, PushTarget regId, PushOptions options) {
        // Dry runs report success without opening any connection.
        if (options.isDryRun()) {
            return new Result.Builder().success(1).failure(0).build();
        }

        try {
            // set up next request
            URL url = new URL(regId.getRegId());
            HttpURLConnection request = (HttpURLConnection) url.openConnection();
            request.setDoOutput(true);
            request.setDoInput(true);
            String method = "POST";
            request.setRequestMethod(method);
            Integer ttlSeconds = options.getTimeToLive();
            // No TTL leaves both headers off. A TTL of 0 sets only the "no-cache" policy. For
            // example, 3600 sets X-WNS-TTL to 3600 and the policy to "cache".
            if (ttlSeconds != null) {
                String cacheType = "cache";
                if (ttlSeconds == 0) {
                    cacheType = "no-cache";
                } else {
                    request.setRequestProperty("X-WNS-TTL", Integer.toString(ttlSeconds));
                }
                request.setRequestProperty("X-WNS-Cache-Policy", cacheType);
            }
            request.setRequestProperty("X-WNS-Type", "wns/raw");
            String type = "application/octet-stream";
            request.setRequestProperty("Content-Type", type);

            // The target is not passed in, so every request uses the same token.
            String accessToken = getServiceName(null);
            request.setRequestProperty("Authorization", "Bearer " + accessToken);

            try {
                // write request
                OutputStream os = request.getOutputStream();
                try {
                    // The stream is closed in finally even when the write fails, and the
                    // connection is always released in the outer finally.
                    os.write(json.getBytes("UTF-8"));
                } finally {
                    os.close();
                }

                if (request.getResponseCode() == 200) {
                    return new Result.Builder().success(1).failure(0).build();
                }
                String debugTrace = request.getHeaderField("X-WNS-DEBUG-TRACE");
                String errorDescription = request.getHeaderField("X-WNS-ERROR-DESCRIPTION");
                String messageId = request.getHeaderField("X-WNS-MSG-ID");
                // On failure the error code joins the debug trace and the error description
                // headers; either one may be null if the header is missing.
                return new Result.Builder().messageId(messageId).errorCode(debugTrace + ": " + errorDescription).failure(1).success(0).build();
            } finally {
                request.disconnect();
            }
        } catch (MalformedURLException e) {
            // A URL that cannot be parsed counts as one failure with no error code.
            return new Result.Builder().success(0).failure(1).build();
        }
    }


}
