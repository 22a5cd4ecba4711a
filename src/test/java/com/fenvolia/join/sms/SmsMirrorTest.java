package com.fenvolia.join.sms;

import static com.fenvolia.join.push.OtherInstall.addOtherDevice;
import static com.fenvolia.join.push.OtherInstall.notificationWithText;
import static com.fenvolia.join.push.OtherInstall.offMainThread;
import static com.fenvolia.join.push.OtherInstall.post;
import static com.fenvolia.join.push.OtherInstall.readWhileTheAppWrites;
import static com.fenvolia.join.push.OtherInstall.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.content.Intent;
import android.content.pm.ShortcutManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Icon;
import android.os.Bundle;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.fenvolia.common.AndroidUtils;
import com.fenvolia.common.App;
import com.fenvolia.gcm.framework.GcmRegistrationServiceJoin;
import com.fenvolia.join.R;
import com.fenvolia.join.activity.ActivityCreateSmsShortcut;
import com.fenvolia.join.activity.ActivityMain;
import com.fenvolia.join.activity.ActivitySmsNotification;
import com.fenvolia.join.jobs.sms.upload.JobExportSmsFirstRun;
import com.fenvolia.join.service.IntentServiceHandleNotificationActions;
import com.fenvolia.join.sms.ui.thread.ActivitySmsMessages;
import com.fenvolia.join.util.DeviceUtil;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

import app.backend.BackendClient;
import replacement.Replacements;
import replacement.drive.DriveServer;

/**
 * SMS between the phone and the user's other devices: the phone mirrors its threads, contacts and new SMS to Drive
 * and the SMS devices, sends an SMS that another device asks for and reports calls; the other device shows the
 * phone's new SMS, replies to it, lists the phone's threads and sends SMS through the phone.
 */
@RunWith(RobolectricTestRunner.class)
public class SmsMirrorTest {
    private static final String NUMBER = "+15550100";
    private static final int SIM = 1;
    private final Application app = ApplicationProvider.getApplicationContext();
    private final List<Map<String, String>> received = new CopyOnWriteArrayList<>();
    // an account of each test's own, so that no other test's devices receive this one's messages
    private String account;
    private String otherDeviceId;
    private PhoneProviders phone;

    @Before
    public void registerBothDevices() throws Exception {
        account = "someone." + UUID.randomUUID() + "@example.com";
        Replacements.start(app);
        BackendClient.setAccountName(account);
        DeviceUtil.clearDevicesCache();
        shadowOf(app).grantPermissions(Manifest.permission.READ_SMS, Manifest.permission.SEND_SMS, Manifest.permission.READ_CONTACTS);
        phone = PhoneProviders.install(app);
        // the host is a phone with a SIM for SMS, the one that the SMS settings name
        com.fenvolia.common.SharedPrefs.setInt(app, app.getString(R.string.pref_smssimpickid_key), SIM);
        assertTrue(offMainThread(() -> GcmRegistrationServiceJoin.getActionFireResult(GcmRegistrationServiceJoin.getToken())).success);
        otherDeviceId = addOtherDevice(account, received::add);
    }

    @After
    public void forgetStaticSmsState() throws Exception {
        SMSDB.stopMonitoringSms();
        // the upload jobs left retry no more once the test's app is gone
        App.getJobManager().stop();
        App.getInstance().getNamedJobManager(1, "SMSJobManager").stop();
        for (String field : new String[]{"instance", "contacts", "ownNumber"}) setStatic(SMSDB.class, field, null);
        setStatic(ContactDB.class, "instance", null);
    }

    @Test
    public void phoneUploadsThreadsAndContactsAndPushesNewSms() throws Exception {
        phone.addContact("Alice", NUMBER);
        long now = System.currentTimeMillis();
        phone.addSms(NUMBER, "Lunch today?", true, now - 60000);
        phone.addSms(NUMBER, "Sure", false, now - 50000);
        DeviceUtil.setSmsFeatureEnabled(true);
        SMSDB.manageMonitoringSms();
        App.getJobManager().addJobInBackground(new JobExportSmsFirstRun(false, true));
        String me = DeviceUtil.getMyDeviceId();
        assertTrue(waitFor(() -> driveText("lastsms=:=" + me).contains("Sure") && driveText("contacts=:=" + me).contains("Alice"), 1000));

        // a new SMS arrives: the phone's provider tells the app, which pushes it and uploads the thread
        phone.addSms(NUMBER, "At the corner", true, now);
        assertTrue(waitFor(() -> message("GCMNewSmsReceived") != null, 1000));
        JsonObject sms = message("GCMNewSmsReceived");
        assertEquals(NUMBER, sms.get("number").getAsString());
        assertEquals("At the corner", sms.get("text").getAsString());
        assertEquals("Alice", sms.get("name").getAsString());
        assertEquals(me, sms.get("senderId").getAsString());
        assertTrue(waitFor(() -> driveText("sms=:=" + NUMBER + "=:=" + me).contains("At the corner")
                && driveText("lastsms=:=" + me).contains("At the corner"), 1000));
        // the screen that the SMS-gathering accessibility service's notification opens shows it too
        ActivitySmsNotification screen = Robolectric.buildActivity(ActivitySmsNotification.class).setup().get();
        assertTrue(waitFor(() -> "At the corner".contentEquals(((TextView) screen.findViewById(R.id.subtitle_text)).getText()), 500));

        // a new MMS goes the same way, its picture uploaded for the other devices
        byte[] picture = {(byte) 0x89, 'P', 'N', 'G', 1, 2, 3};
        long partId = phone.addMms(NUMBER, "+15550199", "Look at this", picture, now + 1000);
        assertTrue(waitFor(() -> message("GCMNewSmsReceived").get("mms").getAsBoolean(), 1000));
        JsonObject mms = message("GCMNewSmsReceived");
        assertEquals("Look at this", mms.get("text").getAsString());
        assertEquals(NUMBER, mms.get("number").getAsString());
        assertEquals(String.valueOf(partId), mms.get("attachmentPartId").getAsString());
        assertTrue(waitFor(() -> Replacements.drive().fileNamed(account, "mmsattachment=:=" + partId) != null, 1000));
        assertArrayEquals(picture, Replacements.drive().fileNamed(account, "mmsattachment=:=" + partId).content);
    }

    @Test
    public void phoneUploadsItsContactsAtOnceWhenAnotherDeviceAsksAndAnswersWithTheFile() throws Exception {
        phone.addContact("Alice", NUMBER);
        DeviceUtil.setSmsFeatureEnabled(true);
        JsonObject request = new JsonObject();
        request.addProperty("requestId", "contacts-please");
        request.addProperty("senderId", otherDeviceId);
        JsonObject getContacts = new JsonObject();
        getContacts.add("requestFile", request);
        assertTrue(Replacements.fcm().send(offMainThread(GcmRegistrationServiceJoin::getToken), data("GCMGetContacts", getContacts)));

        assertTrue(waitFor(() -> message("GCMRespondFile") != null, 500));
        JsonObject answer = message("GCMRespondFile").getAsJsonObject("responseFile");
        assertEquals("contacts-please", answer.getAsJsonObject("request").get("requestId").getAsString());
        String me = DeviceUtil.getMyDeviceId();
        assertTrue(driveText("contacts=:=" + me).contains("Alice"));
        assertEquals(Replacements.drive().fileNamed(account, "contacts=:=" + me).id, answer.get("fileId").getAsString());
    }

    @Test
    public void phoneSendsTheSmsAnotherDeviceAsksForAndAnswers() throws Exception {
        String requestId = askPhoneToSend(NUMBER, "On my way");
        ShadowSmsManager smsManager = shadowOf(SmsManager.getSmsManagerForSubscriptionId(SIM));
        assertTrue(waitFor(() -> smsManager.getLastSentTextMessageParams() != null, 500));
        assertEquals(NUMBER, smsManager.getLastSentTextMessageParams().getDestinationAddress());
        assertEquals("On my way", smsManager.getLastSentTextMessageParams().getText());
        // the radio reports the SMS sent through the sent intent the app gave
        Intent sent = shadowOf(smsManager.getLastSentTextMessageParams().getSentIntent()).getSavedIntent();
        app.sendOrderedBroadcast(sent, null, null, null, Activity.RESULT_OK, null, null);
        assertTrue(waitFor(() -> sentResult(requestId) != null, 500));
        assertTrue(sentResult(requestId).get("success").getAsBoolean());

        // a group thread can't be sent to from here
        String groupRequest = askPhoneToSend(NUMBER + "=:=+15550111", "Hello all");
        assertTrue(waitFor(() -> sentResult(groupRequest) != null, 500));
        assertFalse(sentResult(groupRequest).get("success").getAsBoolean());
        assertEquals(app.getString(R.string.not_supported_on_smspanel), sentResult(groupRequest).get("errorMessage").getAsString());
    }

    @Test
    public void phoneReportsASendThatTheRadioFailsToTheAsker() throws Exception {
        String requestId = askPhoneToSend(NUMBER, "Running late");
        ShadowSmsManager smsManager = shadowOf(SmsManager.getSmsManagerForSubscriptionId(SIM));
        assertTrue(waitFor(() -> smsManager.getLastSentTextMessageParams() != null, 500));
        Intent sent = shadowOf(smsManager.getLastSentTextMessageParams().getSentIntent()).getSavedIntent();
        app.sendOrderedBroadcast(sent, null, null, null, SmsManager.RESULT_ERROR_NO_SERVICE, null, null);
        assertTrue(waitFor(() -> sentResult(requestId) != null, 500));
        assertFalse(sentResult(requestId).get("success").getAsBoolean());
    }

    @Test
    public void viewerShowsTheNewSmsRepliesAndSendsThroughThePhone() throws Exception {
        putPhoneFiles();
        JsonObject sms = new JsonObject();
        sms.addProperty("senderId", otherDeviceId);
        sms.addProperty("number", NUMBER);
        sms.addProperty("text", "At the corner");
        sms.addProperty("name", "Alice");
        sms.addProperty("date", System.currentTimeMillis());
        // the contact's photo is at a link with a user name and a password, which has a plus sign in it
        byte[] png = AndroidUtils.toPngBytes(Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));
        HttpServer photos = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        photos.createContext("/", exchange -> {
            boolean allowed = ("Basic " + Base64.getEncoder().encodeToString("alice:pa+ss".getBytes(StandardCharsets.UTF_8))).equals(exchange.getRequestHeaders().getFirst("Authorization"));
            exchange.sendResponseHeaders(allowed ? 200 : 401, allowed ? png.length : -1);
            if (allowed) exchange.getResponseBody().write(png);
            exchange.close();
        });
        photos.start();
        sms.addProperty("photo", "http://alice:pa+ss@localhost:" + photos.getAddress().getPort() + "/alice.png");
        assertTrue(Replacements.fcm().send(offMainThread(GcmRegistrationServiceJoin::getToken), data("GCMNewSmsReceived", sms)));
        assertTrue(waitFor(() -> notificationWithText("At the corner") != null));
        Notification shown = notificationWithText("At the corner");
        photos.stop(0);
        assertEquals(app.getString(R.string.sms_from_contact).replace("{0}", "Alice"), String.valueOf(shadowOf(shown).getContentTitle()));
        assertEquals(Icon.TYPE_BITMAP, shown.getLargeIcon().getType());

        // the reply typed into the notification goes to the phone, and the phone's answer is shown
        Notification.Action reply = shown.actions[0];
        Intent replyIntent = new Intent(shadowOf(reply.actionIntent).getSavedIntent());
        Bundle typed = new Bundle();
        typed.putCharSequence(reply.getRemoteInputs()[0].getResultKey(), "Coming");
        android.app.RemoteInput.addResultsToIntent(reply.getRemoteInputs(), replyIntent, typed);
        // started as Android starts it: the intent is handled on the service's own worker thread
        Robolectric.buildIntentService(IntentServiceHandleNotificationActions.class).create().get().onStartCommand(replyIntent, 0, 1);
        assertTrue(waitFor(() -> smsPush("Coming") != null, 500));
        JsonObject answer = new JsonObject();
        answer.addProperty("requestId", smsPush("Coming").get("requestId").getAsString());
        answer.addProperty("success", true);
        assertTrue(Replacements.fcm().send(offMainThread(GcmRegistrationServiceJoin::getToken), data("GCMSmsSentResult", answer)));
        assertTrue(waitFor(() -> app.getString(R.string.sms_sent).equals(ShadowToast.getTextOfLatestToast()), 500));
        // the notification is cleared just after the toast, on the service's thread
        assertTrue(waitFor(() -> notificationWithText("At the corner") == null, 500));

        // the drawer's SMS screen lists the phone's threads; a thread shows its messages and sends through the phone
        DeviceUtil.setPushToken(otherDeviceId);
        ActivityController<ActivityMain> main = Robolectric.buildActivity(ActivityMain.class, DeviceUtil.getSmsIntent()).setup();
        RecyclerView threads = main.get().findViewById(R.id.recyclerViewSmsThreads);
        assertTrue(waitFor(() -> threads.getAdapter().getItemCount() == 1 && rowText(threads, R.id.textViewContactName).equals("Alice"), 500));
        threads.measure(0, 0);
        threads.layout(0, 0, 1000, 1000);
        threads.getChildAt(0).performClick();
        Intent thread = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(ActivitySmsMessages.class.getName(), thread.getComponent().getClassName());
        ActivityController<ActivitySmsMessages> screen = Robolectric.buildActivity(ActivitySmsMessages.class, thread).setup();
        ActivitySmsMessages messages = screen.get();
        RecyclerView list = messages.findViewById(R.id.recyclerViewSmsMessages);
        // the thread as the phone last uploaded it, once its download has ended
        assertTrue(waitFor(() -> list.getAdapter().getItemCount() == 2 && messages.findViewById(R.id.progressBarSms).getVisibility() == View.GONE, 500));
        ((TextView) messages.findViewById(R.id.editTextSmsText)).setText("See you");
        messages.findViewById(R.id.buttonSendSms).performClick();
        // the user leaves the screen before the message has gone out; its end is taken in all the same, so the
        // button is back on their return
        screen.pause().stop();
        assertTrue(waitFor(() -> smsPush("See you") != null, 500));
        assertEquals(NUMBER, smsPush("See you").get("smsnumber").getAsString());
        assertTrue(waitFor(() -> messages.findViewById(R.id.buttonSendSms).isEnabled(), 100));
        screen.restart().resume();

        // the launcher offers the contact the user texts most, and the legacy shortcut screen the SMS screen
        ShortcutManager shortcuts = app.getSystemService(ShortcutManager.class);
        assertTrue(waitFor(() -> readWhileTheAppWrites(shortcuts::getDynamicShortcuts).stream().anyMatch(s -> NUMBER.equals(s.getId()) && "Alice".contentEquals(s.getShortLabel())), 500));
        ActivityCreateSmsShortcut create = Robolectric.buildActivity(ActivityCreateSmsShortcut.class).setup().get();
        assertEquals(Activity.RESULT_OK, shadowOf(create).getResultCode());
        assertEquals(DeviceUtil.getSmsIntent().getAction(), ((Intent) shadowOf(create).getResultIntent().getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT)).getAction());
    }

    @Test
    public void callsAreReportedToTheSmsDevicesAndTheirEndClearsThem() throws Exception {
        phone.addContact("Alice", NUMBER);
        DeviceUtil.setSmsFeatureEnabled(true);
        phoneState(TelephonyManager.EXTRA_STATE_RINGING);
        assertTrue(waitFor(() -> notificationSent(app.getString(R.string.incoming_call)) != null, 500));
        phoneState(TelephonyManager.EXTRA_STATE_OFFHOOK);
        assertTrue(waitFor(() -> notificationSent(app.getString(R.string.ongoing_call)) != null, 500));
        phoneState(TelephonyManager.EXTRA_STATE_IDLE);
        assertTrue(waitFor(() -> message("GCMNotificationClear") != null, 500));
        String id = notificationSent(app.getString(R.string.ongoing_call)).get("id").getAsString();
        assertEquals(id, notificationSent(app.getString(R.string.incoming_call)).get("id").getAsString());
        assertEquals(id, message("GCMNotificationClear").getAsJsonObject("requestNotification").get("requestId").getAsString());

        phoneState(TelephonyManager.EXTRA_STATE_RINGING);
        phoneState(TelephonyManager.EXTRA_STATE_IDLE);
        assertTrue(waitFor(() -> notificationSent(app.getString(R.string.missed_call)) != null, 500));
        assertTrue(notificationSent(app.getString(R.string.missed_call)).toString().contains("CALL_BACK=:=" + NUMBER));
    }

    private void phoneState(String state) {
        app.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
                .putExtra(TelephonyManager.EXTRA_STATE, state).putExtra(TelephonyManager.EXTRA_INCOMING_NUMBER, NUMBER));
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
    }

    /** What the phone uploaded before: its contacts with their last SMS, and the thread with Alice. */
    private void putPhoneFiles() {
        long now = System.currentTimeMillis();
        String lastSms = "{\"received\":false,\"text\":\"Sure\",\"date\":" + (now - 50000) + "}";
        Replacements.drive().put(account, "contacts=:=" + otherDeviceId, ("{\"deviceName\":\"Phone\",\"contacts\":[{\"number\":\"" + NUMBER
                + "\",\"name\":\"Alice\",\"smsCount\":2,\"smsCountSent\":1,\"lastSms\":" + lastSms + "}]}").getBytes(StandardCharsets.UTF_8));
        Replacements.drive().put(account, "sms=:=" + NUMBER + "=:=" + otherDeviceId, ("{\"number\":\"" + NUMBER + "\",\"smses\":[{\"received\":true,"
                + "\"text\":\"Lunch today?\",\"date\":" + (now - 60000) + "}," + lastSms + "]}").getBytes(StandardCharsets.UTF_8));
    }

    private String askPhoneToSend(String number, String text) throws Exception {
        String requestId = UUID.randomUUID().toString();
        JsonObject push = new JsonObject();
        push.addProperty("id", UUID.randomUUID().toString());
        push.addProperty("deviceId", DeviceUtil.getMyDeviceId());
        push.addProperty("senderId", otherDeviceId);
        push.addProperty("smsnumber", number);
        push.addProperty("smstext", text);
        push.addProperty("requestId", requestId);
        push.addProperty("responseType", com.fenvolia.join.drive.Push.RESPONSE_TYPE_PUSH);
        assertTrue(offMainThread(() -> post(account, "_ah/api/messaging/v1/sendPush", push)).get("success").getAsBoolean());
        return requestId;
    }

    private static Map<String, String> data(String type, JsonObject json) {
        Map<String, String> data = new LinkedHashMap<>();
        data.put("id", UUID.randomUUID().toString());
        data.put("type", type);
        data.put("json", json.toString());
        return data;
    }

    /** The last message of that type that the other device got. */
    private JsonObject message(String type) {
        JsonObject found = null;
        for (Map<String, String> message : received) {
            if (type.equals(message.get("type"))) found = JsonParser.parseString(message.get("json")).getAsJsonObject();
        }
        return found;
    }

    private JsonObject sentResult(String requestId) {
        for (Map<String, String> message : received) {
            if (!"GCMSmsSentResult".equals(message.get("type"))) continue;
            JsonObject result = JsonParser.parseString(message.get("json")).getAsJsonObject();
            if (requestId.equals(result.get("requestId").getAsString())) return result;
        }
        return null;
    }

    /** The push asking the phone to send that text. */
    private JsonObject smsPush(String text) {
        for (Map<String, String> message : received) {
            if (!"GCMPush".equals(message.get("type"))) continue;
            JsonObject push = JsonParser.parseString(message.get("json")).getAsJsonObject().getAsJsonObject("push");
            if (push.has("smstext") && text.equals(push.get("smstext").getAsString())) return push;
        }
        return null;
    }

    /** The call notification with that title that the other device got. */
    private JsonObject notificationSent(String title) {
        for (Map<String, String> message : received) {
            if (!"GCMNotification".equals(message.get("type"))) continue;
            for (var notification : JsonParser.parseString(message.get("json")).getAsJsonObject().getAsJsonObject("requestNotification").getAsJsonArray("notifications")) {
                if (notification.getAsJsonObject().get("title").getAsString().startsWith(title)) return notification.getAsJsonObject();
            }
        }
        return null;
    }

    private String driveText(String name) {
        DriveServer.DriveFile file = Replacements.drive().fileNamed(account, name);
        return file == null ? "" : new String(file.content, StandardCharsets.UTF_8);
    }

    private static String rowText(RecyclerView list, int id) {
        list.measure(0, 0);
        list.layout(0, 0, 1000, 1000);
        View row = list.getChildAt(0);
        return row == null ? "" : ((TextView) row.findViewById(id)).getText().toString();
    }

    private static void setStatic(Class<?> type, String name, Object value) throws ReflectiveOperationException {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }
}
