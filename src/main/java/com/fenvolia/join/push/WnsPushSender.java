/*
 * WNS sender that supplies the bearer access token used by WnsRawPushSender. The token is cached
 * in shared preferences and reused until it expires. After that a fresh one is fetched from the
 * backend and saved. When the fetch throws or returns no response, null is returned and the error
 * is logged.
 */
package com.fenvolia.join.push;

import com.fenvolia.common.App;
import com.fenvolia.common.JsonUtils;
import com.fenvolia.common.SharedPrefs;
import com.fenvolia.join.backend.authorization.model.ResponseWPushKey;
import com.fenvolia.join.util.ActivityLogger;
import com.fenvolia.join.windows.StoredAccessToken;

import tracking.ActivityTracker;
import app.backend.BackendClient;

public class WnsPushSender extends WnsRawPushSender {
    /**
     * Reads the cached token from shared preferences, under the same key that saveAccessToken
     * writes.
     */
    public static StoredAccessToken loadAccessToken() {
        return (StoredAccessToken) SharedPrefs.getObject(App.getContext(), "localencryptionkeyss", StoredAccessToken.class);
    }

    public static void saveAccessToken(StoredAccessToken key) {
        SharedPrefs.setObject(App.getContext(), "localencryptionkeyss", key);
    }

    /**
     * Returns an access token, not a service name; the target argument is not read.
     */
    @Override
    protected String getServiceName(PushTarget target) {
        StoredAccessToken storedAccessToken = loadAccessToken();
        if (storedAccessToken != null) {
            if (!storedAccessToken.isExpired()) {
                return  storedAccessToken.accessToken;
            }
        }

        ResponseWPushKey response = null;
        try {
            // Any Throwable here, checked or not, is logged to both loggers and ends with null, so
            // callers must handle a missing token.
            response = BackendClient.getAuthorization().getWindowsPushKey().execute();
        } catch (Throwable e) {
            StringBuilder sb = new StringBuilder("Exception on getting key: ");
            sb.append(e.toString());
            ActivityLogger.logUwp(sb.toString());
            ActivityTracker.logError(App.getContext(), "UWPKey", "Error Getting", e.getMessage());
            return null;
        }

        if (response == null) {
            return null;
        }
        // The response's token is converted to StoredAccessToken by a JSON round trip, then cached
        // before it is returned.
        String jsonString = JsonUtils.getGson().toJson(response.getStoredAccessToken());
        storedAccessToken = JsonUtils.getGson().fromJson(jsonString, StoredAccessToken.class);
        saveAccessToken(storedAccessToken);
        return storedAccessToken.accessToken;
    }

    @Override
    protected String getTargetName(PushTarget target) {
        // Not supported by this sender; calling it throws.
        throw new AbstractMethodError();
    }

    @Override
    protected com.fenvolia.FCMv1.util.StringByteCodec getAuthProvider() {
        throw new AbstractMethodError();
    }

    @Override
    protected String getTargetId(PushTarget target) {
        throw new AbstractMethodError();
    }
}
