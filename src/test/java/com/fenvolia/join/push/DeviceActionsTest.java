package com.fenvolia.join.push;

import static com.fenvolia.join.push.OtherInstall.addOtherDevice;
import static com.fenvolia.join.push.OtherInstall.installApp;
import static com.fenvolia.join.push.OtherInstall.notificationWithText;
import static com.fenvolia.join.push.OtherInstall.offMainThread;
import static com.fenvolia.join.push.OtherInstall.post;
import static com.fenvolia.join.push.OtherInstall.readWhileTheAppWrites;
import static com.fenvolia.join.push.OtherInstall.registerOtherDevice;
import static com.fenvolia.join.push.OtherInstall.signInThisDevice;
import static com.fenvolia.join.push.OtherInstall.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Notification;
import android.content.ComponentName;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;

import androidx.test.core.app.ApplicationProvider;

import com.fenvolia.common.JsonUtils;
import com.fenvolia.common.tasker.ActionFireResult;
import com.fenvolia.gcm.messaging.GCMLocation;
import com.fenvolia.gcm.messaging.GCMPush;
import com.fenvolia.join.R;
import com.fenvolia.join.activity.ActivityOpenUrl;
import com.fenvolia.join.drive.Push;
import com.fenvolia.join.service.IntentServiceDismissPushNotification;
import com.fenvolia.join.util.DeviceUtil;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.text.MessageFormat;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Predicate;
import java.util.function.Supplier;
import java.util.regex.Matcher;

import device.action.BaseDeviceAction;
import device.action.FindDeviceAction;
import device.action.LocationDeviceAction;
import device.action.OpenAppDeviceAction;
import device.action.SayDeviceAction;
import device.action.SendFileDeviceAction;
import replacement.Replacements;
import replacement.drive.DriveServer;

/**
 * The built-in device actions (as stored commands and automation run them) end in the pushes they describe at another
 * device of the account; pushes from another device that ask this one to open a link, tell its location or open an
 * app do so. Through the backend, push service and Drive replacements.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceActionsTest {
    // an account of each test's own, so that no earlier test's devices receive this one's messages
    private static String ACCOUNT;
    private final Application app = ApplicationProvider.getApplicationContext();

    @Before
    public void registerThisDevice() throws Exception {
        ACCOUNT = "someone." + java.util.UUID.randomUUID() + "@example.com";
        signInThisDevice(ACCOUNT);
    }

    @Test
    public void ringLocationSayAndOpenAppActionsReachAnotherDevice() throws Exception {
        List<Map<String, String>> received = new CopyOnWriteArrayList<>();
        String otherDeviceId = addOtherDevice(ACCOUNT, received::add);

        assertSent(new FindDeviceAction(), otherDeviceId, List.of());
        assertSent(new LocationDeviceAction(), otherDeviceId, List.of("ignored"));
        assertSent(new SayDeviceAction(), otherDeviceId, List.of("Dinner is ready"));
        assertSent(new OpenAppDeviceAction(), otherDeviceId, List.of("Maps"));

        List<Push> pushes = pushesIn(received);
        assertEquals(4, pushes.size());
        assertTrue(pushes.get(0).getFind());
        assertFalse(pushes.get(0).getLocation());
        assertTrue(pushes.get(1).getLocation());
        assertFalse(pushes.get(1).getFind());
        assertEquals("Dinner is ready", pushes.get(2).getSay());
        assertEquals("Maps", pushes.get(3).getApp());
        for (Push push : pushes) {
            assertEquals(otherDeviceId, push.getDeviceId());
            assertEquals(DeviceUtil.getMyDeviceId(), push.getSenderId());
        }
    }

    @Test
    public void sendFileActionUploadsTheFileAndPushesItsLink() throws Exception {
        List<Map<String, String>> received = new CopyOnWriteArrayList<>();
        String otherDeviceId = addOtherDevice(ACCOUNT, received::add);
        byte[] content = "Shopping list\n".getBytes(StandardCharsets.UTF_8);
        File file = new File(app.getCacheDir(), "list.txt");
        Files.write(file.toPath(), content);

        assertSent(new SendFileDeviceAction(), otherDeviceId, List.of(file.getAbsolutePath()));

        List<Push> pushes = pushesIn(received);
        assertEquals(1, pushes.size());
        assertEquals(otherDeviceId, pushes.get(0).getDeviceId());
        String[] files = DeviceUtil.decryptArray(pushes.get(0).getFiles(), DeviceUtil.getStoredPassword());
        assertEquals(1, files.length);
        Matcher id = com.fenvolia.join.drive.v2.DriveFilesClassesKt.getPatternDriveFileId().matcher(files[0]);
        assertTrue(files[0], id.find());
        DriveServer.DriveFile uploaded = Replacements.drive().file(ACCOUNT, id.group());
        assertNotNull(files[0], uploaded);
        assertEquals("list.txt", uploaded.name);
        assertArrayEquals(content, uploaded.content);
    }

    @Test
    public void actionsOnADeviceThatDoesNotExistOrWithoutInputAreNotSent() throws Exception {
        List<Map<String, String>> received = new CopyOnWriteArrayList<>();
        String otherDeviceId = addOtherDevice(ACCOUNT, received::add);

        ActionFireResult ring = run(new FindDeviceAction(), "nosuchdevice", List.of());
        assertFalse(ring.success);
        assertEquals("No device to send to", ring.errorMessage);
        ActionFireResult say = run(new SayDeviceAction(), otherDeviceId, List.of());
        assertFalse(say.success);
        assertEquals("Not sent: Input not set", say.errorMessage);
        assertTrue(received.isEmpty());
    }

    @Test
    public void urlPushShowsANotificationWhoseTapOpensTheUrlAndDismissesItOrTellsOfALinkThatNothingOpens() throws Exception {
        String otherDeviceId = registerOtherDevice(ACCOUNT, Replacements.fcm().register(message -> { }));
        JsonObject push = pushFrom(otherDeviceId);
        push.addProperty("url", DeviceUtil.encryptSafely("https://example.org/article", DeviceUtil.getStoredPassword()));
        push.addProperty("dismissOnTouch", true);
        Notification shown = tap(push, "https://example.org/article");
        // the link opens in the browser; the notification goes here and, through the dismissing service, from the other devices
        started(shadowOf(app)::getNextStartedActivity, view -> Uri.parse("https://example.org/article").equals(view.getData()));
        assertTrue((shown.flags & Notification.FLAG_AUTO_CANCEL) != 0);
        Intent dismiss = started(shadowOf(app)::getNextStartedService, service -> service.hasExtra(IntentServiceDismissPushNotification.notificationIdExtraKey));
        assertEquals(push.get("id").getAsString(), dismiss.getStringExtra(IntentServiceDismissPushNotification.notificationIdExtraKey));

        // without an app that opens it, the link gives its notice instead
        shadowOf(app).checkActivities(true);
        JsonObject unknown = pushFrom(otherDeviceId);
        unknown.addProperty("url", "nosuchscheme:thing");
        tap(unknown, "nosuchscheme:thing");
        assertTrue(waitFor(() -> notificationWithText(MessageFormat.format(app.getString(R.string.url_no_open), "nosuchscheme:thing")) != null));
    }

    /** The other device pushes the link; its notification on this device is tapped. */
    private static Notification tap(JsonObject push, String link) throws Exception {
        assertTrue(sendAsOtherDevice(push).get("success").getAsBoolean());
        assertTrue(waitFor(() -> notificationWithText(link) != null));
        Notification shown = notificationWithText(link);
        Robolectric.buildActivity(ActivityOpenUrl.class, shadowOf(shown.contentIntent).getSavedIntent()).setup();
        return shown;
    }

    /** The first intent that the app starts (on its own thread, here) that is the one wanted. */
    private static Intent started(Supplier<Intent> next, Predicate<Intent> wanted) throws InterruptedException {
        AtomicReference<Intent> found = new AtomicReference<>();
        assertTrue(waitFor(() -> {
            for (Intent intent; found.get() == null && (intent = readWhileTheAppWrites(next)) != null; ) {
                if (wanted.test(intent)) found.set(intent);
            }
            return found.get() != null;
        }));
        return found.get();
    }

    @Test
    public void locationRequestIsAnsweredToTheSender() throws Exception {
        List<Map<String, String>> received = new CopyOnWriteArrayList<>();
        String otherDeviceId = registerOtherDevice(ACCOUNT, Replacements.fcm().register(received::add));
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager locationManager = app.getSystemService(LocationManager.class);
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        JsonObject push = pushFrom(otherDeviceId);
        push.addProperty("location", true);
        push.addProperty("requestId", "where-are-you");
        assertTrue(sendAsOtherDevice(push).get("success").getAsBoolean());

        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(38.72);
        here.setLongitude(-9.14);
        here.setAccuracy(12f);
        here.setTime(System.currentTimeMillis());
        // the GPS reports a fix once the app listens for one
        assertTrue(waitFor(() -> {
            shadowOf(locationManager).simulateLocation(here);
            return messageOfType(received, "GCMLocation") != null;
        }));
        // messages other than pushes travel encrypted with the app's default password
        String json = DeviceUtil.decryptWithDefaultPassword(messageOfType(received, "GCMLocation").get("json"));
        GCMLocation answer = JsonUtils.getGson().fromJson(json, GCMLocation.class);
        assertEquals(38.72, answer.getLatitude(), 1e-9);
        assertEquals(-9.14, answer.getLongitude(), 1e-9);
        assertEquals(12f, answer.getAccuracy(), 1e-6);
        assertEquals("where-are-you", answer.getRequestId());
    }

    @Test
    public void openAppPushStartsTheApp() throws Exception {
        String otherDeviceId = registerOtherDevice(ACCOUNT, Replacements.fcm().register(message -> { }));
        ComponentName launcher = installApp("org.example.maps", "Maps");
        JsonObject push = pushFrom(otherDeviceId);
        push.addProperty("appPackage", "org.example.maps");
        assertTrue(sendAsOtherDevice(push).get("success").getAsBoolean());

        assertTrue(waitFor(() -> launcher.equals(nextStartedActivity())));
    }

    @Test
    public void openAppActionStartsTheAppOfThatNameOnTheDevice() throws Exception {
        ComponentName launcher = installApp("org.example.maps", "Maps");
        installApp("org.example.notes", "Notes");
        offMainThread(() -> DeviceUtil.resetDevicesAsync().blockingGet());

        // the action names the app as the other device's app list shows it; here this device is the target
        assertSent(new OpenAppDeviceAction(), DeviceUtil.getMyDeviceId(), List.of("maps"));

        assertTrue(waitFor(() -> launcher.equals(nextStartedActivity())));
    }

    private ComponentName nextStartedActivity() {
        Intent started = shadowOf(app).getNextStartedActivity();
        return started != null ? started.getComponent() : null;
    }

    private static ActionFireResult run(BaseDeviceAction action, String deviceId, List<String> input) throws Exception {
        return offMainThread(() -> (ActionFireResult) action.execute(deviceId, input).blockingGet());
    }

    private static void assertSent(BaseDeviceAction action, String deviceId, List<String> input) throws Exception {
        ActionFireResult result = run(action, deviceId, input);
        assertTrue(action.getKey() + ": " + result.errorMessage, result.success);
    }

    private static List<Push> pushesIn(List<Map<String, String>> received) {
        List<Push> pushes = new ArrayList<>();
        for (Map<String, String> message : received) {
            if ("GCMPush".equals(message.get("type"))) pushes.add(JsonUtils.getGson().fromJson(message.get("json"), GCMPush.class).getPush());
        }
        return pushes;
    }

    private static Map<String, String> messageOfType(List<Map<String, String>> received, String type) {
        for (Map<String, String> message : received) {
            if (type.equals(message.get("type"))) return message;
        }
        return null;
    }

    /** A push of the other device to this one, with nothing to do yet. */
    private static JsonObject pushFrom(String otherDeviceId) {
        JsonObject push = new JsonObject();
        push.addProperty("id", UUID.randomUUID().toString());
        push.addProperty("deviceId", DeviceUtil.getMyDeviceId());
        push.addProperty("senderId", otherDeviceId);
        return push;
    }


    private static JsonObject sendAsOtherDevice(JsonObject push) throws Exception {
        return offMainThread(() -> post(ACCOUNT, "_ah/api/messaging/v1/sendPush", push));
    }





}
