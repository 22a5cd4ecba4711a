package replacement.playservices;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.test.core.app.ApplicationProvider;

import com.google.firebase.FirebaseApp;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.inject.Provider;
import com.google.firebase.installations.FirebaseInstallationsApi;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import org.robolectric.Robolectric;
import org.robolectric.annotation.ClassName;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.ReflectionHelpers;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import replacement.Replacements;

/**
 * Stand-in at the Play services boundary (no Play services app here): the instance's push tokens come from the
 * push service replacement, and each message sent to them is delivered to the app's messaging service (the
 * service its manifest declares for com.google.firebase.MESSAGING_EVENT): the service is created on the main thread and
 * each message handled in turn on one background thread, as the messaging library does.
 */
@Implements(FirebaseInstanceId.class)
public class ShadowFirebaseInstanceId {
    private static FirebaseInstanceId instance;
    private static final Map<String, String> tokensBySender = new HashMap<>();

    @Implementation
    protected void __constructor__(FirebaseApp app, @ClassName("com.google.firebase.iid.Metadata") Object metadata, Executor tasks,
                                   Executor requests, Provider<?> userAgent, Provider<?> heartbeat, FirebaseInstallationsApi installations) {
    }

    @Implementation
    public static synchronized FirebaseInstanceId getInstance() throws ClassNotFoundException {
        if (instance == null) {
            instance = ReflectionHelpers.callConstructor(FirebaseInstanceId.class,
                    ReflectionHelpers.ClassParameter.from(FirebaseApp.class, null),
                    ReflectionHelpers.ClassParameter.from(Class.forName("com.google.firebase.iid.Metadata"), null),
                    ReflectionHelpers.ClassParameter.from(Executor.class, null),
                    ReflectionHelpers.ClassParameter.from(Executor.class, null),
                    ReflectionHelpers.ClassParameter.from(Provider.class, null),
                    ReflectionHelpers.ClassParameter.from(Provider.class, null),
                    ReflectionHelpers.ClassParameter.from(FirebaseInstallationsApi.class, null));
        }
        return instance;
    }

    @Implementation
    public String getToken(String senderId, String scope) {
        synchronized (tokensBySender) {
            return tokensBySender.computeIfAbsent(senderId, sender -> Replacements.fcm().register(ShadowFirebaseInstanceId::deliver));
        }
    }

    @Implementation
    public void deleteToken(String senderId, String scope) {
        synchronized (tokensBySender) {
            String token = tokensBySender.remove(senderId);
            if (token != null) Replacements.fcm().unregister(token);
        }
    }

    @Implementation
    public void deleteInstanceId() {
        synchronized (tokensBySender) {
            for (String token : tokensBySender.values()) Replacements.fcm().unregister(token);
            tokensBySender.clear();
        }
    }

    static java.util.Collection<String> tokens() {
        synchronized (tokensBySender) {
            return new java.util.ArrayList<>(tokensBySender.values());
        }
    }

    private static final ExecutorService handler = Executors.newSingleThreadExecutor(runnable -> {
        Thread thread = new Thread(runnable, "Firebase-Messaging-Intent-Handle");
        thread.setDaemon(true);
        return thread;
    });

    private static void deliver(Map<String, String> data) {
        Context context = ApplicationProvider.getApplicationContext();
        Bundle bundle = new Bundle();
        for (Map.Entry<String, String> entry : data.entrySet()) bundle.putString(entry.getKey(), entry.getValue());
        new Handler(Looper.getMainLooper()).post(() -> {
            List<ResolveInfo> services = context.getPackageManager().queryIntentServices(
                    new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(context.getPackageName()), 0);
            try {
                @SuppressWarnings("unchecked")
                Class<? extends FirebaseMessagingService> service = (Class<? extends FirebaseMessagingService>) Class.forName(services.get(0).serviceInfo.name);
                FirebaseMessagingService created = Robolectric.buildService(service).create().get();
                handler.execute(() -> created.onMessageReceived(new RemoteMessage(bundle)));
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
        });
    }
}
