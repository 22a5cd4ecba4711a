/*
 * Delivers payloads as raw notifications over HTTP. Each registration id is a URL, and each part
 * is posted there as Gson-serialised JSON with a Bearer token from getApiKey. The multicast send
 * goes through receivers one by one and sums their counts. Subclasses supply the token.
 */
package com.fenvolia.gcm.messaging.push;

import com.google.gson.Gson;
import com.fenvolia.gcm.messaging.message.GCMRaw;
import com.fenvolia.gcm.messaging.GCMRawMulti;
import com.fenvolia.gcm.messaging.message.MulticastResult;
import com.fenvolia.gcm.messaging.message.Result;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;

public abstract class UWPSender extends PushSenderBase<String> {
    @Override
    protected String buildMessage(GCMRaw serverMessage, GCMParams params) {
        // The whole raw object is serialised, so its fields travel as JSON properties. Multi-part
        // type and length appear only on the last part, because buildMessages sets them only
        // there.
        return new Gson().toJson(serverMessage);
    }

    public static final String UTF_8 = "UTF-8";
    @Override
    protected Result send(String message, PushReceiver receiver, GCMParams params) throws IOException {
        // A dry run counts as one success without any network call.
        if (params.isDryRun()) return new Result.Builder().success(1).failure(0).build();

        URL uri = null;
        try {
            // A registration id that cannot be parsed as a URL counts as a failure with no error
            // code.
            uri = new URL(receiver.getRegId());
        } catch (MalformedURLException malformedURLException) {
            return new Result.Builder().success(0).failure(1).build();
        }
        HttpURLConnection connection = (HttpURLConnection) uri.openConnection();
        connection.setDoOutput(true);
        connection.setDoInput(true);
        connection.setRequestMethod("POST");
        Integer timeToLive = params.getTimeToLive();
        // With no TTL, no cache headers are sent. A TTL of 0 sends no-cache and no TTL header; any
        // other value sends cache plus the TTL in X-WNS-TTL.
        if (timeToLive != null) {
            String cachePolicy;
            if (timeToLive == 0) {
                cachePolicy = "no-cache";
            } else {
                cachePolicy = "cache";
                connection.setRequestProperty("X-WNS-TTL", Integer.toString(timeToLive));
            }
            connection.setRequestProperty("X-WNS-Cache-Policy", cachePolicy);
        }
        connection.setRequestProperty("X-WNS-Type", "wns/raw");
        connection.setRequestProperty("Content-Type", "application/octet-stream");

        connection.setRequestProperty("Authorization", "Bearer " + getApiKey(null));

        try {
            try (OutputStream outputStream = connection.getOutputStream()) {
                outputStream.write(message.getBytes(UTF_8));
            }

            // Only response code 200 counts as success.
            int responseCode = connection.getResponseCode();
            if (responseCode == 200)
                return new Result.Builder().success(1).failure(0).build();

            String debugTrace = connection.getHeaderField("X-WNS-DEBUG-TRACE");
            String errorDescription = connection.getHeaderField("X-WNS-ERROR-DESCRIPTION");
            String messageId = connection.getHeaderField("X-WNS-MSG-ID");
            // The error code joins the debug trace and error description headers with ": ". Either
            // part may read "null" when its header is absent.
            return new Result.Builder().messageId(messageId).errorCode(debugTrace + ": " + errorDescription).failure(1).success(0).build();
        } finally {
            // The connection is disconnected even when writing the body or reading the response
            // throws.
            connection.disconnect();
        }
    }

    @Override
    protected String buildMessage(GCMRawMulti serverMessage, GCMParams params, boolean last) {
        return new Gson().toJson(serverMessage);
    }

    @Override
    protected MulticastResult send(String message, PushReceivers receivers, GCMParams params) throws IOException {
        ArrayList<Result> results = new ArrayList<>();
        // Receivers are sent to one after another. Their results keep receiver order, which
        // sendToDevices relies on when pairing results with devices.
        int success = 0,failure = 0;

        for (PushReceiver receiver : receivers) {
            Result result = send(message, receiver, params);
            success+=result.getSuccess();
            failure+=result.getFailure();
            results.add(result);
        }
        // The counts come only from summing the per-receiver results; the remaining two builder
        // arguments are zero.
        MulticastResult.Builder multicastResultBuilder = new MulticastResult.Builder(success,failure,0,0);
        for (Result result:results) {
            multicastResultBuilder.addResult(result);
        }
        return multicastResultBuilder.build();
    }

    @Override
    protected int getMaxMessageLength() {
        // Escaped payloads of 4700 characters or more are split into parts of this size.
        return 4700;
    }
}
