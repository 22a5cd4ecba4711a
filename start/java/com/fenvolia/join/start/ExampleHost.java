package com.fenvolia.join.start;

import static replacement.automation.AutomationHost.A;
import static replacement.automation.AutomationHost.T;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;

import androidx.test.core.app.ApplicationProvider;

import com.fenvolia.common.JsonUtils;
import com.fenvolia.gcm.framework.GcmRegistrationServiceJoin;
import com.fenvolia.gcm.messaging.GCMPush;
import com.fenvolia.join.R;
import com.fenvolia.join.push.OtherInstall;
import com.fenvolia.join.shortucts.builtincommands.GenericActionBuiltInCommand;
import com.fenvolia.join.shortucts.builtincommands.ShortcutBuiltInCommandState;
import com.fenvolia.join.shortucts.stored.StoredCommand;
import com.fenvolia.join.util.DeviceUtil;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

import app.storedcommands.StoredCommandStore;
import device.action.SayDeviceAction;
import replacement.Replacements;
import replacement.automation.AutomationHost;

/**
 * An example of the automation app (and the AutoApps hub) using this app as its plug-in, on this machine (not a
 * test): under Robolectric, with the replacement servers of stubs/server and a second install of the account
 * ("Laptop"), it configures and fires each plug-in action, queries its event and conditions when the plug-in asks,
 * and sends the hub's broadcasts, printing what comes back. The host's part is replacement.automation.AutomationHost.
 */
public class ExampleHost {
    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(Host.class);
        for (Failure f : result.getFailures()) {
            System.err.println("example host failed: " + f.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    @Config(sdk = 35)
    public static class Host {
        private final Application app = ApplicationProvider.getApplicationContext();
        private final List<Map<String, String>> laptop = new CopyOnWriteArrayList<>();

        @Test
        public void run() throws Exception {
            String account = "someone." + UUID.randomUUID() + "@example.com";
            OtherInstall.signInThisDevice(account);
            String laptopId = OtherInstall.addOtherDevice(account, laptop::add);
            AutomationHost host = new AutomationHost();

            AutomationHost.Config push = host.edit("ActivityConfigSendPush", A + "EDIT_SETTING", null,
                    Map.of("IntentSendPush.PushDevices", laptopId, "IntentSendPush.Text", "Hello %name"));
            print("1. Send push configured", push);
            print("   fired with %name=Ana", host.fire(push.bundle, Map.of("%name", "Ana"), 10000));
            host.waitFor(() -> !laptop.isEmpty(), 5000);
            System.out.println("   the laptop got: " + DeviceUtil.decryptSafely(lastPush().getText(), DeviceUtil.getStoredPassword()));

            AutomationHost.Config devices = host.edit("ActivityConfigQueryDevices", A + "EDIT_SETTING", null,
                    Map.of("IntentQueryDevices.DeviceTypeFilter", List.of("1")));
            print("2. Query devices of type 1", host.fire(devices.bundle, null, 10000));

            ShortcutBuiltInCommandState say = new ShortcutBuiltInCommandState();
            say.setCommandName("Announce");
            say.setSelectedActionId(new SayDeviceAction().getKey());
            say.setDeviceIds(List.of(laptopId));
            StoredCommand stored = new StoredCommand(new GenericActionBuiltInCommand(say));
            StoredCommandStore.getDao().insert(stored.getForDb());
            AutomationHost.Config run = host.edit("ActivityConfigActions", A + "EDIT_SETTING", null,
                    Map.of("IntentActions.JoinAction", String.valueOf(stored.getIdLong()), "IntentActions.ActionsValue1", "Dinner is ready"));
            print("3. Run stored command " + run.blurb.replace('\n', ' '), host.fire(run.bundle, null, 10000));
            host.waitFor(() -> lastPush() != null && lastPush().getSay() != null, 5000);
            System.out.println("   the laptop says: " + lastPush().getSay());

            AutomationHost.Config settings = host.edit("ActivityConfigSettings", A + "EDIT_SETTING", null, Map.of("IntentSettings.NotificationSync", true));
            print("4. Settings", host.fire(settings.bundle, null, 10000));
            Bundle broken = new Bundle(settings.bundle);
            broken.putString("parameters", "{not json");
            print("   fired with a broken bundle", host.fire(broken, null, 10000));

            Map<String, Object> filter = new LinkedHashMap<>();
            filter.put(app.getString(R.string.key_btn_filtertext_add), AutomationHost.CLICK);
            filter.put(app.getString(R.string.text), "hello (\\w+)");
            filter.put(app.getString(R.string.regex), true);
            filter.put(app.getString(R.string.caseInsensitive), true);
            AutomationHost.Config received = host.edit("ActivityConfigReceivedPush", T + "ACTION_EDIT_EVENT", null, filter);
            JsonObject fromLaptop = new JsonObject();
            fromLaptop.addProperty("id", UUID.randomUUID().toString());
            fromLaptop.addProperty("deviceId", DeviceUtil.getMyDeviceId());
            fromLaptop.addProperty("senderId", laptopId);
            fromLaptop.addProperty("text", DeviceUtil.encryptSafely("Hello World", DeviceUtil.getStoredPassword()));
            OtherInstall.offMainThread(() -> OtherInstall.post(account, "_ah/api/messaging/v1/sendPush", fromLaptop));
            print("5. Push received, " + received.blurb.replace('\n', ' '), host.queryOnRequest("ActivityConfigReceivedPush", received.bundle).get(0));

            AutomationHost.Config network = host.edit("ActivityConfigLocalNetworkChangedEvent", T + "ACTION_EDIT_EVENT", null,
                    Map.of(app.getString(R.string.pref_key_localnetworkdevices_event), List.of(laptopId)));
            String token = OtherInstall.offMainThread(GcmRegistrationServiceJoin::getToken);
            Replacements.fcm().send(token, Map.of("type", "GCMLocalNetworkTest",
                    "json", DeviceUtil.encryptWithDefaultPassword("{\"senderId\":\"" + laptopId + "\"}")));
            print("6. Local network changed", host.queryOnRequest("ActivityConfigLocalNetworkChangedEvent", network.bundle).get(0));

            ComponentName enable = new ComponentName(app, "com.fenvolia.autoapps.AppEnableActivity");
            host.hubEnable(true);
            System.out.println("7. Hub enabled the app: component state " + app.getPackageManager().getComponentEnabledSetting(enable));
            host.hubLicenceResponse(false);
            org.robolectric.Shadows.shadowOf(app).grantPermissions("com.example.permission.CHECK_EXAMPLE_LICENSE");
            Intent compatibility = host.hubQueryCompatibility();
            System.out.println("   compatibility: " + compatibility.getStringExtra("com.example.autoapps.EXTRA_PACKAGE_NAME")
                    + " unlocked=" + compatibility.getBooleanExtra("com.example.autoapps.EXTRA_IS_UNLOCKED", false));
            host.close();
        }

        private com.fenvolia.join.drive.Push lastPush() {
            for (int i = laptop.size() - 1; i >= 0; i--) {
                if ("GCMPush".equals(laptop.get(i).get("type"))) return JsonUtils.getGson().fromJson(laptop.get(i).get("json"), GCMPush.class).getPush();
            }
            return null;
        }

        private static void print(String what, AutomationHost.Config config) {
            System.out.println(what + ": result " + config.resultCode + ", blurb \"" + config.blurb.replace('\n', ' ').trim() + "\", timeout " + config.timeout);
        }

        private static void print(String what, AutomationHost.Result result) {
            System.out.println(what + ": result code " + (result == null ? "none" : result.resultCode + ", variables " + result.variables));
        }
    }
}
