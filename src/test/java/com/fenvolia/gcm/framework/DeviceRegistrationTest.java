package com.fenvolia.gcm.framework;

import static com.fenvolia.join.push.OtherInstall.offMainThread;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import androidx.test.core.app.ApplicationProvider;

import com.fenvolia.common.SharedPrefs;
import com.fenvolia.common.billing.LicenseUtils;
import com.fenvolia.gcm.messaging.GCMShareRequest;
import com.fenvolia.join.backend.registration.Registration;
import com.fenvolia.join.backend.registration.model.ResponseListSharedDevice;
import com.fenvolia.join.device.DeviceAndroid;
import com.fenvolia.join.device.DeviceApp;
import com.fenvolia.join.device.DeviceChrome;
import com.fenvolia.join.device.DevicesApp;
import com.fenvolia.join.device.share.SharedDevice;
import com.fenvolia.join.device.share.UtilSharedDevices;
import com.fenvolia.join.util.DeviceUtil;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import app.backend.BackendClient;
import replacement.Replacements;

/**
 * The device jobs against the backend replacement under a signed-in account: registering this device (which the
 * account's other installs hear of), listing, renaming and deleting devices, and sharing a device with another account.
 * The replacement servers live for the whole run, so each test signs in with accounts of its own.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceRegistrationTest {
    private final Application app = ApplicationProvider.getApplicationContext();
    private final String account = "someone" + System.nanoTime() + "@example.com";
    private final String friend = "friend" + System.nanoTime() + "@example.com";
    private final List<Map<String, String>> otherInbox = new CopyOnWriteArrayList<>();

    @Before
    public void pointAtReplacementBackend() throws Exception {
        Replacements.start(app);
        BackendClient.setAccountName(account);
        DeviceUtil.clearDevicesCache();
    }

    @Test
    public void registersThisDeviceAndTellsTheAccountsOtherDevices() throws Exception {
        otherInstall(account);
        assertNull(register());
        String deviceId = DeviceUtil.getMyDeviceId();
        assertNotNull(deviceId);
        assertNotNull(LicenseUtils.getTrialStartDate());
        assertTrue(otherInbox.stream().anyMatch(m -> m.get("type").equals("GCMDeviceRegistered") && m.get("json").contains(deviceId)));
    }

    @Test
    public void registrationWithoutAnAccountBroadcastsTheError() throws Exception {
        BackendClient.setAccountName(null);
        assertNotNull(register());
        assertNull(DeviceUtil.getMyDeviceId());
    }

    @Test
    public void registrationOfADeviceIdOfAnotherAccountIsRefused() throws Exception {
        SharedPrefs.setString(app, "DEVICE_ID", otherInstall(friend));
        String error = register();
        assertTrue(error, error.contains("belongs to another account"));
    }

    @Test
    public void listsThisDeviceAndTheOtherInstallsEachByItsType() throws Exception {
        assertNull(register());
        String otherId = otherInstall(account);
        DevicesApp devices = offMainThread(DeviceUtil::getDevices);
        assertTrue(devices.get(DeviceUtil.getMyDeviceId()) instanceof DeviceAndroid);
        assertTrue(devices.get(otherId) instanceof DeviceChrome);
    }

    @Test
    public void renamedAndDeletedDevicesShowInTheNextList() throws Exception {
        assertNull(register());
        String otherId = otherInstall(account);
        Registration registration = BackendClient.getRegistration();
        assertTrue(offMainThread(() -> registration.renameDevice(otherId, "Laptop").execute()).getSuccess());
        assertEquals("Laptop", offMainThread(BackendClient::listDevices2).get(otherId).getDeviceName());
        assertTrue(offMainThread(() -> registration.unregisterDevice(otherId).execute()).getSuccess());
        assertNull(offMainThread(BackendClient::listDevices2).get(otherId));
    }

    @Test
    public void aDeviceSharedWithAnotherAccountIsListedThereUntilTheShareIsDeleted() throws Exception {
        assertNull(register());
        String myId = DeviceUtil.getMyDeviceId();
        ResponseListSharedDevice created = offMainThread(() -> BackendClient.createShare2(friend, "Someone", "Friend", 3, myId));
        assertTrue(created.getErrorMessage(), created.getSuccess());
        String shareId = created.getDevice().getShareId();
        // A share with one account gives another account none of its permissions.
        offMainThread(() -> BackendClient.createShare2("owner@mail.example", "Owner", "Owner", 3, myId));
        SharedDevice share = offMainThread(() -> UtilSharedDevices.getSharedDeviceSync(friend, myId));
        assertEquals(shareId, share.getShareId());
        assertEquals(3, share.getPermissions());
        assertNull(offMainThread(() -> UtilSharedDevices.getSharedDeviceSync("stranger@example.com", myId)));

        BackendClient.setAccountName(friend);
        DeviceApp shared = offMainThread(BackendClient::listDevices2).get(shareId);
        assertTrue(shared.isShared());
        assertEquals(3, shared.getPermissions());

        BackendClient.setAccountName(account);
        assertTrue(offMainThread(() -> BackendClient.deleteShare2(shareId)).getSuccess());
        BackendClient.setAccountName(friend);
        assertNull(offMainThread(BackendClient::listDevices2).get(shareId));
    }

    @Test
    public void aShareRequestReachesTheOtherAccountsDevices() throws Exception {
        otherInstall(friend);
        GCMShareRequest request = new GCMShareRequest().setUserAccount(friend).setUserName("Someone");
        assertTrue(offMainThread(() -> BackendClient.requestShare2(request)).getSuccess());
        assertTrue(otherInbox.stream().anyMatch(m -> m.get("type").equals("GCMShareRequest") && m.get("json").contains(account)));
    }

    /** Registers this device through the app's own start of its registration service; gives the broadcast error. */
    private String register() throws Exception {
        String[] error = {"no broadcast"};
        GcmRegistrationServiceJoin.register(e -> error[0] = e);
        Intent started = shadowOf(app).getNextStartedService();
        GcmRegistrationServiceJoin service = Robolectric.buildService(GcmRegistrationServiceJoin.class, started).create().get();
        offMainThread(() -> {
            service.onHandleIntent(started);
            return null;
        });
        ShadowLooper.idleMainLooper();
        return error[0];
    }

    /** Another install of the account, registered straight on the backend as it would be; its pushes go to otherInbox. */
    private String otherInstall(String accountName) throws Exception {
        String server = Replacements.backend().getUrl();
        String token = post(server + "oauth2/token?account=" + accountName, null, "").get("access_token").getAsString();
        JsonObject record = new JsonObject();
        record.addProperty("deviceName", "Other install");
        record.addProperty("deviceType", 3);
        record.addProperty("regId", Replacements.fcm().register(otherInbox::add));
        return post(server + "_ah/api/registration/v1/registerDevice", token, record.toString()).get("deviceId").getAsString();
    }

    private static JsonObject post(String url, String token, String body) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/json");
        if (token != null) connection.setRequestProperty("Authorization", "Bearer " + token);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(body.getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = connection.getInputStream()) {
            return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }
}
