package com.fenvolia.join.tasker;

import static com.fenvolia.join.push.OtherInstall.addOtherDevice;
import static com.fenvolia.join.push.OtherInstall.notificationWithText;
import static com.fenvolia.join.push.OtherInstall.offMainThread;
import static com.fenvolia.join.push.OtherInstall.post;
import static com.fenvolia.join.push.OtherInstall.signInThisDevice;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static replacement.automation.AutomationHost.A;
import static replacement.automation.AutomationHost.T;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.test.core.app.ApplicationProvider;

import com.fenvolia.autoapps.EmptyPayload;
import com.fenvolia.autoapps.LicenseResponseAction;
import com.fenvolia.common.JsonUtils;
import com.fenvolia.common.billing.LicenseUtils;
import com.fenvolia.gcm.framework.GcmRegistrationServiceJoin;
import com.fenvolia.gcm.messaging.GCMLocation;
import com.fenvolia.gcm.messaging.GCMPush;
import com.fenvolia.join.R;
import com.fenvolia.join.drive.Push;
import com.fenvolia.join.shortucts.builtincommands.GenericActionBuiltInCommand;
import com.fenvolia.join.shortucts.builtincommands.ShortcutBuiltInCommandState;
import com.fenvolia.join.shortucts.stored.StoredCommand;
import com.fenvolia.join.util.DeviceUtil;
import com.google.gson.JsonObject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

import app.storedcommands.StoredCommandStore;
import device.action.SayDeviceAction;
import replacement.Replacements;
import replacement.automation.AutomationHost;
import replacement.automation.AutomationHost.Config;
import replacement.automation.AutomationHost.Result;

/**
 * The automation plug-in as its host runs it (the host's part played by replacement.automation.AutomationHost):
 * config screens, fired actions, queried conditions and events, and the AutoApps hub's broadcasts.
 */
@RunWith(RobolectricTestRunner.class)
public class PluginTest {
    private static final int OK = -1, FAILED = 2, SATISFIED = 16, UNSATISFIED = 17;
    private final Application app = ApplicationProvider.getApplicationContext();
    private final List<Map<String, String>> received = new CopyOnWriteArrayList<>();
    private String account;
    private String otherDeviceId;
    private AutomationHost host;

    @Before
    public void registerDevices() throws Exception {
        account = "someone." + UUID.randomUUID() + "@example.com";
        signInThisDevice(account);
        otherDeviceId = addOtherDevice(account, received::add);
        host = new AutomationHost();
    }

    @After
    public void closeHost() {
        host.close();
    }

    @Test
    public void sendPushIsConfiguredAndFiredWithHostVariablesAndWaitsForTheLocationReply() throws Exception {
        Config config = host.edit("ActivityConfigSendPush", A + "EDIT_SETTING", null,
                Map.of("IntentSendPush.PushDevices", otherDeviceId, "IntentSendPush.Text", "Hello %name"));
        assertEquals(OK, config.resultCode);
        assertTrue(config.blurb, config.blurb.contains("Hello %name"));
        assertEquals(10000, config.timeout);

        Result sent = host.fire(config.bundle, Map.of("%name", "Ana \"A\""), 10000);
        assertEquals(OK, sent.resultCode);
        assertEquals("Hello Ana \"A\"", DeviceUtil.decryptSafely(pushes().get(0).getText(), DeviceUtil.getStoredPassword()));

        // a push that asks for the location completes once the other device answers
        Config where = host.edit("ActivityConfigSendPush", A + "EDIT_SETTING", null,
                Map.of("IntentSendPush.PushDevices", otherDeviceId, "IntentSendPush.Location", true));
        int firing = host.startFire(where.bundle, null, 10000);
        assertTrue(host.waitFor(() -> pushes().size() == 2, 5000));
        Push asked = pushes().get(1);
        assertTrue(asked.getLocation());
        // the other device answers once the app listens for the answer
        String reported = asked.getRequestId() + "ACTION_LOCATION_REPORTED";
        assertTrue(host.waitFor(() -> shadowOf(app).getRegisteredReceivers().stream().anyMatch(r -> r.intentFilter.hasAction(reported)), 5000));
        GCMLocation location = new GCMLocation(38.72, -9.14, 10f).setRequestId(asked.getRequestId()).setForTasker(true);
        sendFromOtherDevice("GCMLocation", JsonUtils.getGson().toJson(location));
        Result answer = host.awaitCompletion(firing, 10000);
        assertEquals(OK, answer.resultCode);
        assertEquals("38.72", answer.var("%joinlatitude"));
        assertEquals("-9.14", answer.var("%joinlongitude"));
    }

    @Test
    public void anActionThatNeedsToDrawOverAppsFailsWithoutThatPermissionAndItsNotificationAsksForIt() throws Exception {
        Config config = host.edit("ActivityConfigSendPush", A + "EDIT_SETTING", null,
                Map.of("IntentSendPush.PushDevices", otherDeviceId, "IntentSendPush.Text", "Hello"));
        org.robolectric.shadows.ShadowSettings.setCanDrawOverlays(false);
        Result result = host.fire(config.bundle, null, 10000);

        assertEquals(FAILED, result.resultCode);
        assertEquals("Need overlay permission. Check notifications.", result.var("%errmsg"));
        assertNotNull(notificationWithText("needs this permission to run actions in the background"));
        assertTrue(pushes().isEmpty());
    }

    @Test
    public void queryDevicesGivesTheDevicesOfThatNameAndTypeAsArrays() throws Exception {
        Config config = host.edit("ActivityConfigQueryDevices", A + "EDIT_SETTING", null,
                Map.of("IntentQueryDevices.DeviceName", "laptop", "IntentQueryDevices.DeviceTypeFilter", List.of("1")));
        Result result = host.fire(config.bundle, null, 10000);

        assertEquals(OK, result.resultCode);
        assertEquals(DeviceUtil.getMyDeviceId(), result.var("%joinownid"));
        assertEquals(otherDeviceId, result.var("%joindeviceid1"));
        assertEquals("Laptop", result.var("%joindevicename1"));
        assertNull(result.var("%joindeviceid2"));
        Config chrome = host.edit("ActivityConfigQueryDevices", A + "EDIT_SETTING", null, Map.of("IntentQueryDevices.DeviceTypeFilter", List.of("3")));
        assertNull(host.fire(chrome.bundle, null, 10000).var("%joindeviceid1"));
    }

    @Test
    public void runStoredCommandRunsItWithThePrefilledValue() throws Exception {
        ShortcutBuiltInCommandState state = new ShortcutBuiltInCommandState();
        state.setCommandName("Announce");
        state.setSelectedActionId(new SayDeviceAction().getKey());
        state.setDeviceIds(List.of(otherDeviceId));
        StoredCommand command = new StoredCommand(new GenericActionBuiltInCommand(state));
        StoredCommandStore.getDao().insert(command.getForDb());
        // the store outlives the test (one database per process): the command goes when the test ends
        try {
            Config config = host.edit("ActivityConfigActions", A + "EDIT_SETTING", null,
                    Map.of("IntentActions.JoinAction", String.valueOf(command.getIdLong()), "IntentActions.ActionsValue1", "Dinner is ready"));
            Result result = host.fire(config.bundle, null, 10000);

            assertEquals(OK, result.resultCode);
            assertTrue(host.waitFor(() -> !pushes().isEmpty(), 5000));
            assertEquals("Dinner is ready", pushes().get(0).getSay());
        } finally {
            StoredCommandStore.getDao().delete(command.getForDb());
        }
    }

    @Test
    public void settingsActionTurnsNotificationSyncOn() throws Exception {
        DeviceUtil.setNotificationFlag(false);
        Config config = host.edit("ActivityConfigSettings", A + "EDIT_SETTING", null, Map.of("IntentSettings.NotificationSync", true));
        // a new configuration gets its own instance id
        assertNotNull(config.bundle.getString("com.fenvolia.common.tasker.EXTRA_PLUGIN_INSTANCE_ID"));
        Result result = host.fire(config.bundle, null, 10000);

        assertEquals(OK, result.resultCode);
        assertTrue(DeviceUtil.getNotificationFlag());
        assertEquals("true", result.var("%joinnotificationsync"));
    }

    @Test
    public void firingAnActionWithAnInvalidBundleFailsWithTheError() throws Exception {
        Config config = host.edit("ActivityConfigSettings", A + "EDIT_SETTING", null, Map.of("IntentSettings.NotificationSync", true));
        Bundle broken = new Bundle(config.bundle);
        broken.putString("parameters", "{not json");
        Result result = host.fire(broken, null, 10000);

        assertEquals(FAILED, result.resultCode);
        assertNotNull(result.var("%err"));
        assertEquals("No input", result.var("%errmsg"));
    }

    @Test
    public void receivedPushRaisesTheEventForMatchingFiltersOnly() throws Exception {
        Bundle exact = pushFilter("Hello World", R.string.exact);
        Bundle regexIgnoringCase = pushFilter("hello (w\\w+)", R.string.regex, R.string.caseInsensitive);
        Bundle other = pushFilter("Goodbye", R.string.exact);

        JsonObject push = new JsonObject();
        push.addProperty("id", UUID.randomUUID().toString());
        push.addProperty("deviceId", DeviceUtil.getMyDeviceId());
        push.addProperty("senderId", otherDeviceId);
        push.addProperty("text", DeviceUtil.encryptSafely("Hello World", DeviceUtil.getStoredPassword()));
        assertTrue(offMainThread(() -> post(account, "_ah/api/messaging/v1/sendPush", push)).get("success").getAsBoolean());

        List<Result> results = host.queryOnRequest("ActivityConfigReceivedPush", exact, regexIgnoringCase, other);
        assertNotNull(results);
        assertEquals(SATISFIED, results.get(0).resultCode);
        assertEquals("Hello World", results.get(0).var("%jointext"));
        assertEquals(SATISFIED, results.get(1).resultCode);
        assertEquals(UNSATISFIED, results.get(2).resultCode);
        // a query that no request of the plug-in asked for doesn't raise the event
        assertEquals(UNSATISFIED, host.query(exact, null).resultCode);
    }

    @Test
    public void localNetworkChangesRaiseTheEventAndAnswerTheState() throws Exception {
        Config event = host.edit("ActivityConfigLocalNetworkChangedEvent", T + "ACTION_EDIT_EVENT", null,
                Map.of(app.getString(R.string.pref_key_localnetworkdevices_event), List.of(otherDeviceId)));
        Config state = host.edit("ActivityConfigLocalNetworkChanged", A + "EDIT_CONDITION", null,
                Map.of(app.getString(R.string.pref_key_localnetworkdevices), otherDeviceId));
        assertEquals(UNSATISFIED, host.query(state.bundle, null).resultCode);

        // the other device reached this one over the local network
        sendFromOtherDevice("GCMLocalNetworkTest", "{\"senderId\":\"" + otherDeviceId + "\"}");
        Result connected = host.queryOnRequest("ActivityConfigLocalNetworkChangedEvent", event.bundle).get(0);
        assertEquals(SATISFIED, connected.resultCode);
        assertEquals("connected", connected.var("%joinevent"));
        assertEquals("Laptop", connected.var("%joindevicename"));
        // the host queries the state again and again; it holds once the app stored the device's new state
        assertTrue(host.waitFor(() -> host.query(state.bundle, null).resultCode == SATISFIED, 5000));

        // and left it
        host.clearRequests();
        sendFromOtherDevice("GCMDeviceNotOnLocalNetwork", "{\"senderId\":\"" + otherDeviceId + "\"}");
        Result disconnected = host.queryOnRequest("ActivityConfigLocalNetworkChangedEvent", event.bundle).get(0);
        assertEquals(SATISFIED, disconnected.resultCode);
        assertEquals("disconnected", disconnected.var("%joinevent"));
        assertTrue(host.waitFor(() -> host.query(state.bundle, null).resultCode == UNSATISFIED, 5000));
    }

    @Test
    public void hubEnablesTheAppStoresItsLicenceAnswerAndQueriesCompatibility() throws Exception {
        ComponentName enable = new ComponentName(app, "com.fenvolia.autoapps.AppEnableActivity");
        host.hubEnable(false);
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, app.getPackageManager().getComponentEnabledSetting(enable));
        host.hubEnable(true);
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, app.getPackageManager().getComponentEnabledSetting(enable));

        // the app asks the hub for its licence; the hub's answer is stored and announced
        assertFalse(com.fenvolia.autoapps.BroadcastReceiverAutoApps.checkLicense(app));
        assertEquals(app.getPackageName(), host.licenceChecksSentToHub().get(0).getStringExtra("com.fenvolia.autoapps.EXTRA_PACKAGE_NAME"));
        LicenceListener listener = new LicenceListener();
        EventBus.getDefault().register(listener);
        try {
            host.hubLicenceResponse(true);
        } finally {
            EventBus.getDefault().unregister(listener);
        }
        assertTrue(LicenseResponseAction.isLicensed(app));
        assertEquals(1, listener.events.size());

        // the app's own licence stays refused: it answers the compatibility query as not unlocked
        org.robolectric.Shadows.shadowOf(app).grantPermissions("com.example.permission.CHECK_EXAMPLE_LICENSE");
        Intent compatibility = host.hubQueryCompatibility();
        assertEquals(app.getPackageName(), compatibility.getStringExtra("com.example.autoapps.EXTRA_PACKAGE_NAME"));
        assertFalse(compatibility.getBooleanExtra("com.example.autoapps.EXTRA_IS_UNLOCKED", true));
        assertFalse(LicenseUtils.isFullUnlocked());
    }

    public static class LicenceListener {
        final List<EmptyPayload> events = new CopyOnWriteArrayList<>();

        @Subscribe
        public void onLicence(EmptyPayload payload) {
            events.add(payload);
        }
    }

    /** A push-received filter on the text, configured on the plug-in's screen. */
    private Bundle pushFilter(String text, int... flags) throws Exception {
        Map<String, Object> typed = new java.util.LinkedHashMap<>();
        typed.put(app.getString(R.string.key_btn_filtertext_add), AutomationHost.CLICK);
        typed.put(app.getString(R.string.text), text);
        for (int flag : flags) typed.put(app.getString(flag), true);
        Config config = host.edit("ActivityConfigReceivedPush", T + "ACTION_EDIT_EVENT", null, typed);
        assertEquals(OK, config.resultCode);
        return config.bundle;
    }

    private List<Push> pushes() {
        List<Push> pushes = new ArrayList<>();
        for (Map<String, String> message : received) {
            if ("GCMPush".equals(message.get("type"))) pushes.add(JsonUtils.getGson().fromJson(message.get("json"), GCMPush.class).getPush());
        }
        return pushes;
    }

    /** A message of the other install to this one through the push service, encrypted as the app's messages are. */
    private void sendFromOtherDevice(String type, String json) throws Exception {
        String token = offMainThread(GcmRegistrationServiceJoin::getToken);
        assertTrue(Replacements.fcm().send(token, Map.of("type", type, "json", DeviceUtil.encryptWithDefaultPassword(json))));
    }
}
