package com.fenvolia.join.localnetwork;

import static com.fenvolia.join.push.OtherInstall.accessToken;
import static com.fenvolia.join.push.OtherInstall.addOtherDevice;
import static com.fenvolia.join.push.OtherInstall.forgetFileProviderRoots;
import static com.fenvolia.join.push.OtherInstall.notificationWithText;
import static com.fenvolia.join.push.OtherInstall.offMainThread;
import static com.fenvolia.join.push.OtherInstall.signInThisDevice;
import static com.fenvolia.join.push.OtherInstall.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AppOpsManager;
import android.app.Application;
import android.app.Notification;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.location.LocationManager;
import android.media.MediaMetadata;
import android.media.session.MediaController;
import android.media.session.MediaSession;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Process;
import android.service.notification.StatusBarNotification;
import android.util.Base64;

import androidx.test.core.app.ApplicationProvider;

import com.fenvolia.common.JsonUtils;
import com.fenvolia.gcm.framework.GcmIntentServiceJoin;
import com.fenvolia.gcm.messaging.GCMLocalNetworkRequest;
import com.fenvolia.gcm.messaging.GCMMediaInfo;
import com.fenvolia.gcm.messaging.GCMPush;
import com.fenvolia.gcm.messaging.ReceivedLocalNetworkTest;
import com.fenvolia.gcm.messaging.message.GCMRaw;
import com.fenvolia.join.AppSettings;
import com.fenvolia.join.R;
import com.fenvolia.join.backend.messaging.model.ResponseBase;
import com.fenvolia.join.drive.Push;
import com.fenvolia.join.jobs.httpserver.JobSendRequestTestLocalNetwork;
import com.fenvolia.join.service.ServiceNotificationIntercept;
import com.fenvolia.join.util.CaptureStorage;
import com.fenvolia.join.util.DeviceUtil;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaController;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.security.cert.CertificateFactory;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

import app.backend.BackendClient;

/**
 * The app's own local servers on this machine's loopback address: pushes and files that another device of the
 * account sends them (here the app's own client code or a plain client), pushes the app sends to a device on the
 * local network, and the reachability test between two devices.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = LocalNetworkTest.PlayingController.class)
public class LocalNetworkTest {
    private static String ACCOUNT;
    private final Application app = ApplicationProvider.getApplicationContext();
    private String serverUrl;

    @Before
    public void startServers() throws Exception {
        ACCOUNT = "someone." + UUID.randomUUID() + "@example.com";
        signInThisDevice(ACCOUNT);
        // this machine's Wi-Fi address is its loopback address
        WifiInfo wifiInfo = ShadowWifiInfo.newInstance();
        shadowOf(wifiInfo).setInetAddress(InetAddress.getLoopbackAddress());
        shadowOf(app.getSystemService(WifiManager.class)).setConnectionInfo(wifiInfo);
        DeviceLocalNetwork.startServers();
        serverUrl = DeviceLocalNetwork.getHttpUrl();
        assertTrue(serverUrl, serverUrl.startsWith("http://127.0.0.1:"));
    }

    @After
    public void stopServers() {
        DeviceLocalNetwork.stopServers("test");
    }

    @Test
    public void pushPostedToTheServerIsRunAndATokenOfAnotherAccountIsRefused() throws Exception {
        String token = offMainThread(AppSettings::getAccountAuthToken);
        Answer answer = request("POST", serverUrl + "gcm?token=" + token, "application/json", JsonUtils.getGson().toJson(new GCMRaw(push("Over the local network"))));
        assertEquals(200, answer.status);
        assertTrue(answer.json().get("success").getAsBoolean());
        assertTrue(waitFor(() -> notificationWithText("Over the local network") != null));

        // a GenericPush, as the app posts one to another device's server
        ResponseBase generic = offMainThread(() -> BackendClient.sendGcmViaServer(push("Sent to the address"), serverUrl + "gcm"));
        assertTrue(generic.getErrorMessage(), generic.getSuccess());
        assertTrue(waitFor(() -> notificationWithText("Sent to the address") != null));

        String otherAccountsToken = offMainThread(() -> accessToken("someone.else." + UUID.randomUUID() + "@example.com"));
        Answer refused = request("POST", serverUrl + "gcm?token=" + otherAccountsToken, "application/json", JsonUtils.getGson().toJson(new GCMRaw(push("Not for you"))));
        assertEquals(403, refused.status);
        assertFalse(refused.json().get("success").getAsBoolean());
        assertFalse(waitFor(() -> notificationWithText("Not for you") != null, 20));
    }

    @Test
    public void requestThatCannotBeReadIsAnswered503AndHeadersWithoutSpacesAreRead() throws Exception {
        try (Socket socket = new Socket(InetAddress.getLoopbackAddress(), new URL(serverUrl).getPort())) {
            socket.getOutputStream().write("POST /gcm HTTP/1.1\r\nContent-Length: lots\r\n\r\n".getBytes(StandardCharsets.UTF_8));
            String answer = new String(socket.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
            assertTrue(answer, answer.startsWith("HTTP/1.1 503"));
            assertTrue(answer, answer.contains("lots"));
        }
        // headers written without a space after the colon are read as any others
        String json = JsonUtils.getGson().toJson(new GCMRaw(push("Headers without spaces")));
        String token = offMainThread(AppSettings::getAccountAuthToken);
        try (Socket socket = new Socket(InetAddress.getLoopbackAddress(), new URL(serverUrl).getPort())) {
            socket.getOutputStream().write(("POST /gcm?token=" + token + " HTTP/1.1\r\nContent-Type:application/json\r\nContent-Length:"
                    + json.getBytes(StandardCharsets.UTF_8).length + "\r\n\r\n" + json).getBytes(StandardCharsets.UTF_8));
            String status = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8)).readLine();
            assertTrue(status, status.startsWith("HTTP/1.1 200"));
        }
        assertTrue(waitFor(() -> notificationWithText("Headers without spaces") != null));
    }

    @Test
    public void filesAreUploadedAndServedOnlyWhenAllowed() throws Exception {
        forgetFileProviderRoots();
        String boundary = "someboundary";
        String body = "--" + boundary + "\r\nContent-Disposition: form-data; name=\"file\"; filename=\"notes.txt\"\r\nContent-Type: text/plain\r\n\r\n"
                + "shopping list\r\n--" + boundary + "--\r\n";
        request("POST", serverUrl + "files", "multipart/form-data; boundary=" + boundary, body);
        File uploaded = new File(CaptureStorage.Companion.getUploadDirectoryPath("text/plain"), "notes.txt");
        assertEquals("shopping list", new String(Files.readAllBytes(uploaded.toPath()), StandardCharsets.UTF_8));

        String folder = "files" + uploaded.getParentFile().getAbsolutePath().substring(("/" + LocalNetwork.INSTANCE.getRootPath()).length()) + "/";
        // the device's shared storage volume, where Android keeps all-files access; not given yet
        ShadowEnvironment.addExternalDir("emulated");
        AppOpsManager appOps = app.getSystemService(AppOpsManager.class);
        shadowOf(appOps).setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE, Process.myUid(), app.getPackageName(), AppOpsManager.MODE_IGNORED);
        Answer notAllowed = request("GET", serverUrl + folder, null, null);
        assertEquals(notAllowed.body, 403, notAllowed.status);

        shadowOf(appOps).setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE, Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ALLOWED);
        Answer listing = request("GET", serverUrl + folder, null, null);
        assertEquals(200, listing.status);
        assertEquals("notes.txt", listing.json().getAsJsonArray("files").get(0).getAsJsonObject().get("name").getAsString());
        assertEquals("shopping list", request("GET", serverUrl + folder + "notes.txt", null, null).body);

        // the https server answers the same with the certificate the build made
        String secureUrl = DeviceLocalNetwork.getHttpsUrl();
        HttpsURLConnection secure = (HttpsURLConnection) new URL(secureUrl + folder + "notes.txt").openConnection();
        KeyStore trusted = KeyStore.getInstance(KeyStore.getDefaultType());
        trusted.load(null);
        trusted.setCertificateEntry("server", CertificateFactory.getInstance("X.509").generateCertificate(app.getResources().openRawResource(R.raw.certificate)));
        TrustManagerFactory trust = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        trust.init(trusted);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(null, trust.getTrustManagers(), null);
        secure.setSSLSocketFactory(context.getSocketFactory());
        secure.setHostnameVerifier((host, session) -> true);
        try (InputStream in = secure.getInputStream()) {
            assertEquals("shopping list", new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }

    @Test
    public void pushToADeviceOnTheLocalNetworkGoesOverHttpOrItsWebSocketElseByThePushService() throws Exception {
        List<Map<String, String>> received = new CopyOnWriteArrayList<>();
        String otherDeviceId = addOtherDevice(ACCOUNT, received::add);
        // the other device's server is this app's own on loopback
        DeviceLocalNetwork other = DeviceLocalNetwork.getByDeviceId(otherDeviceId);
        other.setLocalNetworkServerAddress(serverUrl);
        other.setCanContactViaLocalNetwork(true);
        assertTrue(offMainThread(() -> BackendClient.sendPushToDeviceId(new Push().setText("By http"), otherDeviceId)).getSuccess());
        assertTrue(waitFor(() -> notificationWithText("By http") != null));

        List<String> frames = new CopyOnWriteArrayList<>();
        WebSocketClient socket = connectSocketAs(otherDeviceId, frames);
        assertTrue(waitFor(other::hasSocketConnection));
        assertTrue(offMainThread(() -> BackendClient.sendPushToDeviceId(new Push().setText("By socket"), otherDeviceId)).getSuccess());
        assertTrue(waitFor(() -> !frames.isEmpty()));
        JsonObject raw = JsonParser.parseString(frames.get(0)).getAsJsonObject();
        assertEquals("GCMPush", raw.get("type").getAsString());
        GCMPush overSocket = JsonUtils.getGson().fromJson(raw.get("json").getAsString(), GCMPush.class);
        assertEquals("By socket", DeviceUtil.decryptSafely(overSocket.getPush().getText(), DeviceUtil.getStoredPassword()));
        socket.closeBlocking();
        assertTrue(waitFor(() -> !other.hasSocketConnection()));

        // nothing answers at the stored address: the device is no longer local and the push service carries the push
        try (ServerSocket closed = new ServerSocket(0)) {
            other.setLocalNetworkServerAddress("http://127.0.0.1:" + closed.getLocalPort() + "/");
        }
        assertTrue(offMainThread(() -> BackendClient.sendPushToDeviceId(new Push().setText("By the push service"), otherDeviceId)).getSuccess());
        assertFalse(other.getCanContactViaLocalNetwork());
        assertEquals(1, received.size());
        GCMPush delivered = JsonUtils.getGson().fromJson(received.get(0).get("json"), GCMPush.class);
        assertEquals("By the push service", DeviceUtil.decryptSafely(delivered.getPush().getText(), DeviceUtil.getStoredPassword()));
    }

    @Test
    public void reachabilityTestMarksTheDeviceLocalWithTheServersAddress() throws Exception {
        // on Wi-Fi, with location on and allowed, as the test needs on Android
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        shadowOf(app.getSystemService(LocationManager.class)).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_BACKGROUND_LOCATION);
        List<Map<String, String>> received = new CopyOnWriteArrayList<>();
        String otherDeviceId = addOtherDevice(ACCOUNT, received::add);
        ResponseBase sent = offMainThread(() -> JobSendRequestTestLocalNetwork.Companion.sendTestRequests(otherDeviceId).blockingGet());
        assertTrue(sent.getErrorMessage(), sent.getSuccess());
        assertEquals("GCMLocalNetworkRequest", received.get(0).get("type"));
        // sent encrypted with the account's password
        GCMLocalNetworkRequest request = JsonUtils.getGson().fromJson(DeviceUtil.decryptWithDefaultPassword(received.get(0).get("json")), GCMLocalNetworkRequest.class);
        assertEquals(serverUrl, request.getServerAddress());
        assertEquals(DeviceLocalNetwork.getHttpsUrl(), request.getSecureServerAddress());
        assertTrue(request.getWebSocketServerAddress(), request.getWebSocketServerAddress().startsWith("ws://127.0.0.1:"));

        // the asked device (run here by the app's own code) reaches the server and reports back through it
        Events events = new Events();
        EventBus.getDefault().register(events);
        try {
            offMainThread(() -> GcmIntentServiceJoin.execute(new GCMRaw(received.get(0).get("type"), received.get(0).get("json"))));
        } finally {
            EventBus.getDefault().unregister(events);
        }
        String myDeviceId = DeviceUtil.getMyDeviceId();
        assertEquals(myDeviceId, events.tests.get(0).getSenderId());
        DeviceLocalNetwork reached = DeviceLocalNetwork.getByDeviceId(myDeviceId);
        assertTrue(reached.getCanContactViaLocalNetwork());
        assertEquals(serverUrl, reached.getLocalNetworkServerAddress());
        assertEquals(myDeviceId, events.changes.get(0).getDeviceApp().getDeviceId());
    }

    @Test
    public void whatAMediaSessionPlaysGoesToTheDevicesWithArtForEach() throws Exception {
        List<Map<String, String>> remote = new CopyOnWriteArrayList<>();
        String remoteDeviceId = addOtherDevice(ACCOUNT, remote::add);
        String localDeviceId = addOtherDevice(ACCOUNT, message -> { });
        DeviceLocalNetwork local = DeviceLocalNetwork.getByDeviceId(localDeviceId);
        local.setCanContactViaLocalNetwork(true);
        local.setAllowsUnsecureContent(true);
        List<String> frames = new CopyOnWriteArrayList<>();
        WebSocketClient socket = connectSocketAs(localDeviceId, frames);
        assertTrue(waitFor(local::hasSocketConnection));

        // a player's media notification with its session, which plays a track with art
        MediaSession session = new MediaSession(app, "player");
        Bitmap art = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        art.eraseColor(Color.RED);
        PlayingController.metadata = new MediaMetadata.Builder().putString(MediaMetadata.METADATA_KEY_TITLE, "Blue Moon")
                .putString(MediaMetadata.METADATA_KEY_ARTIST, "The Band").putBitmap(MediaMetadata.METADATA_KEY_ART, art).build();
        Notification notification = new Notification.Builder(app, "player").setSmallIcon(R.drawable.ic_stat_cloud_upload)
                .setStyle(new Notification.MediaStyle().setMediaSession(session.getSessionToken())).build();
        Robolectric.setupService(ServiceNotificationIntercept.class).onNotificationPosted(new StatusBarNotification("com.example.player", "com.example.player", 1, null,
                Process.myUid(), 0, notification, Process.myUserHandle(), null, System.currentTimeMillis()));

        assertTrue(waitFor(() -> !frames.isEmpty() && mediaInfo(remote) != null, 250));
        JsonObject overSocket = JsonParser.parseString(frames.get(0)).getAsJsonObject();
        assertEquals("GCMMediaInfo", overSocket.get("type").getAsString());
        GCMMediaInfo toLocal = JsonUtils.getGson().fromJson(overSocket.get("json").getAsString(), GCMMediaInfo.class);
        assertEquals("Blue Moon", toLocal.getTrack());
        assertEquals("The Band", toLocal.getArtist());
        assertEquals(DeviceUtil.getMyDeviceId(), toLocal.getSenderId());
        // the local device gets the art's address on this device's server, where it shows it from
        assertTrue(toLocal.getArt(), toLocal.getArt().startsWith(serverUrl + "contenturi?uri="));
        Answer shown = request("GET", toLocal.getArt(), null, null);
        assertEquals(200, shown.status);
        assertEquals("image/png", shown.type);
        // the remote one gets the art itself, small
        GCMMediaInfo toRemote = JsonUtils.getGson().fromJson(DeviceUtil.decryptWithDefaultPassword(mediaInfo(remote).get("json")), GCMMediaInfo.class);
        assertEquals("Blue Moon", toRemote.getTrack());
        Bitmap remoteArt = BitmapFactory.decodeStream(new ByteArrayInputStream(Base64.decode(toRemote.getArt(), Base64.DEFAULT)));
        assertEquals(50, remoteArt.getWidth());
        socket.closeBlocking();
        session.release();
    }

    /** A device's websocket client on this device's socket server, registered as that device; it keeps what it gets. */
    private static WebSocketClient connectSocketAs(String deviceId, List<String> frames) throws Exception {
        WebSocketClient socket = new WebSocketClient(new URI(DeviceLocalNetwork.getWebSocketUrl())) {
            @Override public void onOpen(ServerHandshake handshake) { }
            @Override public void onMessage(String message) { frames.add(message); }
            @Override public void onClose(int code, String reason, boolean remote) { }
            @Override public void onError(Exception ex) { }
        };
        assertTrue(socket.connectBlocking(5, TimeUnit.SECONDS));
        socket.send("{\"deviceId\":\"" + deviceId + "\"}");
        return socket;
    }

    private static Map<String, String> mediaInfo(List<Map<String, String>> messages) {
        for (Map<String, String> message : messages) {
            if ("GCMMediaInfo".equals(message.get("type"))) return message;
        }
        return null;
    }

    /** The player's side of its media session: what the session plays. */
    @Implements(MediaController.class)
    public static class PlayingController extends ShadowMediaController {
        static MediaMetadata metadata;

        @Implementation
        @Override
        protected MediaMetadata getMetadata() {
            return metadata;
        }
    }

    public static final class Events {
        final List<ReceivedLocalNetworkTest> tests = new CopyOnWriteArrayList<>();
        final List<DeviceLocalNetwork> changes = new CopyOnWriteArrayList<>();

        @Subscribe
        public void onTest(ReceivedLocalNetworkTest test) {
            tests.add(test);
        }

        @Subscribe
        public void onChange(DeviceLocalNetwork change) {
            changes.add(change);
        }
    }

    private static GCMPush push(String text) {
        Push push = new Push().setText(DeviceUtil.encryptSafely(text, DeviceUtil.getStoredPassword()));
        push.setId(UUID.randomUUID().toString());
        return new GCMPush(push);
    }

    private static final class Answer {
        final int status;
        final String body;
        String type;

        Answer(int status, String body) {
            this.status = status;
            this.body = body;
        }

        JsonObject json() {
            return JsonParser.parseString(body).getAsJsonObject();
        }
    }

    private static Answer request(String method, String url, String contentType, String body) throws Exception {
        return offMainThread(() -> {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod(method);
            connection.setRequestProperty("Accept", "application/json");
            if (body != null) {
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", contentType);
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(body.getBytes(StandardCharsets.UTF_8));
                }
            }
            int status = connection.getResponseCode();
            try (InputStream in = status < 400 ? connection.getInputStream() : connection.getErrorStream()) {
                Answer answer = new Answer(status, in == null ? "" : new String(in.readAllBytes(), StandardCharsets.UTF_8));
                answer.type = connection.getContentType();
                return answer;
            }
        });
    }
}
