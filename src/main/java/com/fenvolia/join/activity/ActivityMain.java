/*
 * Main screen that hosts the navigation drawer pages and runs some checks at launch. onCreate
 * sends a device without an id to the product tour. It then queues SMS shortcut creation on API 25
 * and later, may offer the themes screen, and prompts users still on the test server to switch.
 * addItems builds the drawer pages and the badge, and the action bar helper starts a trial through
 * the backend registration API.
 */
package com.fenvolia.join.activity;

import drawer.DrawerItem;

import badges.BadgeCount;

import dialogs.MessageDialogs;

import kotlin.Unit;

import app.settings.SettingsFragment;
import app.settings.GcmResetFragment;
import app.settings.FeatureListFragment;
import app.settings.NearbyDevicesFragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.fenvolia.common.App;
import com.fenvolia.common.SharedPrefs;
import com.fenvolia.common.Util;
import com.fenvolia.common.tasker.ActionFireResultPayload;
import com.fenvolia.common8.AndroidVersion;
import com.fenvolia.join.AppSettings;
import com.fenvolia.join.R;
import com.fenvolia.join.backend.registration.model.ResponseTrial;
import com.fenvolia.join.jobs.sms.shortcuts.JobCreateSMSShortcuts;
import com.fenvolia.join.shortucts.stored.FragmentZalriVex;
import com.fenvolia.join.sms.ui.threads.FragmentSmsThreads;
import com.fenvolia.join.themes.ActivityThemes;
import com.fenvolia.join.themes.ThemeSettings;
import com.fenvolia.join.util.DeviceUtil;
import com.fenvolia.reactive.rx.util.DialogRx;
import com.fenvolia.support.navigationdrawer.NavigationDrawerActivity;
import com.fenvolia.support.navigationdrawer.NavigationDrawerItems;

import app.backend.BackendClient;
import app.backend.ServerHost;

import java.io.IOException;

import io.reactivex.Single;

public class ActivityMain extends NavigationDrawerActivity {

    /**
     * Finishes this activity first, so going back from themes does not return to it.
     */
    void openThemes(){
        finish();
        Util.startActivityFromApp(ActivityThemes.class, new Util.IntentExtras());
    }

    /**
     * Returns Unit so it can be passed to ServerHost.switchToRegular as its callback.
     */
    private Unit refreshDevices() {
        Util.sendBroadcast(this, "ACTION_REFRESH_DEVICES");
        return Unit.INSTANCE;
    }

    private void onTestServerConfirmed(Boolean event) {
        // The emitted value is ignored; the switch runs whenever the dialog emits.
        ServerHost.switchToRegular(this, this::refreshDevices);
    }

    private void onThemesConfirmed(Boolean event) {
        // Only a true answer opens themes; any other answer does nothing.
        if (!event) return;
        openThemes();
    }

    @Override
    protected void appendDebugInfo(StringBuilder sbLogs) {
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        DeviceUtil.applyTheme(this);
        super.onCreate(savedInstanceState);
        // A device with no id goes to the product tour, and the return skips every startup step
        // below.
        if (!DeviceUtil.hasDeviceId()){
            startActivity(new Intent(this, ActivityProductTour.class));
            finish();
            return;
        }
        if (AndroidVersion.isAtLeast(25)) {
            // Guarded by runOnce under this key, and the job is queued in the background, off the
            // startup path. API 25 is the first level with launcher app shortcuts.
            Util.runOnce(this, "smsshorcutsssss", () -> App.getInstance().addJobInBackground(new JobCreateSMSShortcuts()));
        }
        // Awaited with blockingGet on the main thread and cast to Boolean. When true,
        // setOpened(true) is recorded before the dialog is shown, so it does not depend on the
        // answer.
        if ((Boolean) SharedPrefs.emitEveryNth("openedmainappp", 10, Single.just(ThemeSettings.getDefaults())).blockingGet()) {
            ThemeSettings.setOpened(true);
            DialogRx.askYesNoCancel(this, "Themes", getString(R.string.themes_from_drawer)).subscribe(event -> onThemesConfirmed((Boolean) event), DialogRx.errorConsumer());
        }
        if(ServerHost.isTestServer()) {
            // Checked on every launch while the test server is active. Confirming runs
            // onTestServerConfirmed, and errors go to the shared error consumer.
            DialogRx.confirm(this, "Test Server", "You're currently on the Join test server which is no longer needed because all of the test functionality is now on the regular server.\n\nSwitching you to the regular Join server now!").subscribe(this::onTestServerConfirmed, DialogRx.errorConsumer());
        }

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so later getIntent calls see the newest launch intent instead
        // of the one that created the activity.
        setIntent(intent);

    }

    @Override
    protected boolean hasNavigationDrawer() {
        return false;
    }

    @Override
    protected void onDrawerTabClick(View view) {
        super.onDrawerTabClick(view);
        // After the base handling, offers to resume the tour. Confirming resets the device
        // settings and starts the tour again.
        MessageDialogs.showMessage(this, getString(R.string.resume_tour), getString(R.string.reset_app_settings), new Runnable() {
            @Override
            public void run() {
                DeviceUtil.resetDeviceSettings();
                Util.startActivity(ActivityMain.this, ActivityProductTour.class, new Util.IntentExtras());
            }
        });
    }

    @Override
    protected void addItems(NavigationDrawerItems drawerItems) {
        // Position values 0 to 3 go to the top pages; the bottom items use 12, 999 and 1000.
        drawerItems.add(new DrawerItem(new NearbyDevicesFragment(), R.string.main_title_section1, R.drawable.ic_permdevicemix_black_48dp).setPosition(0));
        drawerItems.add(new DrawerItem(new FeatureListFragment(), R.string.clone_action, R.drawable.ic_content_copy_black_24dp)
                .setBadge(new BadgeCount(AppSettings.countClickedIntegrationsFromList()))
                .setPosition(1));
        drawerItems.add(new DrawerItem(new FragmentSmsThreads(), R.string.feature_sms, R.drawable.ic_message_black_24dp)
                .setPosition(2));
        drawerItems.add(new DrawerItem(new FragmentZalriVex(), R.string.stored_commands_title, R.drawable.ic_version_history_24dp)
                .setPosition(3));
        // This item runs openThemes instead of showing a fragment. isVisible always returns false,
        // so it stays hidden, and themes are reached through the launch prompt instead.
        drawerItems.add(new DrawerItem(this::openThemes, R.string.feature_themes, R.drawable.ic_invert_colors_black_24dp) {
            @Override
            public boolean isVisible() {
                return false;
            }
        }.setPosition(999).setBottom(true));
        drawerItems.add(new DrawerItem(new SettingsFragment(), R.string.menu_settings, R.drawable.ic_settings_24dp).setPosition(1000).setBottom(true));
        drawerItems.add(new DrawerItem(new GcmResetFragment(), R.string.title_deviceinfo, R.drawable.ic_perm_device_info_black_48dp).setPosition(12).setBottom(true));


        // The summary badge is set once while the items are built.
        setBadge(AppSettings.createIntegrationsSummary());
    }

    @Override
    protected ActionBarHelper createActionBarHelper() {
        return new ActionBarHelper() {
            @Override
            protected ActionFireResultPayload createPayload() throws IOException {
                // Blocking backend call to start a trial; an IOException propagates to the helper.
                // The error message fills both the second and third payload fields, and the start
                // date fills the fourth.
                ResponseTrial response = BackendClient.getRegistration().startTrial().execute();
                return new ActionFireResultPayload(response.getSuccess(), response.getErrorMessage(), response.getErrorMessage(), response.getDateStart());
            }

        };
    }

    @Override
    protected String[] getRequiredPermissions() {
        // Empty array, so this screen requests no runtime permissions.
        return new String[0];
    }
}
