package com.fenvolia.join.push;

import static com.fenvolia.join.push.OtherInstall.notificationWithText;
import static com.fenvolia.join.push.OtherInstall.offMainThread;
import static com.fenvolia.join.push.OtherInstall.post;
import static com.fenvolia.join.push.OtherInstall.signInThisDevice;
import static com.fenvolia.join.push.OtherInstall.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.Button;

import androidx.test.core.app.ApplicationProvider;

import com.fenvolia.common.JsonUtils;
import com.fenvolia.gcm.messaging.GCMPush;
import com.fenvolia.gcm.messaging.GCMRaw;
import com.fenvolia.gcm.messaging.GCMRawMulti;
import com.fenvolia.join.backend.messaging.model.ResponseBase;
import com.fenvolia.join.device.DeviceApp;
import com.fenvolia.join.device.DeviceIFTTT;
import com.fenvolia.join.device.DeviceMqtt;
import com.fenvolia.join.drive.Push;
import com.fenvolia.join.localnetwork.DeviceLocalNetwork;
import com.fenvolia.join.util.DeviceUtil;
import com.google.gson.JsonObject;

import org.eclipse.paho.android.service.MqttService;
import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.function.Supplier;

import app.backend.BackendClient;
import io.reactivex.observers.TestObserver;
import replacement.Replacements;
import replacement.ifttt.IftttServer;
import replacement.wns.WnsServer;

/**
 * The routes besides the backend and the LAN: an MQTT device (Debian's mosquitto broker, started here on a free
 * loopback port), an IFTTT device (the webhook replacement), a Windows device (the WNS replacement, its token from
 * the backend replacement) and a device at a public address (the app's own LAN server on loopback).
 */
@RunWith(RobolectricTestRunner.class)
public class OtherRoutesTest {
    // an account of each test's own, so that no earlier test's devices receive this one's messages
    private static String ACCOUNT;
    private final Application app = ApplicationProvider.getApplicationContext();
    private final Set<Dialog> answered = Collections.newSetFromMap(new IdentityHashMap<>());
    private final List<String> errorsShown = new ArrayList<>();

    @Before
    public void registerThisDevice() throws Exception {
        ACCOUNT = "someone." + java.util.UUID.randomUUID() + "@example.com";
        signInThisDevice(ACCOUNT);
    }

    @Test
    public void mqttDeviceIsAddedAfterATestMessageAndPushesPublishTheirValuesToTheTopic() throws Exception {
        int port = freePort();
        Process broker = startBroker(port);
        MqttClient subscriber = new MqttClient("tcp://127.0.0.1:" + port, "subscriber", new MemoryPersistence());
        try {
            subscriber.connect();
            List<String> received = new CopyOnWriteArrayList<>();
            subscriber.subscribe("#", (topic, message) -> received.add(topic + " " + new String(message.getPayload(), StandardCharsets.UTF_8)));
            bindMqttService();

            DeviceMqtt added = answerDialogs(DeviceMqtt.Companion.addDevice(activity(), "127.0.0.1:" + port).test()).values().get(0);
            assertEquals("tcp://127.0.0.1:" + port, added.getRegId());
            assertTrue(waitFor(() -> received.contains("ATOPICTHATSURELYDOESNTEXISTOGHMMMUYYYY !SUPERJOINTESTMESSAGEPLEASEDONTTRIGGERANYTHING!")));
            DeviceApp device = registeredDevice(14);

            ResponseBase sent = whileLooping(() -> BackendClient.sendPushToDeviceId(new Push().setText("home/lights").setValues("v1,v2,v3"), device.getDeviceId()));
            assertTrue(sent.getErrorMessage(), sent.getSuccess());
            assertTrue(waitFor(() -> received.contains("home/lights v1=:=v2=:=v3")));
        } finally {
            if (subscriber.isConnected()) subscriber.disconnect();
            subscriber.close();
            broker.destroy();
            broker.waitFor();
        }
    }

    @Test
    public void mqttDeviceWhoseBrokerCantBeReachedIsNotAdded() throws Exception {
        bindMqttService();
        TestObserver<DeviceMqtt> adding = answerDialogs(DeviceMqtt.Companion.addDevice(activity(), "127.0.0.1:" + freePort()).test());
        // the client's connect error ends the adding, with no "try again" prompt
        Throwable error = adding.errors().get(0);
        while (!(error instanceof MqttException) && error.getCause() != null) error = error.getCause();
        assertEquals(MqttException.REASON_CODE_SERVER_CONNECT_ERROR, ((MqttException) error).getReasonCode());
        assertTrue(errorsShown.isEmpty());
        assertNull(registeredDevice(14));
    }

    @Test
    public void iftttDeviceIsAddedWithTheKeyOfAMakerUrlAndPushesTriggerItsEvent() throws Exception {
        String key = Replacements.ifttt().newKey();

        // a key that the webhook doesn't know: its error answer is shown, and the user doesn't try again
        TestObserver<DeviceIFTTT> refused = answerDialogs(DeviceIFTTT.Companion.addDevice(activity(), "wrongkey").test());
        assertTrue(refused.errors().get(0) instanceof DeviceIFTTT.ExceptionInvalidKey);
        assertTrue(errorsShown.toString(), errorsShown.get(0).contains("Invalid IFTTT key: wrongkey\n\nYou sent an invalid key."));
        assertNull(registeredDevice(12));

        answerDialogs(DeviceIFTTT.Companion.addDevice(activity(), Replacements.ifttt().getUrl() + "use/" + key).test()).assertValueCount(1);
        DeviceApp device = registeredDevice(12);
        assertEquals(key, device.getRegId());
        ResponseBase sent = offMainThread(() -> BackendClient.sendPushToDeviceId(new Push().setText("lights_on").setValues("kitchen,50"), device.getDeviceId()));
        assertTrue(sent.getErrorMessage(), sent.getSuccess());

        List<IftttServer.Event> events = Replacements.ifttt().events(key);
        assertEquals(2, events.size());
        assertEquals("SUPERTESTACTIONJOIN____IFTTTYEAH", events.get(0).event);
        assertEquals("one two three", events.get(0).value1 + " " + events.get(0).value2 + " " + events.get(0).value3);
        assertEquals("lights_on", events.get(1).event);
        assertEquals("kitchen 50 null", events.get(1).value1 + " " + events.get(1).value2 + " " + events.get(1).value3);
    }

    @Test
    public void pushesToAWindowsDeviceAreRawWnsPushesWithTheBackendsTokenInChunks() throws Exception {
        WnsServer wns = Replacements.wns();
        String channel = wns.newChannel();
        String windowsId = registerDevice(4, channel, channel);
        int tokensBefore = wns.tokensIssued();
        String longText = String.join("", Collections.nCopies(700, "0123456789"));

        assertTrue(offMainThread(() -> BackendClient.sendPushToDeviceId(new Push().setText("Hello Windows"), windowsId)).getSuccess());
        assertTrue(offMainThread(() -> BackendClient.sendPushToDeviceId(new Push().setText(longText), windowsId)).getSuccess());

        // one token from getWindowsPushKey, kept for the later pushes while it is valid
        assertEquals(tokensBefore + 1, wns.tokensIssued());
        List<WnsServer.RawPush> pushes = wns.pushes(channel);
        assertTrue(pushes.size() > 2);
        for (WnsServer.RawPush push : pushes) {
            assertEquals("wns/raw", push.headers.get("X-WNS-Type"));
            assertEquals("application/octet-stream", push.headers.get("Content-Type"));
            assertEquals(pushes.get(0).headers.get("Authorization"), push.headers.get("Authorization"));
        }
        assertTrue(pushes.get(0).headers.get("Authorization").startsWith("Bearer "));
        GCMRaw first = JsonUtils.getGson().fromJson(new String(pushes.get(0).body, StandardCharsets.UTF_8), GCMRaw.class);
        assertEquals("GCMPush", first.getType());
        assertEquals("Hello Windows", decryptedText(first.getJson()));
        StringBuilder joined = new StringBuilder();
        GCMRawMulti last = null;
        for (WnsServer.RawPush push : pushes.subList(1, pushes.size())) {
            last = JsonUtils.getGson().fromJson(new String(push.body, StandardCharsets.UTF_8), GCMRawMulti.class);
            joined.append(last.getValue());
        }
        assertEquals(String.valueOf(pushes.size() - 1), last.getLength());
        assertEquals("GCMPush", last.getType());
        assertEquals(longText, decryptedText(joined.toString()));
    }

    @Test
    public void pushToADeviceAtAPublicAddressReachesItsServerAtTheAddressThatAnswers() throws Exception {
        DeviceLocalNetwork.startServers();
        try {
            int port = DeviceLocalNetwork.getHttpServer().getValue().getLocalPort2();
            // regId2, the device's other address, doesn't answer: the push goes to regId
            String ipId = registerDevice(13, "http://127.0.0.1:" + port + "/", "http://127.0.0.1:" + freePort() + "/");
            ResponseBase sent = offMainThread(() -> BackendClient.sendPushToDeviceId(new Push().setTitle("By address").setText("Hello over the internet"), ipId));
            assertTrue(sent.getErrorMessage(), sent.getSuccess());
            assertTrue(waitFor(() -> notificationWithText("Hello over the internet") != null));
        } finally {
            DeviceLocalNetwork.stopServers("test");
        }
    }

    /** Registers a device of the account as its own app (Windows) or the user (IFTTT, MQTT, address) would. */
    private String registerDevice(int type, String regId, String regId2) throws Exception {
        JsonObject record = new JsonObject();
        record.addProperty("regId", regId);
        record.addProperty("regId2", regId2);
        record.addProperty("deviceName", "Device of type " + type);
        record.addProperty("deviceType", type);
        JsonObject response = offMainThread(() -> post(ACCOUNT, "_ah/api/registration/v1/registerDevice", record));
        assertTrue(response.toString(), response.get("success").getAsBoolean());
        offMainThread(() -> DeviceUtil.resetDevicesAsync().blockingGet());
        return response.get("deviceId").getAsString();
    }

    /** The account's device of that type, as the app lists it from the backend. */
    private static DeviceApp registeredDevice(int type) throws Exception {
        offMainThread(() -> DeviceUtil.resetDevicesAsync().blockingGet());
        for (DeviceApp device : DeviceUtil.getDevices()) {
            if (device.getDeviceType() == type) return device;
        }
        return null;
    }

    private static String decryptedText(String gcmPushJson) {
        Push push = JsonUtils.getGson().fromJson(gcmPushJson, GCMPush.class).getPush();
        return DeviceUtil.decryptSafely(push.getText(), DeviceUtil.getStoredPassword());
    }

    private static Activity activity() {
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** Runs the main looper, answering the dialogs as the user would (OK, and no to "try again"), until it ends. */
    private <T> TestObserver<T> answerDialogs(TestObserver<T> flow) throws InterruptedException {
        for (int i = 0; i < 1000 && !flow.isTerminated(); i++) {
            ShadowLooper.idleMainLooper();
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                if (!(dialog instanceof AlertDialog) || !dialog.isShowing() || answered.contains(dialog)) continue;
                boolean error = "Error".equals(String.valueOf(shadowOf((AlertDialog) dialog).getTitle()));
                Button button = ((AlertDialog) dialog).getButton(error ? DialogInterface.BUTTON_NEGATIVE : DialogInterface.BUTTON_POSITIVE);
                if (button == null || button.getVisibility() != View.VISIBLE) continue;
                if (error) errorsShown.add(String.valueOf(shadowOf((AlertDialog) dialog).getMessage()));
                answered.add(dialog);
                button.performClick();
            }
            Thread.sleep(20);
        }
        assertTrue(flow.isTerminated());
        return flow;
    }

    /** Runs the call on another thread while the main looper runs, as the MQTT client's answers need it. */
    private static <T> T whileLooping(Callable<T> call) throws Exception {
        Future<T> result = Executors.newSingleThreadExecutor().submit(call);
        assertTrue(waitFor(result::isDone, 1000));
        return result.get();
    }

    /** Android binds the Paho client to its MqttService (the manifest's); Robolectric binds to the service given it. */
    private void bindMqttService() {
        MqttService service = Robolectric.setupService(MqttService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MqttService.class), service.onBind(new Intent(app, MqttService.class)));
    }

    /** Debian's mosquitto on the loopback port, with a config of its own; the test stops it. */
    private static Process startBroker(int port) throws Exception {
        File config = File.createTempFile("mosquitto", ".conf");
        config.deleteOnExit();
        Files.writeString(config.toPath(), "listener " + port + " 127.0.0.1\nallow_anonymous true\n");
        String binary = new File("/usr/sbin/mosquitto").exists() ? "/usr/sbin/mosquitto" : "mosquitto";
        Process broker = new ProcessBuilder(binary, "-c", config.getAbsolutePath()).redirectErrorStream(true)
                .redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
        Supplier<Boolean> listening = () -> {
            try (java.net.Socket socket = new java.net.Socket("127.0.0.1", port)) {
                return true;
            } catch (java.io.IOException e) {
                return false;
            }
        };
        for (int i = 0; i < 100 && !listening.get(); i++) Thread.sleep(50);
        assertTrue("mosquitto listens on " + port, listening.get());
        return broker;
    }

    private static int freePort() throws java.io.IOException {
        try (ServerSocket socket = new ServerSocket(0)) {
            return socket.getLocalPort();
        }
    }
}
