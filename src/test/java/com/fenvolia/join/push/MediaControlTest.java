package com.fenvolia.join.push;

import static com.fenvolia.join.push.OtherInstall.addOtherDevice;
import static com.fenvolia.join.push.OtherInstall.notificationWithText;
import static com.fenvolia.join.push.OtherInstall.offMainThread;
import static com.fenvolia.join.push.OtherInstall.post;
import static com.fenvolia.join.push.OtherInstall.signInThisDevice;
import static com.fenvolia.join.push.OtherInstall.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.media.session.ISessionCallback;
import android.media.session.ISessionController;
import android.media.session.MediaSession;
import android.os.Process;
import android.service.notification.StatusBarNotification;

import androidx.test.core.app.ApplicationProvider;

import com.fenvolia.common.JsonUtils;
import com.fenvolia.common8.GenericActionStopMediaSession;
import com.fenvolia.common8.SharedStateHolder;
import com.fenvolia.gcm.messaging.GCMPush;
import com.fenvolia.join.R;
import com.fenvolia.join.service.ServiceNotificationIntercept;
import com.fenvolia.join.util.DeviceUtil;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Media control between this device and another device of the account: the other device's play/pause/skip
 * pushes act on the media playing here, and the media that it plays shows here with controls that go back to it.
 */
@RunWith(RobolectricTestRunner.class)
public class MediaControlTest {
    private final String account = "someone." + UUID.randomUUID() + "@example.com";
    private final Application app = ApplicationProvider.getApplicationContext();
    private final List<Map<String, String>> received = new CopyOnWriteArrayList<>();
    private String otherDeviceId;

    @Before
    public void setUp() throws Exception {
        signInThisDevice(account);
        otherDeviceId = addOtherDevice(account, received::add);
    }

    @After
    public void tearDown() {
        new GenericActionStopMediaSession().execute(app);
    }

    @Test
    public void pushFromAnotherDevicePausesTheMediaPlayingHere() throws Exception {
        // a player's media notification; its session's controller binder keeps the controls that it gets
        List<String> controls = new CopyOnWriteArrayList<>();
        Object identity = new Object();
        ISessionController player = (ISessionController) Proxy.newProxyInstance(ISessionController.class.getClassLoader(),
                new Class<?>[]{ISessionController.class}, (proxy, method, args) -> {
                    if (method.getDeclaringClass() == Object.class) return method.invoke(identity, args);
                    controls.add(method.getName());
                    return null;
                });
        Notification playing = new Notification.Builder(app, "media").setSmallIcon(R.drawable.ic_stat_join)
                .setStyle(new Notification.MediaStyle().setMediaSession(new MediaSession.Token(Process.myUid(), player))).build();
        ServiceNotificationIntercept listener = Robolectric.buildService(ServiceNotificationIntercept.class).create().get();
        listener.onListenerConnected();
        listener.onNotificationPosted(new StatusBarNotification("org.example.player", "org.example.player", 1, null, 10123, 0, playing,
                Process.myUserHandle(), null, System.currentTimeMillis()));
        try {
            // the other device learns what plays here
            assertTrue(waitFor(() -> message("GCMMediaInfo") != null));
            JsonObject push = new JsonObject();
            push.addProperty("id", UUID.randomUUID().toString());
            push.addProperty("deviceId", DeviceUtil.getMyDeviceId());
            push.addProperty("senderId", otherDeviceId);
            push.addProperty("pause", true);
            assertTrue(offMainThread(() -> post(account, "_ah/api/messaging/v1/sendPush", push)).get("success").getAsBoolean());
            assertTrue(waitFor(() -> controls.contains("pause")));
        } finally {
            listener.onDestroy();
        }
    }

    @Test
    public void mediaOfAnotherDeviceShowsAndItsPauseGoesBackToIt() throws Exception {
        JsonObject info = new JsonObject();
        info.addProperty("senderId", otherDeviceId);
        info.addProperty("packageName", "org.example.player");
        info.addProperty("track", "Blue in Green");
        info.addProperty("artist", "Miles Davis");
        info.addProperty("playing", true);
        assertTrue(OtherInstall.sendGcm(account, "GCMMediaInfo", info).get("success").getAsBoolean());
        assertTrue(waitFor(() -> notificationWithText("Miles Davis") != null));
        Notification shown = notificationWithText("Miles Davis");
        assertEquals("Blue in Green", String.valueOf(shadowOf(shown).getContentTitle()));

        // The notification's pause, as the system's media service passes it to the session (Robolectric's drops
        // what a controller sends).
        Object holder = SharedStateHolder.getInstance();
        Method getSession = holder.getClass().getMethod("getMediaSession");
        getSession.setAccessible(true);
        MediaSession session = (MediaSession) getSession.invoke(holder);
        assertEquals(session.getSessionToken(), shown.extras.getParcelable(Notification.EXTRA_MEDIA_SESSION));
        Field callback = MediaSession.class.getDeclaredField("mCbStub");
        callback.setAccessible(true);
        ((ISessionCallback) callback.get(session)).onPause("com.android.systemui", 0, Process.myUid());
        assertTrue(waitFor(() -> message("GCMPush") != null));
        assertTrue(JsonUtils.getGson().fromJson(message("GCMPush").get("json"), GCMPush.class).getPush().getPause());
    }

    /** The first message of that type that the other device got. */
    private Map<String, String> message(String type) {
        for (Map<String, String> message : received) {
            if (type.equals(message.get("type"))) return message;
        }
        return null;
    }
}
