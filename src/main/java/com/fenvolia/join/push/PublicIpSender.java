package com.fenvolia.join.push;

import com.fenvolia.FCMv1.util.StringByteCodec;
import com.fenvolia.common.JsonUtils;
import com.fenvolia.common.Util;
import com.fenvolia.gcm.messaging.GCMRaw;
import com.fenvolia.gcm.messaging.GCMRawMulti;
import com.fenvolia.gcm.messaging.message.MulticastResult;
import com.fenvolia.gcm.messaging.message.Result;
import com.fenvolia.join.AppSettings;
import com.fenvolia.join.exception.ExceptionInvalidPush;
import com.fenvolia.join.localnetwork.httprequesthandlers.HttpResponse;
import com.google.gson.JsonParseException;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

/**
 * Sends to a device by its public address: the message goes whole to the device's own server, as
 * on the local network, with the user's Google token to show it comes from the same account.
 */
public class PublicIpSender extends GcmPushSender {
    @Override
    protected int getMaxPayloadSize() {
        return 1000000;
    }

    @Override
    protected String getServiceName(PushTarget target) {
        return "IP";
    }

    @Override
    protected String getTargetName(PushTarget target) {
        return getServiceName(target);
    }

    /**
     * The address of the device's server, ending in "/".
     */
    @Override
    protected String getTargetId(PushTarget target) {
        String address = target.getRegId();
        return address.endsWith("/") ? address : address + "/";
    }

    @Override
    protected StringByteCodec getAuthProvider() {
        throw new AbstractMethodError();
    }

    @Override
    protected GCMRaw buildRawMessage(GCMRaw gcm, PushOptions options) {
        return gcm;
    }

    @Override
    protected Object buildMultiMessage(GCMRawMulti gcm, PushOptions options, boolean last) throws ExceptionInvalidPush {
        throw new ExceptionInvalidPush("IP pushes should not be multiple messages");
    }

    @Override
    protected MulticastResult sendMulticastMessage(Object message, PushTargets regIds, PushOptions options) {
        ArrayList<Result> results = new ArrayList<>();
        int totalSuccess = 0;
        int totalFailure = 0;
        for (PushTarget regId : regIds) {
            Result result = sendMessage(message, regId, options);
            totalSuccess += result.getSuccess();
            totalFailure += result.getFailure();
            results.add(result);
        }
        MulticastResult.Builder builder = new MulticastResult.Builder(totalSuccess, totalFailure, 0, 0);
        for (Result result : results) {
            builder.addResult(result);
        }
        return builder.build();
    }

    @Override
    protected Result sendMessage(Object message, PushTarget regId, PushOptions options) {
        if (options.isDryRun()) {
            return new Result.Builder().success(1).failure(0).build();
        }
        if (regId.getRegId() == null) {
            return new Result.Builder().errorCode("No address for device").failure(1).success(0).build();
        }
        String authToken = AppSettings.getAccountAuthToken();
        if (authToken == null) {
            return new Result.Builder().errorCode("Could not get token").failure(1).success(0).build();
        }
        try {
            URL url = new URL(getTargetId(regId) + "gcm?token=" + authToken);
            HttpURLConnection request = (HttpURLConnection) url.openConnection();
            request.setConnectTimeout(5000);
            request.setDoOutput(true);
            request.setDoInput(true);
            request.setRequestMethod("POST");
            request.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
            OutputStream os = request.getOutputStream();
            os.write(JsonUtils.getGson().toJson(message).getBytes("UTF-8"));
            os.close();
            int responseCode = request.getResponseCode();
            InputStream stream = responseCode == 200 ? request.getInputStream() : request.getErrorStream();
            HttpResponse httpResponse = stream == null ? null : JsonUtils.getGson().fromJson(Util.readToString(stream), HttpResponse.class);
            if (responseCode == 200 && httpResponse != null && httpResponse.success) {
                return new Result.Builder().success(1).failure(0).build();
            }
            String error = httpResponse != null && httpResponse.errorMessage != null ? httpResponse.errorMessage : "HTTP " + responseCode;
            return new Result.Builder().errorCode(error).failure(1).success(0).build();
        } catch (IOException e) {
            return new Result.Builder().errorCode(e.getMessage()).failure(1).success(0).build();
        } catch (JsonParseException e) {
            // An answer that is not the expected JSON.
            return new Result.Builder().errorCode(e.getMessage()).failure(1).success(0).build();
        }
    }
}
