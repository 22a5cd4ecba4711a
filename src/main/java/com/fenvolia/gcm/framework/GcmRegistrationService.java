/*
 * Obtains a Firebase messaging token, hands it to the subclass to send to a server, and records
 * the outcome. When started with ACTION_RESET_TOKEN, onHandleIntent performs a forced token reset.
 * Otherwise it runs the registration: fetch the token, call sendRegistrationToServer, subscribe
 * topics and set SENT_TOKEN_TO_SERVER only on success, then broadcast REGISTRATION_COMPLETE with
 * the token and any error. Token reads go through getToken. It first deletes the instance ID and
 * token when a reset is forced or Util reports one is due, and in that case notifies the
 * RegistrationResetter. Subclasses supply the sender ID, topics, resetter and server call.
 */
package com.fenvolia.gcm.framework;

import android.app.IntentService;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.FirebaseMessaging;
import com.fenvolia.common.SharedPrefs;
import com.fenvolia.common.Util;
import com.fenvolia.common.tasker.ActionFireResult;
import com.fenvolia.gcm.messaging.GCM;
import com.fenvolia.reactive.rx.util.DialogRx;

import java.io.IOException;

public abstract class GcmRegistrationService extends IntentService {

    /**
     * Serves both as the worker thread name and as the lock that serialises registration.
     */
    private static final String TAG = "RegIntentService";
    private static final String ACTION_RESET_TOKEN = "ACTION_RESET_TOKEN";

    public GcmRegistrationService() {
        super(TAG);
    }

    public static void subscribeTopics(Context context, String senderId, String... topics) throws IOException {
        // A null topic array means nothing to subscribe, and an empty one loops zero times.
        if (topics == null) return;
        for (String topic : topics) {
            // Each topic name goes through GCM.fixTopicName before subscribing.
            FirebaseMessaging.getInstance().subscribeToTopic(GCM.fixTopicName(topic));
        }
    }

    public static void subscribeTopicsWithSenderId(Context context, String senderId, RegistrationResetter registrationResetter, String... topics) throws IOException {
        subscribeTopics(context, getToken(context, senderId, registrationResetter), topics);
    }


    protected abstract ActionFireResult sendRegistrationToServer(String token);

    public static String getToken(Context context, String senderId, RegistrationResetter registrationResetter) throws IOException {
        return getToken(context, senderId, registrationResetter, false);
    }

    public static String getToken(Context context, String senderId, RegistrationResetter registrationResetter, boolean reset) throws IOException {
        FirebaseInstanceId instance = FirebaseInstanceId.getInstance();
        if (reset || Util.isTokenResetNeeded(context, senderId)) {
            instance.deleteInstanceId();
            instance.deleteToken(senderId, "FCM");
            // Fetched again after the deletion, so the token below is requested from the current
            // instance.
            instance = FirebaseInstanceId.getInstance();
            // The resetter is optional, and a null one skips the callback. It runs only on this
            // reset path.
            if (registrationResetter != null)
                registrationResetter.onRegistrationReset();
        }
        return instance.getToken(senderId, "FCM");
    }

    /**
     * Starts the given service class with ACTION_RESET_TOKEN, which onHandleIntent routes to a
     * forced reset instead of a registration.
     */
    public static void resetToken(Context context, Class<? extends GcmRegistrationService> cls) {
        Intent intent = new Intent(ACTION_RESET_TOKEN);
        intent.setComponent(new ComponentName(context, cls));
        context.startService(intent);
    }

    protected abstract String getSenderId();

    protected abstract String[] getTopicsToSubscribe();

    @Override
    protected void onHandleIntent(Intent intent) {
        // A null intent falls through to a normal registration.
        if(intent!=null && ACTION_RESET_TOKEN.equals(intent.getAction())){
            resetToken();
            return;
        }
        ActionFireResult actionFireResult = new ActionFireResult();
        String token = null;
        try {
            // Locking on the TAG string constant makes token fetch, server send and topic
            // subscription run one at a time across every instance of this class and its
            // subclasses.
            synchronized (TAG) {
                token = getToken();

                Log.i(TAG, "GCM Registration Token: " + token);

                actionFireResult = sendRegistrationToServer(token);
                // Topics are subscribed only after the server accepted the token.
                if (actionFireResult.success) {
                    subscribeTopics(token);
                    setRegisteredOnServer(true);
                } else{
                    setRegisteredOnServer(false);
                }
            }
        } catch (Exception e) {
            Log.d(TAG, "Failed to complete token refresh", e);
            setRegisteredOnServer(false);
            // An exception replaces any earlier result, so the broadcast reports failure. The
            // token is still null if getToken itself threw.
            actionFireResult = new ActionFireResult(e);
        }

        Bundle bundle = new Bundle();
        if (!actionFireResult.success) {
            bundle.putString("REGISTRATION_ERROR", actionFireResult.errorMessage);
        }
        // The token is included even on failure.
        bundle.putString("REGISTRATION_TOKEN", token);
        Util.broadcast(getApplicationContext(), "REGISTRATION_COMPLETE", bundle);
    }

    private void resetToken() {
        try {
            // Passes reset=true, so the old instance ID and token are deleted before a new token
            // is fetched. This path does not call sendRegistrationToServer or send a broadcast.
            getToken(this,getSenderId(), getRegistrationResetter(),true);
        } catch (IOException e) {
            e.printStackTrace();
            DialogRx.handleError(e);
        }
    }

    private String getToken() throws IOException {
        return getToken(getApplicationContext(), getSenderId(), getRegistrationResetter());
    }

    private void subscribeTopics(String token) throws IOException {
        subscribeTopics(this, token, getTopicsToSubscribe());
    }

    private void setRegisteredOnServer(boolean sentToken) {
        SharedPrefs.setBoolean(getApplicationContext(), "SENT_TOKEN_TO_SERVER", sentToken);
    }

    public abstract static class RegistrationResetter {
        public abstract void onRegistrationReset() throws IOException;
    }
    public abstract RegistrationResetter getRegistrationResetter();
}
