package com.fenvolia.join.service;

import static com.fenvolia.join.push.OtherInstall.addOtherDevice;
import static com.fenvolia.join.push.OtherInstall.notificationWithText;
import static com.fenvolia.join.push.OtherInstall.offMainThread;
import static com.fenvolia.join.push.OtherInstall.post;
import static com.fenvolia.join.push.OtherInstall.readWhileTheAppWrites;
import static com.fenvolia.join.push.OtherInstall.sendGcm;
import static com.fenvolia.join.push.OtherInstall.signInThisDevice;
import static com.fenvolia.join.push.OtherInstall.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.RemoteInput;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.os.Process;
import android.os.UserHandle;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;
import android.service.quicksettings.Tile;
import android.telephony.SmsManager;

import androidx.test.core.app.ApplicationProvider;

import com.fenvolia.common.JsonUtils;
import com.fenvolia.common.SharedPrefs;
import com.fenvolia.gcm.messaging.GCMNotificationActionDevice;
import com.fenvolia.join.R;
import com.fenvolia.join.quicksettings.ServiceTileNotificationSync;
import com.fenvolia.join.util.DeviceUtil;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNotificationListenerService;
import org.robolectric.shadows.ShadowSmsManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;


/**
 * Notification mirroring between this device and another device of the account, through the backend and push
 * service replacements: the system posts other apps' notifications to the app's listener, the other device gets
 * them, and its actions, replies and dismissals come back; and the other side, where this device shows another
 * device's notifications.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = NotificationMirrorTest.ShadowListenerWithChannels.class)
public class NotificationMirrorTest {
    private static final String CHAT = "com.example.chat";
    private final String account = "someone." + UUID.randomUUID() + "@example.com";
    private final Application app = ApplicationProvider.getApplicationContext();
    private final List<Map<String, String>> received = new CopyOnWriteArrayList<>();
    private String otherDeviceId;
    private ServiceNotificationIntercept listener;

    /** The system lets a listener read other apps' channels once a companion device is associated. */
    @Implements(NotificationListenerService.class)
    public static class ShadowListenerWithChannels extends ShadowNotificationListenerService {
        @Implementation
        protected List<NotificationChannel> getNotificationChannels(String pkg, UserHandle user) {
            return RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class).getNotificationChannels();
        }
    }

    @Before
    public void setUp() throws Exception {
        signInThisDevice(account);
        otherDeviceId = addOtherDevice(account, received::add);
        ShadowLooper.idleMainLooper();
        received.clear();
        // the chat app's notifications go to the other device
        SharedPrefs.setStringSetById(app, R.string.notification_sync_send_devices, Set.of(otherDeviceId));
        SharedPrefs.setStringSetById(app, R.string.notification_sync_app_filter, Set.of(CHAT));
        ServiceNotificationIntercept.onSendDevicesChanged();
        NotificationManager manager = app.getSystemService(NotificationManager.class);
        manager.createNotificationChannel(new NotificationChannel("chats", "Chats", NotificationManager.IMPORTANCE_DEFAULT));
        manager.createNotificationChannel(new NotificationChannel("quiet", "Quiet", NotificationManager.IMPORTANCE_LOW));
        listener = Robolectric.buildService(ServiceNotificationIntercept.class).create().get();
    }

    @After
    public void tearDown() {
        listener.onDestroy();
        ServiceNotificationIntercept.onSendDevicesChanged();
    }

    @Test
    public void postedNotificationGoesToTheChosenDevicesOnceAndIsClearedThereWhenRemoved() throws Exception {
        listener.onListenerConnected();
        // the minimum importance of mirrored notifications (the setting pinned under this name)
        SharedPrefs.setString(app, app.getString(R.string.pref_key_local_network_incoming_notification_min_importance), "Default");
        StatusBarNotification chat = postToListener(CHAT, 1, "chats", "Lunch today?");
        assertTrue(waitFor(() -> sent("GCMNotification").size() == 1));
        JsonObject request = sent("GCMNotification").get(0);
        assertEquals(DeviceUtil.getMyDeviceId(), request.get("senderId").getAsString());
        JsonObject mirrored = request.getAsJsonArray("notifications").get(0).getAsJsonObject();
        assertNotEquals("Lunch today?", mirrored.get("text").getAsString());
        assertEquals("Lunch today?", decrypted(mirrored, "text"));
        assertEquals("Anna", decrypted(mirrored, "title"));
        assertEquals(chat.getKey(), decrypted(mirrored, "id"));
        // the plain action is a button; the one that takes text is the reply
        JsonArray buttons = mirrored.getAsJsonArray("buttons");
        assertEquals(1, buttons.size());
        assertEquals("Archive", decrypted(buttons.get(0).getAsJsonObject(), "text"));
        assertTrue(mirrored.has("replyId"));

        // not sent: another app's, one of low importance, the same text again within 10 s (posted once the one
        // before it is sent, as the posts are handled in parallel)
        postToListener("com.example.other", 2, "chats", "Other app");
        postToListener(CHAT, 3, "quiet", "Backup finished");
        postToListener(CHAT, 4, "chats", "At one?");
        assertTrue(waitFor(() -> sent("GCMNotification").size() > 1));
        postToListener(CHAT, 4, "chats", "At one?");
        assertFalse(waitFor(() -> sent("GCMNotification").size() > 2, 25));
        assertEquals("At one?", decrypted(sent("GCMNotification").get(1).getAsJsonArray("notifications").get(0).getAsJsonObject(), "text"));

        listener.onNotificationRemoved(chat);
        assertTrue(waitFor(() -> !sent("GCMNotificationClear").isEmpty()));
        assertEquals(chat.getKey(), sent("GCMNotificationClear").get(0).get("requestId").getAsString());
    }

    @Test
    public void mirroredNotificationIsShownAndItsButtonReplyAndDismissalGoBack() throws Exception {
        String key = "0|" + CHAT + "|7|null|10123";
        JsonObject notification = new JsonObject();
        notification.addProperty("id", DeviceUtil.encryptWithDefaultPassword(key));
        notification.addProperty("title", DeviceUtil.encryptWithDefaultPassword("Anna"));
        notification.addProperty("text", DeviceUtil.encryptWithDefaultPassword("Lunch today?"));
        notification.addProperty("appName", DeviceUtil.encryptWithDefaultPassword("Chat"));
        notification.addProperty("replyId", "reply-1");
        JsonObject button = new JsonObject();
        button.addProperty("text", DeviceUtil.encryptWithDefaultPassword("Archive"));
        button.addProperty("actionId", "archive-1");
        notification.add("buttons", new JsonArray());
        notification.getAsJsonArray("buttons").add(button);
        JsonObject request = new JsonObject();
        request.add("deviceIds", new JsonArray());
        request.getAsJsonArray("deviceIds").add(DeviceUtil.getMyDeviceId());
        request.addProperty("senderId", otherDeviceId);
        request.add("notifications", new JsonArray());
        request.getAsJsonArray("notifications").add(notification);
        assertTrue(offMainThread(() -> post(account, "_ah/api/messaging/v1/sendNotifications", request)).get("success").getAsBoolean());

        assertTrue(waitFor(() -> notificationWithText("Lunch today?") != null));
        Notification shown = notificationWithText("Lunch today?");
        assertEquals("Anna", String.valueOf(shadowOf(shown).getContentTitle()));
        assertEquals("Archive", String.valueOf(shown.actions[0].title));

        handle(shadowOf(shown.actions[0].actionIntent).getSavedIntent());
        assertTrue(waitFor(() -> sent("GCMNotificationAction").size() == 1));
        JsonObject action = sent("GCMNotificationAction").get(0);
        assertEquals("archive-1", action.get("actionId").getAsString());
        assertEquals(otherDeviceId, action.get("deviceId").getAsString());
        assertFalse(action.has("text"));

        Intent reply = shadowOf(shown.actions[1].actionIntent).getSavedIntent();
        Bundle typed = new Bundle();
        typed.putCharSequence("key_text_reply", "At one?");
        RemoteInput.addResultsToIntent(shown.actions[1].getRemoteInputs(), reply, typed);
        handle(reply);
        assertTrue(waitFor(() -> sent("GCMNotificationAction").size() == 2));
        assertEquals("reply-1", sent("GCMNotificationAction").get(1).get("actionId").getAsString());
        assertEquals("At one?", sent("GCMNotificationAction").get(1).get("text").getAsString());
        assertNull(notificationWithText("Lunch today?"));

        handle(shadowOf(shown.deleteIntent).getSavedIntent());
        assertTrue(waitFor(() -> !sent("GCMNotificationClear").isEmpty()));
        assertEquals(key, sent("GCMNotificationClear").get(0).get("requestId").getAsString());
    }

    @Test
    public void buttonAndReplyFromTheOtherDeviceFireTheOriginalIntentsAndItsDismissalRemovesIt() throws Exception {
        listener.onListenerConnected();
        StatusBarNotification chat = postToListener(CHAT, 4, "chats", "Lunch today?");
        shadowOf(listener).addActiveNotification(chat);
        assertTrue(waitFor(() -> sent("GCMNotification").size() == 1));
        JsonObject mirrored = sent("GCMNotification").get(0).getAsJsonArray("notifications").get(0).getAsJsonObject();

        // a mail app's button, which needs no unlocked screen
        doActionAsOtherDevice(mirrored.getAsJsonArray("buttons").get(0).getAsJsonObject().get("actionId").getAsString(), null, "com.google.android.gm");
        assertTrue(waitFor(() -> broadcast("archive") != null));
        doActionAsOtherDevice(mirrored.get("replyId").getAsString(), "At one!", CHAT);
        assertTrue(waitFor(() -> broadcast("answer") != null));
        assertEquals("At one!", String.valueOf(RemoteInput.getResultsFromIntent(broadcast("answer")).getCharSequence("answer_text")));

        JsonObject clear = new JsonObject();
        clear.add("deviceIds", new JsonArray());
        clear.getAsJsonArray("deviceIds").add(DeviceUtil.getMyDeviceId());
        clear.addProperty("requestId", chat.getKey());
        assertTrue(offMainThread(() -> post(account, "_ah/api/messaging/v1/clearNotification", clear)).get("success").getAsBoolean());
        assertTrue(waitFor(() -> listener.getActiveNotifications().length == 0));
    }

    @Test
    public void smsActionSendsTheReplyBySms() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.SEND_SMS);
        // the SIM chosen in the settings (the default one would be asked of the telephony service)
        SharedPrefs.setInt(app, app.getString(R.string.pref_smssimpickid_key), 1);
        GCMNotificationActionDevice action = JsonUtils.getGson().fromJson("{\"requestNotification\":{\"actionId\":\"sms=:=5551234=:=" + otherDeviceId
                + "\",\"text\":\"Running late\"}}", GCMNotificationActionDevice.class);
        // the handler waits for the radio's answer, which comes through the main looper
        Future<?> handled = Executors.newSingleThreadExecutor().submit(() -> {
            action.execute();
            return null;
        });
        ShadowSmsManager sms = shadowOf(SmsManager.getSmsManagerForSubscriptionId(1));
        assertTrue(waitFor(() -> sms.getLastSentTextMessageParams() != null));
        assertEquals("5551234", sms.getLastSentTextMessageParams().getDestinationAddress());
        assertEquals("Running late", sms.getLastSentTextMessageParams().getText());
        sms.getLastSentTextMessageParams().getSentIntent().send(app, Activity.RESULT_OK, null);
        assertTrue(waitFor(handled::isDone, 250));
        handled.get();
    }

    @Test
    public void interceptedNotificationsAreSentWhenTheOtherDeviceAsks() throws Exception {
        // showing before the listener was bound, so not sent yet
        StatusBarNotification chat = newNotification(CHAT, 5, "chats", "Lunch today?");
        shadowOf(listener).addActiveNotification(chat);
        listener.onListenerConnected();
        JsonObject ask = new JsonObject();
        ask.addProperty("senderId", otherDeviceId);
        ask.addProperty("requestId", "ask-1");
        assertTrue(sendGcm(account, "GCMRequestNotifications", ask).get("success").getAsBoolean());

        assertTrue(waitFor(() -> sent("GCMNotification").size() == 1));
        JsonObject mirrored = sent("GCMNotification").get(0).getAsJsonArray("notifications").get(0).getAsJsonObject();
        assertEquals(chat.getKey(), decrypted(mirrored, "id"));
        assertEquals("Lunch today?", decrypted(mirrored, "text"));
    }

    @Test
    public void quickTileSwitchesMirroringAndWithoutAccessOpensTheListenerSettings() throws Exception {
        ServiceTileNotificationSync tile = Robolectric.buildService(ServiceTileNotificationSync.class).create().get();
        tile.onClick();
        assertEquals("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS", shadowOf(app).getNextStartedActivity().getAction());

        // the system runs the listener once it has access
        listener.onListenerConnected();
        ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
        running.service = new ComponentName(app, ServiceNotificationIntercept.class);
        shadowOf(app.getSystemService(ActivityManager.class)).setServices(List.of(running));
        tile.onClick();
        assertEquals(Tile.STATE_INACTIVE, tile.getQsTile().getState());
        postToListener(CHAT, 6, "chats", "Lunch today?");
        assertFalse(waitFor(() -> !sent("GCMNotification").isEmpty(), 25));
        tile.onClick();
        assertEquals(Tile.STATE_ACTIVE, tile.getQsTile().getState());
        postToListener(CHAT, 7, "chats", "Lunch at one?");
        assertTrue(waitFor(() -> !sent("GCMNotification").isEmpty()));
        assertFalse(waitFor(() -> sent("GCMNotification").size() > 1, 25));
        assertEquals("Lunch at one?", decrypted(sent("GCMNotification").get(0).getAsJsonArray("notifications").get(0).getAsJsonObject(), "text"));
    }

    @Test
    public void buttonOfANotificationThatIsGoneFiresNothing() throws Exception {
        listener.onListenerConnected();
        StatusBarNotification chat = postToListener(CHAT, 8, "chats", "Lunch today?");
        assertTrue(waitFor(() -> sent("GCMNotification").size() == 1));
        JsonObject mirrored = sent("GCMNotification").get(0).getAsJsonArray("notifications").get(0).getAsJsonObject();
        listener.onNotificationRemoved(chat);
        doActionAsOtherDevice(mirrored.getAsJsonArray("buttons").get(0).getAsJsonObject().get("actionId").getAsString(), null, "com.google.android.gm");
        assertFalse(waitFor(() -> broadcast("archive") != null, 25));
    }

    /** A chat app's notification with a button and a reply, as the system gives it to the listener. */
    private StatusBarNotification newNotification(String packageName, int id, String channel, String text) {
        Notification notification = new Notification.Builder(app, channel).setSmallIcon(R.drawable.ic_stat_join)
                .setContentTitle("Anna").setContentText(text)
                .setContentIntent(pendingBroadcast("open", id, PendingIntent.FLAG_IMMUTABLE))
                .addAction(new Notification.Action.Builder(null, "Archive", pendingBroadcast("archive", id, PendingIntent.FLAG_IMMUTABLE)).build())
                .addAction(new Notification.Action.Builder(null, "Answer", pendingBroadcast("answer", id, PendingIntent.FLAG_MUTABLE))
                        .addRemoteInput(new RemoteInput.Builder("answer_text").setLabel("Answer").build()).build())
                .build();
        return new StatusBarNotification(packageName, packageName, id, null, 10123, 0, notification, Process.myUserHandle(), null, System.currentTimeMillis());
    }

    private StatusBarNotification postToListener(String packageName, int id, String channel, String text) {
        StatusBarNotification posted = newNotification(packageName, id, channel, text);
        listener.onNotificationPosted(posted);
        return posted;
    }

    private PendingIntent pendingBroadcast(String action, int id, int flags) {
        return PendingIntent.getBroadcast(app, id, new Intent(action).setPackage(app.getPackageName()), flags);
    }

    private Intent broadcast(String action) {
        return readWhileTheAppWrites(() -> {
            for (Intent intent : shadowOf(app).getBroadcastIntents()) {
                if (action.equals(intent.getAction())) return intent;
            }
            return null;
        });
    }

    /** Runs the notification action service on the intent, off the main thread as IntentService does. */
    private void handle(Intent intent) throws Exception {
        IntentServiceHandleNotificationActions service = Robolectric.buildService(IntentServiceHandleNotificationActions.class, intent).create().get();
        offMainThread(() -> {
            service.onHandleIntent(intent);
            return null;
        });
    }

    private void doActionAsOtherDevice(String actionId, String text, String appPackage) throws Exception {
        JsonObject action = new JsonObject();
        action.addProperty("deviceId", DeviceUtil.getMyDeviceId());
        action.addProperty("actionId", actionId);
        action.addProperty("text", text);
        action.addProperty("appPackage", appPackage);
        assertTrue(offMainThread(() -> post(account, "_ah/api/messaging/v1/doNotificationAction", action)).get("success").getAsBoolean());
    }

    /** The requests of that type the other device got, in order. */
    private List<JsonObject> sent(String type) {
        List<JsonObject> found = new ArrayList<>();
        for (Map<String, String> message : received) {
            if (type.equals(message.get("type"))) {
                found.add(JsonParser.parseString(DeviceUtil.decryptWithDefaultPassword(message.get("json"))).getAsJsonObject().getAsJsonObject("requestNotification"));
            }
        }
        return found;
    }

    private static String decrypted(JsonObject object, String field) {
        return DeviceUtil.decryptWithDefaultPassword(object.get(field).getAsString());
    }
}
