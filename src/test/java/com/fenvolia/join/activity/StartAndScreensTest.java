package com.fenvolia.join.activity;

import static com.fenvolia.join.push.OtherInstall.installApp;
import static com.fenvolia.join.push.OtherInstall.offMainThread;
import static com.fenvolia.join.push.OtherInstall.post;
import static com.fenvolia.join.push.OtherInstall.registerOtherDevice;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;
import androidx.viewpager.widget.ViewPager;

import com.fenvolia.gcm.framework.GcmRegistrationServiceJoin;
import com.fenvolia.join.AppSettings;
import com.fenvolia.join.R;
import com.fenvolia.join.shortucts.stored.FragmentZalriVex;
import com.fenvolia.join.sms.ui.threads.FragmentSmsThreads;
import com.fenvolia.join.util.DeviceUtil;
import com.fenvolia.support.navigationdrawer.SupportFragment;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicReference;

import app.backend.BackendClient;
import app.settings.FeatureListFragment;
import app.settings.GcmResetFragment;
import app.settings.NearbyDevicesFragment;
import app.settings.SettingsFragment;
import replacement.AndroidHost;
import replacement.Replacements;
import replacement.playservices.ShadowGoogleSignInClient;
import replacement.playservices.ShadowGooglePlayServicesUtilLight;

/**
 * The app from its start, as a user goes through it: the first-run tour's sign-in and registration, the main
 * screen's drawer and what it opens, the device list and a device's menu; against the backend, push service and
 * Drive replacements, with the sign-in stand-in's account.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowGoogleSignInClient.class, ShadowGooglePlayServicesUtilLight.class})
public class StartAndScreensTest {
    private final Application app = ApplicationProvider.getApplicationContext();
    private final AndroidHost host = new AndroidHost();
    // an account of each test's own, so that no other test's devices show up or receive this one's messages
    private String account;

    @Before
    public void startReplacements() throws Exception {
        account = "someone." + UUID.randomUUID() + "@example.com";
        Replacements.start(app);
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString(ShadowGoogleSignInClient.SETTING_ACCOUNT, account).commit();
        DeviceUtil.clearDevicesCache();
    }

    @After
    public void closeTheApp() throws InterruptedException {
        host.close();
    }

    @Test
    public void aFreshInstallOpensTheTourWhoseSignInRegistersTheDeviceAndLeadsToTheMainScreen() throws Exception {
        Activity tour = host.launch(ActivityMain.class);
        assertTrue(tour instanceof ActivityProductTour);

        ViewGroup signIn = tour.findViewById(R.id.sign_in_button);
        signIn.getChildAt(0).performClick();
        host.runUntil(a -> DeviceUtil.hasDeviceId() && tour.findViewById(R.id.revealedLayout).getVisibility() == View.VISIBLE, 30);
        assertEquals(account, BackendClient.getAccountName());
        assertEquals(List.of(DeviceUtil.getMyDeviceId()), deviceIdsOnTheBackend());

        ((ViewPager) tour.findViewById(R.id.pager)).setCurrentItem(4);
        tour.findViewById(R.id.doneButton).performClick();
        Activity main = host.runUntil(a -> a instanceof ActivityMain, 10);
        assertTrue(main instanceof ActivityMain);
        assertTrue(shown(main) instanceof NearbyDevicesFragment);
    }

    @Test
    public void theMainScreenDrawerOpensEachItemsScreenSelectsTheTabAskedForAndCountsNewIntegrations() throws Exception {
        registerThisDevice();
        Intent intent = new Intent(app, ActivityMain.class).putExtra("EXTRA_TAB", app.getString(R.string.stored_commands_title));
        Activity main = host.launch(ActivityMain.class, intent);
        assertTrue(shown(main) instanceof FragmentZalriVex);
        // the hamburger's badge counts the integrations not opened yet
        assertEquals("3", ((TextView) main.findViewById(R.id.badge)).getText().toString());

        ListView drawerList = main.findViewById(R.id.drawer_list);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < drawerList.getCount(); i++) titles.add(((drawer.NavigationItem) drawerList.getItemAtPosition(i)).getTitle());
        assertEquals(List.of(app.getString(R.string.main_title_section1), app.getString(R.string.clone_action), app.getString(R.string.feature_sms),
                app.getString(R.string.stored_commands_title), app.getString(R.string.billing_title_off), app.getString(R.string.title_deviceinfo),
                app.getString(R.string.purchase_title), app.getString(R.string.support_title), app.getString(R.string.feature_themes),
                app.getString(R.string.menu_settings)), titles);
        Class<?>[] screens = {NearbyDevicesFragment.class, FeatureListFragment.class, FragmentSmsThreads.class, FragmentZalriVex.class,
                com.fenvolia.support.navigationdrawer.SettingsFragment.class, GcmResetFragment.class, null, SupportFragment.class, null, SettingsFragment.class};
        for (int i = 0; i < screens.length; i++) {
            if (screens[i] == null) continue;
            drawerList.performItemClick(drawerList.getAdapter().getView(i, null, drawerList), i, i);
            host.runUntil(a -> false, 0);
            assertEquals(titles.get(i), screens[i], shown(main).getClass());
        }
    }

    @Test
    public void aScreenPickedInTheDrawerStaysWhenTheAppComesBack() throws Exception {
        registerThisDevice();
        Activity main = host.launch(ActivityMain.class);
        ListView drawerList = main.findViewById(R.id.drawer_list);
        drawerList.performItemClick(drawerList.getAdapter().getView(3, null, drawerList), 3, 3);
        host.runUntil(a -> false, 0);
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().callActivityOnPause(main);
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().callActivityOnResume(main);
        host.runUntil(a -> false, 0);
        assertTrue(shown(main) instanceof FragmentZalriVex);
    }

    @Test
    public void theDeviceListShowsTheAccountsDevicesAndADevicesMenuRenamesGivesItsUrlSharesAndDeletesIt() throws Exception {
        registerThisDevice();
        String laptop = registerOtherDevice(account, Replacements.fcm().register(message -> { }));
        Activity main = host.launch(ActivityMain.class);
        RecyclerView list = main.findViewById(R.id.recycler_view);
        assertTrue(until(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2));

        openDeviceMenu(list, "Laptop", R.string.title_menu_item_rename_device);
        answer(nextDialog(), "Work laptop");
        assertTrue(until(() -> "Work laptop".equals(deviceOnTheBackend(laptop).get("deviceName").getAsString())));
        // pull-to-refresh reloads the list from the backend
        pullToRefresh(main);
        assertTrue(until(() -> findText(list, "Work laptop") != null));

        openDeviceMenu(list, "Work laptop", R.string.action_title_url);
        answer(nextDialog(), null);
        Intent chooser = host.outside.get(host.outside.size() - 1);
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT), share.getStringExtra(Intent.EXTRA_TEXT).contains(laptop));

        openDeviceMenu(list, "Work laptop", R.string.title_share_device);
        answer(nextDialog(), null);          // share it?
        answer(nextDialog(), null, false);   // not from the contacts
        answer(nextDialog(), "friend@example.com");
        Dialog permissions = nextDialog();
        ListView choices = (ListView) findOf(permissions.getWindow().getDecorView(), ListView.class);
        choices.performItemClick(choices.getChildAt(0), 0, 0);  // the friend may send pushes to it
        answer(permissions, null);
        answer(nextDialog(), null);          // share it with the friend?
        // the name shown to the friend is the signed-in account's, or asked for when none is known
        until(() -> !sharedWith("friend@example.com").isEmpty() || (ShadowDialog.getLatestDialog() != lastDialog && ShadowDialog.getLatestDialog().isShowing()));
        if (sharedWith("friend@example.com").isEmpty()) answer(nextDialog(), "Me");
        assertTrue(until(() -> sharedWith("friend@example.com").contains("Work laptop")));

        openDeviceMenu(list, "Work laptop", R.string.action_title_delete_device);
        answer(nextDialog(), null);
        assertTrue(until(() -> !deviceIdsOnTheBackend().contains(laptop)));
        assertTrue(until(() -> findText(list, "Work laptop") == null));
    }

    @Test
    public void aDevicesOpenAppListsTheAppsThereAndOpensThePickedOneOnIt() throws Exception {
        registerThisDevice();
        ComponentName launcher = installApp("org.example.maps", "Maps");
        Activity main = host.launch(ActivityMain.class);
        RecyclerView list = main.findViewById(R.id.recycler_view);
        assertTrue(until(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1));
        // this device stands for the other one: it answers its own request for the app list, and the push that opens the app
        openDeviceMenu(list, AppSettings.getCurrentDeviceName(), R.string.title_open_app_on_other_device);
        AbsListView apps = (AbsListView) findOf(dialogWith("Maps").getWindow().getDecorView(), AbsListView.class);
        int maps = apps.getPositionForView(findText(apps, "Maps"));
        apps.performItemClick(apps.getChildAt(maps - apps.getFirstVisiblePosition()), maps, maps);
        assertTrue(until(() -> host.outside.stream().anyMatch(started -> launcher.equals(started.getComponent()))));
        assertTrue(until(() -> ShadowToast.showedToast("Maps opened on " + AppSettings.getCurrentDeviceName() + "!")));
    }

    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void theDividerUnderADeviceLeavesTheNextDevicesNameReadable() throws Exception {
        registerThisDevice();
        registerOtherDevice(account, Replacements.fcm().register(message -> { }));
        RecyclerView list = host.launch(ActivityMain.class).findViewById(R.id.recycler_view);
        assertTrue(until(() -> list.getChildCount() == 2));
        TextView name = list.getChildAt(1).findViewById(R.id.device_name);
        android.graphics.Rect at = new android.graphics.Rect(0, 0, name.getWidth(), name.getHeight());
        list.offsetDescendantRectToMyCoords(name, at);
        android.graphics.Bitmap drawn = drawn(list);
        // the second device's name shows as it does with no dividers drawn
        list.removeItemDecorationAt(0);
        android.graphics.Bitmap withoutDividers = drawn(list);
        for (int x = at.left; x < at.right; x++) {
            for (int y = at.top; y < at.bottom; y++) assertEquals(withoutDividers.getPixel(x, y), drawn.getPixel(x, y));
        }
    }

    private static android.graphics.Bitmap drawn(View view) {
        android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(view.getWidth(), view.getHeight(), android.graphics.Bitmap.Config.ARGB_8888);
        view.draw(new android.graphics.Canvas(bitmap));
        return bitmap;
    }

    @Test
    public void theIntegrationsListShowsItsLinksWithNewBadgesAndOpeningItClearsTheHamburgerBadge() throws Exception {
        registerThisDevice();
        Activity main = host.launch(ActivityMain.class, new Intent(app, ActivityMain.class).putExtra("EXTRA_TAB", R.string.clone_action));
        assertTrue(shown(main) instanceof FeatureListFragment);
        RecyclerView links = main.findViewById(R.id.recyclerViewIntegrations);
        assertEquals(7, links.getAdapter().getItemCount());
        View nodeRedRow = clickable(findText(links, new app.links.NodeRedLink().getTitle()));
        assertEquals(View.VISIBLE, nodeRedRow.findViewById(R.id.badge).getVisibility());
        // once the list has been open a moment, the integrations count as seen and the hamburger's badge goes
        TextView badge = main.findViewById(R.id.badge);
        assertEquals(View.VISIBLE, badge.getVisibility());
        assertTrue(until(() -> badge.getVisibility() != View.VISIBLE && com.fenvolia.join.AppSettings.countClickedIntegrations() == 0));
    }

    @Test
    public void theDiagnosticsRunEachTestAgainstTheReplacementsAndTheTestPushesComeBack() throws Exception {
        registerThisDevice();
        Activity main = host.launch(ActivityMain.class, new Intent(app, ActivityMain.class).putExtra("EXTRA_TAB", R.string.title_deviceinfo));
        Fragment diagnostics = shown(main);
        assertTrue(diagnostics instanceof GcmResetFragment);
        List<String> passed = runDiagnostics(main);
        // the account's token, registration, the pushes to this device (sent and received), its push key and Drive
        assertTrue(passed.toString(), passed.containsAll(List.of("TokenTest", "ActionFireTest", "PushSendTest", "PushTest", "ReceivePushTest",
                "PushDeliveryTest", "GcmKeyTest", "DriveUploadTest")));
    }

    @Test
    public void theTrialStartsWithTheRegistrationAndShowsWhileThePurchaseStaysUnpaidAndNoAdShows() throws Exception {
        registerThisDevice();
        assertNotNull(com.fenvolia.common.billing.LicenseUtils.getTrialStartDate());
        Activity main = host.launch(ActivityMain.class, new Intent(app, ActivityMain.class).putExtra("EXTRA_TAB", R.string.billing_title_off));
        assertTrue(shown(main) instanceof com.fenvolia.support.navigationdrawer.SettingsFragment);
        android.preference.Preference trial = ((com.fenvolia.support.navigationdrawer.SettingsFragment) shown(main))
                .findPreference(app.getString(com.fenvolia.common.LogLevels.purchase_key));
        assertTrue(until(() -> !trial.isEnabled()));

        ListView drawerList = main.findViewById(R.id.drawer_list);
        int purchase = 0;
        while (!((drawer.NavigationItem) drawerList.getItemAtPosition(purchase)).getTitle().equals(app.getString(R.string.purchase_title))) purchase++;
        drawerList.performItemClick(drawerList.getAdapter().getView(purchase, null, drawerList), purchase, purchase);
        host.runUntil(a -> false, 2);
        assertFalse(offMainThread(com.fenvolia.common.billing.LicenseUtils::isLicensed));
        assertEquals(0, ((ViewGroup) main.findViewById(R.id.ad_container)).getChildCount());
    }

    @Test
    public void anEndedTrialsNotificationOpensTheTrialSection() throws Exception {
        registerThisDevice();
        com.fenvolia.common.billing.LicenseUtils.setTrialStart(new java.util.Date(System.currentTimeMillis() - 31L * 24 * 60 * 60 * 1000));
        // the reminder comes at most twice a day (by the system's clock, which Robolectric keeps near 1970)
        org.robolectric.shadows.ShadowSystemClock.advanceBy(java.time.Duration.ofHours(13));
        assertTrue(DeviceUtil.checkTrialNotification());
        android.app.Notification ended = com.fenvolia.join.push.OtherInstall.notificationWithText(app.getString(R.string.mi_app_trialsection));
        assertNotNull(ended);
        Activity main = host.launch(ActivityMain.class, shadowOf(ended.contentIntent).getSavedIntent());
        assertTrue(shown(main) instanceof com.fenvolia.support.navigationdrawer.SettingsFragment);
    }

    @Test
    public void aDeviceMissingFromTheServersListIsOfferedTheRegistrationAgain() throws Exception {
        registerThisDevice();
        String me = DeviceUtil.getMyDeviceId();
        // another install of the account deletes this device
        assertTrue(offMainThread(() -> post(account, "_ah/api/registration/v1/unregisterDevice?deviceId=" + me, new JsonObject())).get("success").getAsBoolean());
        DeviceUtil.clearDevicesCache();
        host.launch(ActivityMain.class);
        answer(dialogWith(app.getString(R.string.join_device_not_working)), null);
        assertTrue(until(() -> deviceIdsOnTheBackend().contains(me)));
    }

    @Test
    public void everyTenthOpenOffersTheThemesAndThePickedThemeIsAppliedOnTheNextStart() throws Exception {
        registerThisDevice();
        int opens = 0;
        Dialog prompt = null;
        while (prompt == null && opens < 10) {
            host.launch(ActivityMain.class);
            opens++;
            Dialog latest = ShadowDialog.getLatestDialog();
            if (latest != null && latest.isShowing() && findText(latest.getWindow().getDecorView(), app.getString(R.string.themes_from_drawer)) != null) prompt = latest;
        }
        assertEquals(10, opens);
        answer(prompt, null);
        Activity themes = host.runUntil(a -> a instanceof com.fenvolia.join.themes.ActivityThemes, 5);
        com.fenvolia.join.themes.Themes picked = com.fenvolia.join.themes.Themes.values()[1];
        ((android.widget.RadioGroup) themes.findViewById(R.id.filter_group)).check(picked.ordinal() + 1);
        Activity main = host.runUntil(a -> a instanceof ActivityMain, 5);
        assertTrue(main instanceof ActivityMain);
        assertEquals(picked.getThemeResId(), (int) shadowOf(main).callGetThemeResId());
    }

    @Test
    public void theSettingsOpenFromTheDrawerAndTheirBackupOnDriveIsRestored() throws Exception {
        registerThisDevice();
        android.content.SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
        String key = app.getString(2131756030); // a setting of the backup's list
        prefs.edit().putString(key, "as it was").commit();
        Activity main = host.launch(ActivityMain.class, new Intent(app, ActivityMain.class).putExtra("EXTRA_TAB", R.string.menu_settings));
        SettingsFragment settings = (SettingsFragment) shown(main);

        android.preference.Preference upload = settings.findPreference(app.getString(R.string.upload_settings_key));
        upload.getOnPreferenceClickListener().onPreferenceClick(upload);
        assertTrue(until(() -> app.getString(R.string.upload_settings_successful).equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast())));

        prefs.edit().putString(key, "changed since").commit();
        lastDialog = ShadowDialog.getLatestDialog();
        android.preference.Preference restore = settings.findPreference(app.getString(R.string.send_settings_key));
        restore.getOnPreferenceClickListener().onPreferenceClick(restore);
        answer(dialogWith(app.getString(R.string.replace_settings)), null); // replace this device's settings with its backup
        assertTrue(until(() -> "as it was".equals(prefs.getString(key, null))));
    }

    @Test
    public void theDeviceListsMenuOpensTheSettingsAndTheLocalNetworkSwitchAndPortAreActedOn() throws Exception {
        registerThisDevice();
        Activity main = host.launch(ActivityMain.class);
        assertTrue(shadowOf(main).clickMenuItem(R.id.action_settings));
        Activity headers = host.runUntil(a -> a instanceof ActivitySettingsHeaders, 5);
        assertTrue(headers instanceof ActivitySettingsHeaders);
        assertEquals(4, ((ListView) headers.findViewById(android.R.id.list)).getCount());

        // the drawer's settings: the local network server's switch watches the network, its port moves the running server
        android.net.wifi.WifiInfo wifi = org.robolectric.shadows.ShadowWifiInfo.newInstance();
        shadowOf(wifi).setInetAddress(java.net.InetAddress.getLoopbackAddress());
        shadowOf(app.getSystemService(android.net.wifi.WifiManager.class)).setConnectionInfo(wifi);
        com.fenvolia.join.localnetwork.DeviceLocalNetwork.startServers();
        try {
            main = host.launch(ActivityMain.class, new Intent(app, ActivityMain.class).putExtra("EXTRA_TAB", R.string.menu_settings));
            SettingsFragment settings = (SettingsFragment) shown(main);
            android.preference.SwitchPreference server = (android.preference.SwitchPreference) settings.findPreference(app.getString(R.string.settings_main_enabled_key));
            assertTrue(change(server, false));
            assertFalse(networkWatched());
            assertFalse(settings.findPreference(app.getString(R.string.settings_main_share_in_browser_key)).isEnabled());
            assertTrue(change(server, true));
            assertTrue(networkWatched());
            assertTrue(settings.findPreference(app.getString(R.string.settings_main_share_in_browser_key)).isEnabled());

            android.preference.EditTextPreference port = (android.preference.EditTextPreference) settings.findPreference(app.getString(R.string.settings_main_clipboard_port_key));
            assertFalse(change(port, "80"));
            int free;
            try (java.net.ServerSocket socket = new java.net.ServerSocket(0)) { free = socket.getLocalPort(); }
            assertTrue(change(port, String.valueOf(free)));
            assertTrue(until(() -> String.valueOf(com.fenvolia.join.localnetwork.DeviceLocalNetwork.getHttpUrl()).endsWith(":" + free + "/")));
            new java.net.Socket(java.net.InetAddress.getLoopbackAddress(), free).close();
            // both ports are kept for the servers' next start
            assertEquals(free, AppSettings.getLocalNetworkPort2());
            android.preference.EditTextPreference touchPort = (android.preference.EditTextPreference) settings.findPreference(app.getString(R.string.settings_main_touch_port_key));
            int secure;
            try (java.net.ServerSocket socket = new java.net.ServerSocket(0)) { secure = socket.getLocalPort(); }
            assertTrue(change(touchPort, String.valueOf(secure)));
            assertEquals(secure, AppSettings.getLocalNetworkHttpsPort2());
        } finally {
            com.fenvolia.join.localnetwork.DeviceLocalNetwork.stopServers("test");
        }
    }

    /** A tap that froze the screen would hold this test's thread, the main thread, until the time limit. */
    @Test(timeout = 180_000)
    public void aTextSettingOffersTheInstalledAppsAndTakesThePickedOnesNameOrStaysAsItWas() throws Exception {
        registerThisDevice();
        Activity main = host.launch(ActivityMain.class, new Intent(app, ActivityMain.class).putExtra("EXTRA_TAB", R.string.menu_settings));
        android.preference.EditTextPreference text = (android.preference.EditTextPreference) ((SettingsFragment) shown(main)).findPreference(app.getString(R.string.auto_clipboard_key));
        String prompt = app.getString(R.string.get_text_from_app_or_edit_default);

        text.getOnPreferenceClickListener().onPreferenceClick(text);
        answer(dialogWith(prompt), null);
        android.widget.AbsListView apps = (android.widget.AbsListView) findOf(dialogWith("Select App").getWindow().getDecorView(), android.widget.AbsListView.class);
        int position = 0;
        while (!app.getPackageName().equals(((app.picker.PickerItem) apps.getItemAtPosition(position)).getKey())) position++;
        apps.performItemClick(null, position, position);
        assertTrue(until(() -> app.getPackageName().equals(text.getEditText().getText().toString())));

        // declined: the field stays as it was
        text.getEditText().setText("as it was");
        text.getOnPreferenceClickListener().onPreferenceClick(text);
        dialogWith(prompt).cancel();
        host.runUntil(a -> false, 1);
        assertEquals("as it was", text.getEditText().getText().toString());
    }

    @Test
    public void theServicesForegroundSwitchTakesTheRunningServiceOutOfTheForegroundAndBack() throws Exception {
        org.robolectric.android.controller.ServiceController<?> running = org.robolectric.Robolectric.buildService(com.fenvolia.join.service.ServiceAssureMonitoring.class).create();
        try {
            Intent services = new Intent(app, ActivitySettingsHeaders.class)
                    .putExtra(android.preference.PreferenceActivity.EXTRA_SHOW_FRAGMENT, ActivitySettingsHeaders.ServicesPreferenceFragment.class.getName());
            Activity screen = host.launch(ActivitySettingsHeaders.class, services);
            android.preference.PreferenceFragment fragment = (android.preference.PreferenceFragment) screen.getFragmentManager().getFragments().get(0);
            android.preference.SwitchPreference foreground = (android.preference.SwitchPreference) fragment.findPreference(app.getString(R.string.key_pref_services_foreground));

            assertTrue(change(foreground, false));
            assertTrue(until(() -> shadowOf(running.get()).isForegroundStopped()));
            assertTrue(change(foreground, true));
            assertTrue(until(() -> !shadowOf(running.get()).isForegroundStopped()));
        } finally {
            running.destroy();
        }
    }

    /** Changes the setting as its screen does: the change is stored when the screen's listener takes it. */
    private static boolean change(android.preference.Preference preference, Object value) {
        if (!preference.getOnPreferenceChangeListener().onPreferenceChange(preference, value)) return false;
        if (preference instanceof android.preference.SwitchPreference) ((android.preference.SwitchPreference) preference).setChecked((Boolean) value);
        else ((android.preference.EditTextPreference) preference).setText((String) value);
        return true;
    }

    private boolean networkWatched() {
        for (org.robolectric.shadows.ShadowApplication.Wrapper wrapper : shadowOf(app).getRegisteredReceivers()) {
            if (wrapper.getBroadcastReceiver() instanceof com.fenvolia.join.localnetwork.BroadcastReceiverNetwork) return true;
        }
        return false;
    }

    @Test
    public void aPushThatDoesNotArriveInTheDiagnosticsOffersTheTokenResetAfterWhichPushesArriveAgain() throws Exception {
        registerThisDevice();
        // the push service has lost this install
        for (String sender : new String[]{GcmRegistrationServiceJoin.SENDER_ID, GcmRegistrationServiceJoin.SENDER_ID_DIRECT}) {
            Replacements.fcm().unregister(offMainThread(() -> com.fenvolia.gcm.framework.GcmRegistrationService.getToken(app, sender, null)));
        }
        Activity main = host.launch(ActivityMain.class, new Intent(app, ActivityMain.class).putExtra("EXTRA_TAB", R.string.title_deviceinfo));
        assertFalse(runDiagnostics(main).contains("PushTest"));
        answer(dialogWith(app.getString(R.string.Dont_panic)), null);   // reset the integration
        answer(dialogWith(app.getString(R.string.integration_problems_title)), null);   // the new tokens are there: run the tests again
        assertTrue(until(() -> !main.findViewById(R.id.buttonResetPush).isEnabled()));
        assertTrue(runDiagnostics(main).containsAll(List.of("ActionFireTest", "PushTest", "ReceivePushTest")));
    }

    /** Runs the diagnostics as their button does (or as a run already started), returning the tests that passed. */
    private List<String> runDiagnostics(Activity main) throws Exception {
        android.widget.Button run = main.findViewById(R.id.buttonResetPush);
        if (run.isEnabled()) {
            lastDialog = ShadowDialog.getLatestDialog();
            run.performClick();
        }
        assertTrue(until(() -> !run.isEnabled()));
        host.runUntil(a -> run.isEnabled(), 90);
        assertTrue(run.isEnabled());
        java.lang.reflect.Field suite = GcmResetFragment.class.getDeclaredField("list");
        suite.setAccessible(true);
        List<String> passed = new ArrayList<>();
        for (app.diagnostics.DiagnosticTest test : (app.diagnostics.TestSuite) suite.get(shown(main))) {
            assertNotNull(test.getTitle(), test.getResult());
            if (test.getResult().success) passed.add(test.getClass().getSimpleName());
        }
        return passed;
    }

    // ---- the user's part

    private void registerThisDevice() throws Exception {
        BackendClient.setAccountName(account);
        assertTrue(offMainThread(() -> GcmRegistrationServiceJoin.getActionFireResult(GcmRegistrationServiceJoin.getToken())).success);
        // the device list with this device on it: an earlier test's late job may have cached the account's list before it registered
        offMainThread(() -> DeviceUtil.resetDevicesAsync().blockingGet());
    }

    /** Runs the app (and what it starts) until the condition holds, for forty-five seconds at most (a two-core machine under load is slow). */
    private boolean until(java.util.function.Supplier<Boolean> condition) throws Exception {
        host.runUntil(a -> condition.get(), 45);
        return condition.get();
    }

    private static Fragment shown(Activity activity) {
        return ((FragmentActivity) activity).getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    private void pullToRefresh(Activity main) throws Exception {
        androidx.swiperefreshlayout.widget.SwipeRefreshLayout refresh = main.findViewById(R.id.swipe_refresh_layout);
        java.lang.reflect.Field listener = refresh.getClass().getDeclaredField("mListener");
        listener.setAccessible(true);
        ((androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener) listener.get(refresh)).onRefresh();
    }

    private Dialog lastDialog;

    private void openDeviceMenu(RecyclerView list, String device, int action) throws Exception {
        lastDialog = ShadowDialog.getLatestDialog();
        View row = findText(list, device);
        assertNotNull(device, row);
        clickable(row).performClick();
        Dialog sheet = nextDialog();
        // the sheet lays out the actions that fit; the user scrolls down to the one wanted
        RecyclerView actions = sheet.findViewById(R.id.device_action_card_bottom_sheet_list);
        View item = null;
        for (int i = 0; i < actions.getAdapter().getItemCount() && item == null; i++) {
            actions.scrollToPosition(i);
            actions.measure(View.MeasureSpec.makeMeasureSpec(actions.getWidth(), View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(actions.getHeight(), View.MeasureSpec.EXACTLY));
            actions.layout(actions.getLeft(), actions.getTop(), actions.getRight(), actions.getBottom());
            item = findText(actions, app.getString(action));
        }
        assertNotNull(app.getString(action), item);
        clickable(item).performClick();
    }

    private Dialog nextDialog() throws Exception {
        AtomicReference<Dialog> next = new AtomicReference<>();
        assertTrue(until(() -> {
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog != null && dialog != lastDialog && dialog.isShowing()) next.set(dialog);
            return next.get() != null;
        }));
        lastDialog = next.get();
        return next.get();
    }

    /** The dialog that shows the text, once it is shown (a progress dialog may come before it). */
    private Dialog dialogWith(String text) throws Exception {
        AtomicReference<Dialog> found = new AtomicReference<>();
        assertTrue(text, until(() -> {
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog != null && dialog.isShowing() && findText(dialog.getWindow().getDecorView(), text) != null) found.set(dialog);
            return found.get() != null;
        }));
        lastDialog = found.get();
        return found.get();
    }

    private void answer(Dialog dialog, String text) throws Exception {
        answer(dialog, text, true);
    }

    private void answer(Dialog dialog, String text, boolean yes) throws Exception {
        if (text != null) ((EditText) findOf(dialog.getWindow().getDecorView(), EditText.class)).setText(text);
        dialog.findViewById(yes ? android.R.id.button1 : android.R.id.button2).performClick();
        host.runUntil(a -> false, 0);
    }

    private static View clickable(View view) {
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) view = (View) view.getParent();
        return view;
    }

    private static View findText(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static View findOf(View view, Class<?> type) {
        if (type.isInstance(view)) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findOf(((ViewGroup) view).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    // ---- what the backend replacement holds for the account, as another install of it asks

    private List<String> deviceIdsOnTheBackend() {
        List<String> ids = new ArrayList<>();
        for (JsonElement device : devicesOnTheBackend()) ids.add(device.getAsJsonObject().get("deviceId").getAsString());
        return ids;
    }

    private JsonObject deviceOnTheBackend(String id) {
        for (JsonElement device : devicesOnTheBackend()) {
            if (device.getAsJsonObject().get("deviceId").getAsString().equals(id)) return device.getAsJsonObject();
        }
        return null;
    }

    private com.google.gson.JsonArray devicesOnTheBackend() {
        try {
            return offMainThread(() -> post(account, "_ah/api/registration/v1/listDevices", new JsonObject())).getAsJsonArray("records");
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** The names of the devices that the other account lists as shared with it. */
    private List<String> sharedWith(String otherAccount) {
        List<String> names = new ArrayList<>();
        try {
            for (JsonElement device : offMainThread(() -> post(otherAccount, "_ah/api/registration/v1/listDevices", new JsonObject())).getAsJsonArray("records")) {
                names.add(device.getAsJsonObject().get("deviceName").getAsString());
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        return names;
    }
}
