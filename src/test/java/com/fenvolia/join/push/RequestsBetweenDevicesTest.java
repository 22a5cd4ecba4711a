package com.fenvolia.join.push;

import static com.fenvolia.join.push.OtherInstall.accessToken;
import static com.fenvolia.join.push.OtherInstall.addOtherDevice;
import static com.fenvolia.join.push.OtherInstall.forgetFileProviderRoots;
import static com.fenvolia.join.push.OtherInstall.notificationWithText;
import static com.fenvolia.join.push.OtherInstall.offMainThread;
import static com.fenvolia.join.push.OtherInstall.post;
import static com.fenvolia.join.push.OtherInstall.registerOtherDevice;
import static com.fenvolia.join.push.OtherInstall.sendGcm;
import static com.fenvolia.join.push.OtherInstall.signInThisDevice;
import static com.fenvolia.join.push.OtherInstall.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Intent;
import android.media.AudioManager;
import android.os.BatteryManager;

import androidx.test.core.app.ApplicationProvider;

import com.fenvolia.accessibility.activity.ActivityUnlockScreen;
import com.fenvolia.common.JsonUtils;
import com.fenvolia.common.UriUtil;
import com.fenvolia.gcm.messaging.GCMAppListResponse;
import com.fenvolia.gcm.messaging.GCMStatus;
import com.fenvolia.join.device.DeviceApp;
import com.fenvolia.join.device.action.DeviceActionGetScreenshot;
import com.fenvolia.join.service.ServiceNotificationIntercept;
import com.fenvolia.join.util.DeviceUtil;
import com.fenvolia.reactive.ActivityBlankRx;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

import replacement.Replacements;

/**
 * Requests that another device of the account sends to this one through the backend and the push service
 * replacements, and the answers this device's messaging service gives back to the asking device's push token.
 */
@RunWith(RobolectricTestRunner.class)
public class RequestsBetweenDevicesTest {
    /** An account of its own for each test, so that no device of another test hears of its devices. */
    private final String account = "someone." + UUID.randomUUID() + "@example.com";
    private final Application app = ApplicationProvider.getApplicationContext();
    private final List<Map<String, String>> received = new CopyOnWriteArrayList<>();
    private String otherDeviceId;

    @Before
    public void registerBothDevices() throws Exception {
        signInThisDevice(account);
    }

    /** Registers the other device, whose push messages the test reads, and lets this device know of it. */
    private void registerOtherDeviceKnownHere() throws Exception {
        otherDeviceId = addOtherDevice(account, received::add);
        ShadowLooper.idleMainLooper();
        received.clear();
    }

    @Test
    public void appListRequestIsAnsweredToTheSender() throws Exception {
        registerOtherDeviceKnownHere();
        JsonObject request = new JsonObject();
        request.addProperty("senderId", otherDeviceId);
        assertTrue(sendGcm(account, "GCMAppListRequest", request).get("success").getAsBoolean());

        assertTrue(waitFor(() -> message("GCMAppListResponse") != null));
        GCMAppListResponse response = JsonUtils.getGson().fromJson(
                DeviceUtil.decryptWithDefaultPassword(message("GCMAppListResponse").get("json")), GCMAppListResponse.class);
        GCMAppListResponse.App own = null;
        for (GCMAppListResponse.App listed : response.getAppList()) {
            if (app.getPackageName().equals(listed.getPck())) own = listed;
        }
        assertNotNull(JsonUtils.getGson().toJson(response), own);
        assertEquals(app.getPackageManager().getApplicationLabel(app.getApplicationInfo()).toString(), own.getName());
    }

    @Test
    public void statusRequestIsAnsweredWithBatteryVolumesAndDoNotDisturb() throws Exception {
        registerOtherDeviceKnownHere();
        shadowOf(app.getSystemService(BatteryManager.class)).setIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY, 73);
        AudioManager audio = app.getSystemService(AudioManager.class);
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 4, 0);
        app.getSystemService(NotificationManager.class).setInterruptionFilter(NotificationManager.INTERRUPTION_FILTER_PRIORITY);
        JsonObject request = new JsonObject();
        request.addProperty("deviceId", otherDeviceId);
        request.addProperty("request", true);
        assertTrue(sendGcm(account, "GCMStatus", request).get("success").getAsBoolean());

        assertTrue(waitFor(() -> message("GCMStatus") != null));
        GCMStatus status = JsonUtils.getGson().fromJson(DeviceUtil.decryptWithDefaultPassword(message("GCMStatus").get("json")), GCMStatus.class);
        assertEquals(DeviceUtil.getMyDeviceId(), status.getDeviceId());
        assertFalse(status.isRequest());
        assertNotNull(status.getStatus());
        assertEquals(73, status.getStatus().getBatteryPercentage());
        assertEquals(Integer.valueOf(4), status.getStatus().getMediaVolume());
        assertEquals(Integer.valueOf(audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC)), status.getStatus().getMaxMediaVolume());
        assertEquals(Integer.valueOf(NotificationManager.INTERRUPTION_FILTER_PRIORITY), status.getStatus().getInterruptionFilter());
    }

    @Test
    public void changeSettingSetsMediaVolumeAndDoNotDisturb() throws Exception {
        otherDeviceId = registerOtherDevice(account, Replacements.fcm().register(received::add));
        // the notification listener runs, which lets the app change the interruption filter
        ActivityManager.RunningServiceInfo listener = new ActivityManager.RunningServiceInfo();
        listener.service = new ComponentName(app, ServiceNotificationIntercept.class);
        shadowOf(app.getSystemService(ActivityManager.class)).setServices(List.of(listener));
        NotificationManager notifications = app.getSystemService(NotificationManager.class);
        shadowOf(notifications).setNotificationPolicyAccessGranted(true);
        AudioManager audio = app.getSystemService(AudioManager.class);
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 1, 0);

        JsonObject change = new JsonObject();
        change.addProperty("mediaVolume", 6);
        change.addProperty("interruptionFilter", NotificationManager.INTERRUPTION_FILTER_NONE);
        assertTrue(sendGcm(account, "GCMChangeSetting", change).get("success").getAsBoolean());

        // the volume is set and then told in a toast, which is waited for so that it shows within this test
        assertTrue(waitFor(() -> "Set volume to 6".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(6, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        assertEquals(NotificationManager.INTERRUPTION_FILTER_NONE, notifications.getCurrentInterruptionFilter());
    }

    @Test
    public void screenshotRequestIsAnsweredWithTheCapturedScreenOnDrive() throws Exception {
        JsonObject response = answerScreenshotRequest(Activity.RESULT_OK);
        assertTrue(response.toString(), response.get("downloadUrl").getAsString().contains(response.get("fileId").getAsString()));
        // the capture is the file on the account's Drive that the link names
        HttpURLConnection file = (HttpURLConnection) new URL(Replacements.drive().getUrl() + "drive/v3/files/" + response.get("fileId").getAsString()).openConnection();
        file.setRequestProperty("Authorization", "Bearer " + offMainThread(() -> accessToken(account)));
        try (InputStream in = file.getInputStream()) {
            assertEquals("screencapture.png", JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject().get("name").getAsString());
        }
    }

    @Test
    public void declinedScreenCaptureIsReportedToTheRequester() throws Exception {
        JsonObject response = answerScreenshotRequest(Activity.RESULT_CANCELED);
        // the answer says so instead of giving a link
        assertFalse(response.toString(), response.has("downloadUrl"));
        assertEquals("Couldn't capture the screen", response.get("errorMessage").getAsString());
    }

    /** The other device asks for a screenshot; the user answers the prompt to capture the screen; gives the answer sent back. */
    private JsonObject answerScreenshotRequest(int promptResult) throws Exception {
        registerOtherDeviceKnownHere();
        ActivityBlankRx[] blank = {null};
        String requestId = UUID.randomUUID().toString();
        JsonObject request = new JsonObject();
        request.addProperty("deviceId", DeviceUtil.getMyDeviceId());
        request.addProperty("senderId", otherDeviceId);
        request.addProperty("requestType", 1);
        request.addProperty("requestId", requestId);
        assertTrue(offMainThread(() -> post(account, "_ah/api/requestfile/v1/request", request)).get("success").getAsBoolean());

        // Android opens the activities that this device starts
        assertTrue(waitFor(() -> {
            Intent started = shadowOf(app).getNextStartedActivity();
            if (started != null && ActivityUnlockScreen.class.getName().equals(started.getComponent().getClassName())) {
                Robolectric.buildActivity(ActivityUnlockScreen.class, started).setup();
            } else if (started != null && ActivityBlankRx.class.getName().equals(started.getComponent().getClassName())) {
                blank[0] = Robolectric.buildActivity(ActivityBlankRx.class, started).setup().get();
            }
            ShadowActivity.IntentForResult prompt = blank[0] == null ? null : shadowOf(blank[0]).getNextStartedActivityForResult();
            if (prompt != null) shadowOf(blank[0]).receiveResult(prompt.intent, promptResult, promptResult == Activity.RESULT_OK ? new Intent() : null);
            return message("GCMRespondFile") != null;
        }, 500));
        JsonObject response = JsonParser.parseString(DeviceUtil.decryptWithDefaultPassword(message("GCMRespondFile").get("json")))
                .getAsJsonObject().getAsJsonObject("responseFile");
        assertEquals(requestId, response.getAsJsonObject("request").get("requestId").getAsString());
        assertEquals(otherDeviceId, response.getAsJsonObject("request").get("senderId").getAsString());
        return response;
    }

    @Test
    public void screenshotAskedFromTheDeviceMenuIsDownloadedAndOpened() throws Exception {
        registerOtherDeviceKnownHere();
        forgetFileProviderRoots();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        new DeviceActionGetScreenshot().execute(deviceHere(otherDeviceId), activity);

        // the other device sees the request, puts its screenshot on Drive and answers with the link its upload gives
        assertTrue(waitFor(() -> message("GCMRequestFile") != null));
        JsonObject request = JsonParser.parseString(DeviceUtil.decryptWithDefaultPassword(message("GCMRequestFile").get("json")))
                .getAsJsonObject().getAsJsonObject("requestFile");
        assertEquals(1, request.get("requestType").getAsInt());
        byte[] screenshot = "the other device's screen".getBytes(StandardCharsets.UTF_8);
        String fileId = offMainThread(() -> uploadToDriveAsOtherDevice("screenshot.png", screenshot));
        JsonObject answer = new JsonObject();
        answer.add("request", request);
        answer.addProperty("downloadUrl", "https://docs.google.com/uc?id=" + fileId + "&export=download");
        answer.addProperty("fileId", fileId);
        assertTrue(offMainThread(() -> post(account, "_ah/api/requestfile/v1/respond", answer)).get("success").getAsBoolean());

        Intent[] opened = {null};
        assertTrue(waitFor(() -> (opened[0] = shadowOf(app).getNextStartedActivity()) != null, 250));
        assertEquals(Intent.ACTION_VIEW, opened[0].getAction());
        assertEquals("image/png", opened[0].getType());
        File downloaded = new File(UriUtil.getSaveFileLocation(app), "screenshot.png");
        assertTrue(opened[0].getData().toString(), opened[0].getData().toString().endsWith("screenshot.png"));
        assertEquals("the other device's screen", new String(Files.readAllBytes(downloaded.toPath()), StandardCharsets.UTF_8));
    }

    /** Puts a file on the account's Drive as the other install uploads it (multipart), and gives its id. */
    private String uploadToDriveAsOtherDevice(String name, byte[] content) throws Exception {
        String token = accessToken(account);
        HttpURLConnection connection = (HttpURLConnection) new URL(Replacements.drive().getUrl() + "upload/drive/v3/files?uploadType=multipart").openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Authorization", "Bearer " + token);
        connection.setRequestProperty("Content-Type", "multipart/related; boundary=part");
        try (OutputStream out = connection.getOutputStream()) {
            out.write(("--part\r\nContent-Type: application/json; charset=UTF-8\r\n\r\n{\"name\":\"" + name + "\",\"mimeType\":\"image/png\"}\r\n"
                    + "--part\r\nContent-Type: image/png\r\n\r\n").getBytes(StandardCharsets.UTF_8));
            out.write(content);
            out.write("\r\n--part--\r\n".getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = connection.getInputStream()) {
            return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject().get("id").getAsString();
        }
    }

    @Test
    public void deleteNotificationRemovesThePushShownHere() throws Exception {
        otherDeviceId = registerOtherDevice(account, Replacements.fcm().register(received::add));
        String pushId = UUID.randomUUID().toString();
        JsonObject push = new JsonObject();
        push.addProperty("id", pushId);
        push.addProperty("deviceId", DeviceUtil.getMyDeviceId());
        push.addProperty("senderId", otherDeviceId);
        push.addProperty("title", "To be dismissed");
        push.addProperty("text", DeviceUtil.encryptSafely("Dismiss me elsewhere", DeviceUtil.getStoredPassword()));
        assertTrue(offMainThread(() -> post(account, "_ah/api/messaging/v1/sendPush", push)).get("success").getAsBoolean());
        assertTrue(waitFor(() -> notificationWithText("Dismiss me elsewhere") != null));

        JsonObject delete = new JsonObject();
        delete.addProperty("notificationId", pushId);
        assertTrue(sendGcm(account, "GCMDeleteNotification", delete).get("success").getAsBoolean());
        assertTrue(waitFor(() -> notificationWithText("Dismiss me elsewhere") == null));
    }

    @Test
    public void otherDeviceRegisteringAndUnregisteringPatchesTheSavedDeviceList() throws Exception {
        // this device has loaded and saved its list before the other one appears
        assertNotNull(offMainThread(() -> DeviceUtil.getDevices()).get(DeviceUtil.getMyDeviceId()));
        otherDeviceId = registerOtherDevice(account, Replacements.fcm().register(received::add));
        assertTrue(waitFor(() -> deviceHere(otherDeviceId) != null));
        assertEquals("Laptop", deviceHere(otherDeviceId).getDeviceName());

        JsonObject none = new JsonObject();
        assertTrue(offMainThread(() -> post(account, "_ah/api/registration/v1/unregisterDevice?deviceId=" + otherDeviceId, none)).get("success").getAsBoolean());
        assertTrue(waitFor(() -> deviceHere(otherDeviceId) == null));
    }

    private DeviceApp deviceHere(String deviceId) {
        try {
            return offMainThread(() -> DeviceUtil.getDevices().get(deviceId));
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** The last message of the type that reached the other device. */
    private Map<String, String> message(String type) {
        Map<String, String> found = null;
        for (Map<String, String> message : received) {
            if (type.equals(message.get("type"))) found = message;
        }
        return found;
    }







}
