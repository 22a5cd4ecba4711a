package com.fenvolia.join.push;

import com.fenvolia.FCMv1.util.StringByteCodec;
import com.fenvolia.common.App;
import com.fenvolia.common.JsonUtils;
import com.fenvolia.common.SharedPrefs;
import com.fenvolia.common.Util;
import com.fenvolia.gcm.messaging.message.Result;
import com.fenvolia.ifttt.IFTTTError;
import com.fenvolia.ifttt.IFTTTErrors;
import com.fenvolia.ifttt.IFTTTMessage;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Triggers an IFTTT Maker webhook: the push text is the event, its values the payload, and the
 * device's registration id is the user's webhook key.
 */
public class IftttSender extends MqttPushSender {
    /**
     * The webhook server's trigger address can be changed in the settings.
     */
    public static final String SETTING_TRIGGER_URL = "iftttwebhookurl";
    private static final String TRIGGER_URL = "https://maker.ifttt.com/trigger/";

    @Override
    protected String getServiceName(PushTarget target) {
        return "IFTTT";
    }

    private static String getTriggerUrl() {
        String url = SharedPrefs.getString2(App.getContext(), SETTING_TRIGGER_URL);
        if (url == null || "".equals(url))
            return TRIGGER_URL;
        return url.endsWith("/") ? url : url + "/";
    }

    @Override
    protected String getTargetId(PushTarget target) {
        return target.getRegId();
    }

    @Override
    protected String getTargetName(PushTarget target) {
        return getServiceName(target);
    }

    @Override
    protected StringByteCodec getAuthProvider() {
        throw new AbstractMethodError();
    }

    @Override
    protected Result sendMessage(Object message, PushTarget regId, PushOptions options) {
        return sendToTarget((IFTTTMessage) message, regId, options);
    }

    /**
     * Any answer but 200 is a failure, with the messages IFTTT gives as the error.
     */
    @Override
    protected Result sendToTarget(IFTTTMessage ifttt, PushTarget regId, PushOptions options) {
        if (options.isDryRun()) {
            return new Result.Builder().success(1).failure(0).build();
        }
        try {
            URL url = new URL(getTriggerUrl() + URLEncoder.encode(ifttt.getEvent(), "UTF-8") + "/with/key/" + getTargetId(regId));
            HttpURLConnection request = (HttpURLConnection) url.openConnection();
            request.setDoOutput(true);
            request.setDoInput(true);
            request.setRequestMethod("POST");
            request.setRequestProperty("Content-Type", "application/json");
            OutputStream os = request.getOutputStream();
            os.write(ifttt.getPayloadJsonBytes());
            os.close();
            try {
                int responseCode = request.getResponseCode();
                if (responseCode == 200) {
                    return new Result.Builder().success(1).failure(0).build();
                }
                return new Result.Builder().errorCode(getErrorMessage(request, responseCode)).failure(1).success(0).build();
            } finally {
                request.disconnect();
            }
        } catch (IOException e) {
            return new Result.Builder().errorCode(e.getMessage()).failure(1).success(0).build();
        }
    }

    private static String getErrorMessage(HttpURLConnection request, int responseCode) {
        String errorMessage = "HTTP " + responseCode;
        InputStream errorStream = request.getErrorStream();
        if (errorStream == null)
            return errorMessage;
        try {
            IFTTTErrors errors = JsonUtils.getGson().fromJson(Util.readToString(errorStream), IFTTTErrors.class);
            if (errors == null || errors.getErrors() == null)
                return errorMessage;
            StringBuilder builder = new StringBuilder();
            for (IFTTTError error : errors.getErrors()) {
                if (builder.length() > 0)
                    builder.append("; ");
                builder.append(error.getMessage());
            }
            return builder.length() > 0 ? builder.toString() : errorMessage;
        } catch (Exception e) {
            return errorMessage;
        }
    }
}
