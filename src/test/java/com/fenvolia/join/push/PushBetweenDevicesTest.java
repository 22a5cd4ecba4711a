package com.fenvolia.join.push;

import static com.fenvolia.join.push.OtherInstall.addOtherDevice;
import static com.fenvolia.join.push.OtherInstall.notificationWithText;
import static com.fenvolia.join.push.OtherInstall.offMainThread;
import static com.fenvolia.join.push.OtherInstall.post;
import static com.fenvolia.join.push.OtherInstall.registerOtherDevice;
import static com.fenvolia.join.push.OtherInstall.signInThisDevice;
import static com.fenvolia.join.push.OtherInstall.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.content.Intent;
import android.speech.tts.TextToSpeech;
import android.content.ClipboardManager;

import androidx.test.core.app.ApplicationProvider;

import com.fenvolia.common.JsonUtils;
import com.fenvolia.gcm.framework.GcmRegistrationServiceJoin;
import com.fenvolia.gcm.messaging.GCMPush;
import com.fenvolia.join.R;
import com.fenvolia.join.activity.ActivityFind;
import com.fenvolia.join.backend.messaging.model.ResponseBase;
import com.fenvolia.join.drive.Push;
import com.fenvolia.join.util.DeviceUtil;
import com.fenvolia.common.tasker.ActionFireResult;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

import app.backend.BackendClient;
import device.action.SendNoteDeviceAction;
import device.action.UrlDeviceAction;
import replacement.Replacements;

/**
 * Pushes between this device and another device of the same account, through the backend and the push service
 * replacements: sent by the app to the other device's push token, received from the other device by the app's
 * messaging service.
 */
@RunWith(RobolectricTestRunner.class)
public class PushBetweenDevicesTest {
    // an account of each test's own, so that no earlier test's devices receive this one's messages
    private static String ACCOUNT;
    private final Application app = ApplicationProvider.getApplicationContext();

    @Before
    public void registerThisDevice() throws Exception {
        ACCOUNT = "someone." + java.util.UUID.randomUUID() + "@example.com";
        signInThisDevice(ACCOUNT);
    }

    @Test
    public void noteUrlAndTextReachAnotherDeviceEncrypted() throws Exception {
        List<Map<String, String>> received = new CopyOnWriteArrayList<>();
        String otherDeviceId = addOtherDevice(ACCOUNT, received::add);

        ActionFireResult note = offMainThread(() -> (ActionFireResult) new SendNoteDeviceAction().execute(otherDeviceId, List.of("Buy milk")).blockingGet());
        assertTrue(note.errorMessage, note.success);
        ActionFireResult url = offMainThread(() -> (ActionFireResult) new UrlDeviceAction().execute(otherDeviceId, List.of("https://example.org/page")).blockingGet());
        assertTrue(url.errorMessage, url.success);
        ResponseBase text = offMainThread(() -> BackendClient.sendPushToDeviceId(new Push().setText("Plain text"), otherDeviceId));
        assertTrue(text.getErrorMessage(), text.getSuccess());

        List<Push> pushes = new ArrayList<>();
        for (Map<String, String> message : received) {
            if ("GCMPush".equals(message.get("type"))) pushes.add(JsonUtils.getGson().fromJson(message.get("json"), GCMPush.class).getPush());
        }
        assertEquals(3, pushes.size());
        String password = DeviceUtil.getStoredPassword();
        assertEquals(app.getString(R.string.note), pushes.get(0).getTitle());
        assertNotEquals("Buy milk", pushes.get(0).getText());
        assertEquals("Buy milk", DeviceUtil.decryptSafely(pushes.get(0).getText(), password));
        assertNotEquals("https://example.org/page", pushes.get(1).getUrl());
        assertEquals("https://example.org/page", DeviceUtil.decryptSafely(pushes.get(1).getUrl(), password));
        assertEquals("Plain text", DeviceUtil.decryptSafely(pushes.get(2).getText(), password));
        for (Push push : pushes) {
            assertEquals(otherDeviceId, push.getDeviceId());
            assertEquals(DeviceUtil.getMyDeviceId(), push.getSenderId());
        }

        // an https address with no domain ending is sent as it is
        received.clear();
        offMainThread(() -> new UrlDeviceAction().execute(otherDeviceId, List.of("https://localhost:8443")).blockingGet());
        Map<String, String> local = received.stream().filter(m -> "GCMPush".equals(m.get("type"))).findFirst().get();
        assertEquals("https://localhost:8443", DeviceUtil.decryptSafely(JsonUtils.getGson().fromJson(local.get("json"), GCMPush.class).getPush().getUrl(), password));
    }

    @Test
    public void pushFromAnotherDeviceIsShownAndSetsTheClipboardOnce() throws Exception {
        String otherDeviceId = registerOtherDevice(ACCOUNT, Replacements.fcm().register(message -> { }));
        String password = DeviceUtil.getStoredPassword();
        JsonObject push = new JsonObject();
        push.addProperty("id", UUID.randomUUID().toString());
        push.addProperty("deviceId", DeviceUtil.getMyDeviceId());
        push.addProperty("senderId", otherDeviceId);
        push.addProperty("title", "From the laptop");
        push.addProperty("text", DeviceUtil.encryptSafely("Meeting at noon", password));
        push.addProperty("clipboard", DeviceUtil.encryptSafely("copied words", password));
        assertTrue(sendAsOtherDevice(push).get("success").getAsBoolean());
        assertTrue(waitFor(() -> notificationWithText("Meeting at noon") != null));
        Notification shown = notificationWithText("Meeting at noon");
        assertEquals("From the laptop", String.valueOf(shadowOf(shown).getContentTitle()));
        assertTrue(waitFor(() -> "copied words".equals(clipboardText())));

        // the same push (same id) arriving again by another route is dropped
        push.addProperty("text", DeviceUtil.encryptSafely("Meeting moved", password));
        push.addProperty("clipboard", DeviceUtil.encryptSafely("other words", password));
        assertTrue(sendAsOtherDevice(push).get("success").getAsBoolean());
        assertFalse(waitFor(() -> notificationWithText("Meeting moved") != null || !"copied words".equals(clipboardText())));
    }

    @Test
    public void findAndSayPushesRingAndSpeak() throws Exception {
        String otherDeviceId = registerOtherDevice(ACCOUNT, Replacements.fcm().register(message -> { }));
        JsonObject push = new JsonObject();
        push.addProperty("id", UUID.randomUUID().toString());
        push.addProperty("deviceId", DeviceUtil.getMyDeviceId());
        push.addProperty("senderId", otherDeviceId);
        push.addProperty("find", true);
        push.addProperty("say", "Where is my phone");
        assertTrue(sendAsOtherDevice(push).get("success").getAsBoolean());
        assertTrue(waitFor(() -> {
            Intent started = shadowOf(app).peekNextStartedActivity();
            return started != null && ActivityFind.class.getName().equals(started.getComponent().getClassName());
        }));
        assertTrue(waitFor(() -> ShadowTextToSpeech.getLastTextToSpeechInstance() != null));
        // the speech engine reports that it is ready, as Android's does, a moment after it is made
        Thread.sleep(200);
        TextToSpeech speech = ShadowTextToSpeech.getLastTextToSpeechInstance();
        shadowOf(speech).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        assertEquals("Where is my phone", shadowOf(speech).getLastSpokenText());
    }

    @Test
    public void pushSplitInPartsIsJoinedAndExecuted() throws Exception {
        String thisDeviceToken = offMainThread(GcmRegistrationServiceJoin::getToken);
        Push push = new Push().setTitle("In parts").setText("A message long enough to travel in three parts");
        push.setId(UUID.randomUUID().toString());
        String json = JsonUtils.getGson().toJson(new GCMPush(push));
        String messageId = UUID.randomUUID().toString();
        int third = json.length() / 3;
        String[] values = {json.substring(0, third), json.substring(third, 2 * third), json.substring(2 * third)};
        // parts numbered from 1; the last one names the type and the count; they may arrive in any order
        for (int number : new int[]{2, 3, 1}) {
            Map<String, String> data = new LinkedHashMap<>();
            data.put("id", messageId);
            data.put("multi", String.valueOf(number));
            data.put("value", values[number - 1]);
            if (number == 3) {
                data.put("type", "GCMPush");
                data.put("length", "3");
            }
            assertTrue(Replacements.fcm().send(thisDeviceToken, data));
            ShadowLooper.idleMainLooper();
            if (number != 1) assertEquals(null, notificationWithText(push.getText()));
        }
        assertTrue(waitFor(() -> notificationWithText(push.getText()) != null));
        assertEquals("In parts", String.valueOf(shadowOf(notificationWithText(push.getText())).getContentTitle()));
    }

    @Test
    public void pushToADeviceThatDoesNotExistIsRefused() throws Exception {
        ResponseBase response = offMainThread(() -> BackendClient.sendPushToDeviceId(new Push().setText("Anyone?"), "nosuchdevice"));
        assertFalse(response.getSuccess());
        assertEquals(app.getString(R.string.device_no_longer_exists), response.getErrorMessage());
    }


    private static JsonObject sendAsOtherDevice(JsonObject push) throws Exception {
        return offMainThread(() -> post(ACCOUNT, "_ah/api/messaging/v1/sendPush", push));
    }




    private String clipboardText() {
        ClipboardManager clipboard = app.getSystemService(ClipboardManager.class);
        return clipboard.hasPrimaryClip() ? String.valueOf(clipboard.getPrimaryClip().getItemAt(0).getText()) : null;
    }


}
