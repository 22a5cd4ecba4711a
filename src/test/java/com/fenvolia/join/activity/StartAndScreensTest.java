package com.fenvolia.join.activity;

import static com.fenvolia.join.push.OtherInstall.offMainThread;
import static com.fenvolia.join.push.OtherInstall.post;
import static com.fenvolia.join.push.OtherInstall.registerOtherDevice;
import static com.fenvolia.join.push.OtherInstall.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;
import androidx.viewpager.widget.ViewPager;

import com.fenvolia.gcm.framework.GcmRegistrationServiceJoin;
import com.fenvolia.join.R;
import com.fenvolia.join.shortucts.stored.FragmentZalriVex;
import com.fenvolia.join.sms.ui.threads.FragmentSmsThreads;
import com.fenvolia.join.util.DeviceUtil;
import com.fenvolia.support.navigationdrawer.SupportFragment;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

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
    public void theDeviceListShowsTheAccountsDevicesAndADevicesMenuRenamesSharesGivesItsUrlAndDeletesIt() throws Exception {
        registerThisDevice();
        String laptop = registerOtherDevice(account, Replacements.fcm().register(message -> { }));
        Activity main = host.launch(ActivityMain.class);
        RecyclerView list = main.findViewById(R.id.recycler_view);
        assertTrue(waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2, 250));

        // pull-to-refresh lists a device registered since
        String tablet = registerOtherDevice(account, Replacements.fcm().register(message -> { }));
        DeviceUtil.clearDevicesCache();
        pullToRefresh(main);
        assertTrue(waitFor(() -> list.getAdapter().getItemCount() == 3, 250));

        openDeviceMenu(list, "Laptop", R.string.title_menu_item_rename_device);
        answer(nextDialog(), "Work laptop");
        assertTrue(waitFor(() -> "Work laptop".equals(deviceOnTheBackend(laptop).get("deviceName").getAsString()), 250));

        openDeviceMenu(list, "Laptop", R.string.action_title_url);
        answer(nextDialog(), null);
        Intent chooser = shadowOf(app).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT), share.getStringExtra(Intent.EXTRA_TEXT).contains(laptop));

        openDeviceMenu(list, "Laptop", R.string.title_share_device);
        answer(nextDialog(), null);          // share it?
        answer(nextDialog(), null, false);   // not from the contacts
        answer(nextDialog(), "friend@example.com");
        // the friend's account lists the laptop as shared with it
        assertTrue(waitFor(() -> sharedWith("friend@example.com").toString().contains("Work laptop"), 250));

        openDeviceMenu(list, "Laptop", R.string.action_title_delete_device);
        answer(nextDialog(), null);
        assertTrue(waitFor(() -> !deviceIdsOnTheBackend().contains(laptop), 250));
        assertTrue(deviceIdsOnTheBackend().contains(tablet));
    }

    // ---- the user's part

    private void registerThisDevice() throws Exception {
        BackendClient.setAccountName(account);
        assertTrue(offMainThread(() -> GcmRegistrationServiceJoin.getActionFireResult(GcmRegistrationServiceJoin.getToken())).success);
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
        View item = findText(sheet.getWindow().getDecorView(), app.getString(action));
        assertNotNull(app.getString(action), item);
        clickable(item).performClick();
    }

    private Dialog nextDialog() throws InterruptedException {
        AtomicReference<Dialog> next = new AtomicReference<>();
        assertTrue(waitFor(() -> {
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog != null && dialog != lastDialog && dialog.isShowing()) next.set(dialog);
            return next.get() != null;
        }, 250));
        lastDialog = next.get();
        return next.get();
    }

    private void answer(Dialog dialog, String text) throws InterruptedException {
        answer(dialog, text, true);
    }

    private void answer(Dialog dialog, String text, boolean yes) throws InterruptedException {
        if (text != null) ((EditText) findOf(dialog.getWindow().getDecorView(), EditText.class)).setText(text);
        dialog.findViewById(yes ? android.R.id.button1 : android.R.id.button2).performClick();
        waitFor(() -> false, 5);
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

    private JsonObject sharedWith(String otherAccount) {
        try {
            return offMainThread(() -> post(otherAccount, "_ah/api/registration/v1/listDevices", new JsonObject()));
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
