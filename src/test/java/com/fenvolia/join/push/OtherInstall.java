package com.fenvolia.join.push;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Handler;

import androidx.core.content.FileProvider;
import androidx.test.core.app.ApplicationProvider;

import com.fenvolia.gcm.framework.GcmRegistrationServiceJoin;
import com.fenvolia.join.util.DeviceUtil;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPackageManager;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ConcurrentModificationException;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;
import java.util.function.Consumer;
import java.util.function.Supplier;

import app.backend.BackendClient;
import replacement.Replacements;

/**
 * The push tests' other install of the account: it registers and calls the backend replacement as that install's
 * app would; and the waits the tests share.
 */
public final class OtherInstall {
    private OtherInstall() {
    }

    /** With the replacements running, this device signs in to the account, encrypts with the account's password and registers. */
    public static void signInThisDevice(String account) throws Exception {
        Replacements.start(ApplicationProvider.getApplicationContext());
        BackendClient.setAccountName(account);
        DeviceUtil.setStoredPassword("the account's password");
        DeviceUtil.clearDevicesCache();
        assertTrue(offMainThread(() -> GcmRegistrationServiceJoin.getActionFireResult(GcmRegistrationServiceJoin.getToken())).success);
    }

    /** Registers a second install of the account, whose push messages go to the inbox, and lets this device know of it. */
    public static String addOtherDevice(String account, Consumer<Map<String, String>> inbox) throws Exception {
        String deviceId = registerOtherDevice(account, Replacements.fcm().register(inbox));
        offMainThread(() -> DeviceUtil.resetDevicesAsync().blockingGet());
        return deviceId;
    }

    /** Registers a second install of the account on the backend as that install would, with the given push token. */
    public static String registerOtherDevice(String account, String token) throws Exception {
        JsonObject record = new JsonObject();
        record.addProperty("regId", token);
        record.addProperty("regId2", token);
        record.addProperty("deviceName", "Laptop");
        record.addProperty("deviceType", 1);
        record.addProperty("apiLevel", 33);
        JsonObject response = offMainThread(() -> post(account, "_ah/api/registration/v1/registerDevice", record));
        assertTrue(response.toString(), response.get("success").getAsBoolean());
        return response.get("deviceId").getAsString();
    }

    /** Sends a message to this device as the other install's app does: type and JSON encrypted with the app's default password. */
    public static JsonObject sendGcm(String account, String type, JsonObject gcm) throws Exception {
        JsonObject push = new JsonObject();
        push.add("deviceIds", new com.google.gson.JsonArray());
        push.getAsJsonArray("deviceIds").add(DeviceUtil.getMyDeviceId());
        push.addProperty("type", type);
        push.addProperty("json", DeviceUtil.encryptWithDefaultPassword(gcm.toString()));
        return offMainThread(() -> post(account, "_ah/api/messaging/v1/sendGenericPush", push));
    }

    /** A call of the other install, signed in with its own token for the account. */
    public static JsonObject post(String account, String path, JsonObject body) throws IOException {
        return JsonParser.parseString(new String(request(path, accessToken(account), body.toString()), StandardCharsets.UTF_8)).getAsJsonObject();
    }

    /** The token that the other install's sign-in gets for the account. */
    public static String accessToken(String account) throws IOException {
        return JsonParser.parseString(new String(request("oauth2/token?account=" + account.replace("@", "%40"), null, null), StandardCharsets.UTF_8))
                .getAsJsonObject().get("access_token").getAsString();
    }

    private static byte[] request(String path, String token, String body) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(Replacements.backend().getUrl() + path).openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        if (token != null) connection.setRequestProperty("Authorization", "Bearer " + token);
        connection.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
        try (OutputStream out = connection.getOutputStream()) {
            if (body != null) out.write(body.getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = connection.getInputStream()) {
            return in.readAllBytes();
        }
    }

    /** Installs an app with a launcher activity under the given name. */
    public static ComponentName installApp(String packageName, String label) {
        PackageInfo installed = new PackageInfo();
        installed.packageName = packageName;
        installed.applicationInfo = new ApplicationInfo();
        installed.applicationInfo.packageName = packageName;
        installed.applicationInfo.nonLocalizedLabel = label;
        ActivityInfo activity = new ActivityInfo();
        activity.packageName = packageName;
        activity.name = packageName + ".MainActivity";
        activity.applicationInfo = installed.applicationInfo;
        ShadowPackageManager packageManager = shadowOf(ApplicationProvider.getApplicationContext().getPackageManager());
        packageManager.installPackage(installed);
        packageManager.addOrUpdateActivity(activity);
        ComponentName launcher = new ComponentName(packageName, activity.name);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        packageManager.addIntentFilterForActivity(launcher, filter);
        return launcher;
    }

    public static Notification notificationWithText(String text) {
        NotificationManager manager = ApplicationProvider.getApplicationContext().getSystemService(NotificationManager.class);
        return readWhileTheAppWrites(() -> {
            for (Notification notification : shadowOf(manager).getAllNotifications()) {
                if (String.valueOf(shadowOf(notification).getContentText()).contains(text)) return notification;
            }
            return null;
        });
    }

    /**
     * Reads what Robolectric's shadows collect (notifications, broadcasts, shortcuts). They are not made for the
     * app's own threads adding to them during the read, which then fails; such a read is tried again.
     */
    public static <T> T readWhileTheAppWrites(Supplier<T> read) {
        for (int tries = 1; ; tries++) {
            try {
                return read.get();
            } catch (ConcurrentModificationException | NullPointerException racing) {
                if (tries == 100) throw racing;
                Thread.yield();
            }
        }
    }

    /** Runs the main looper until the condition holds, for about two seconds at most. */
    public static boolean waitFor(Supplier<Boolean> condition) throws InterruptedException {
        return waitFor(condition, 100);
    }

    /** Runs the main looper until the condition holds, for that many rounds of 20 ms at most. */
    public static boolean waitFor(Supplier<Boolean> condition, int rounds) throws InterruptedException {
        restartEventBusDelivery();
        for (int i = 0; i < rounds; i++) {
            ShadowLooper.idleMainLooper();
            if (condition.get()) return true;
            Thread.sleep(20);
        }
        return false;
    }

    /**
     * Robolectric empties the main looper between tests, which can drop the message that EventBus's main-thread poster
     * waits for, and leave it waiting for good; a new message starts it again.
     */
    private static void restartEventBusDelivery() {
        try {
            Field poster = EventBus.class.getDeclaredField("mainThreadPoster");
            poster.setAccessible(true);
            ((Handler) poster.get(EventBus.getDefault())).sendEmptyMessage(0);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Robolectric gives each test new app folders, while FileProvider keeps the roots that it read first. */
    public static void forgetFileProviderRoots() throws ReflectiveOperationException {
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
    }

    public static <T> T offMainThread(Callable<T> call) throws Exception {
        return Executors.newSingleThreadExecutor().submit(call).get();
    }
}
