/*
 * Builds the app's settings screen from R.xml.settings and binds behavior to its entries. onCreate
 * runs a series of init methods that look up preferences by resource key, remove entries the
 * device can't use and attach listeners. onCreateView then loads the device list, or reuses one
 * restored from saved state, and fills the device pickers through applyDevices. Work that waits on
 * dialogs, Google sign-in or settings backup runs off the main thread, with UI changes posted back
 * to it. The Google API client, the cached device list and the EventBus registration belong to the
 * fragment and are released in onDestroy.
 */
package app.settings;

import dialogs.MessageDialogs;
import dialogs.ProgressHelper;
import dialogs.SimpleDialogs;

import settings.backup.CloudSettingsBackup;
import settings.backup.SettingsBackupJob;
import settings.backup.StringKeyedMap;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.preference.EditTextPreference;
import android.preference.ListPreference;
import android.preference.MultiSelectListPreference;
import android.preference.Preference;
import android.preference.PreferenceCategory;
import android.preference.PreferenceScreen;
import android.preference.RingtonePreference;
import android.preference.SwitchPreference;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.birbit.android.jobqueue.JobManager;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Scope;
import com.fenvolia.common.App;
import com.fenvolia.common.LabelItem;
import com.fenvolia.common.BackgroundTask;
import com.fenvolia.common.DpConverter;
import com.fenvolia.common.MainThreadPoster;
import com.fenvolia.common.Predicates;
import com.fenvolia.common.AndroidUtils;
import com.fenvolia.common.JsonUtils;
import com.fenvolia.common.Util;
import com.fenvolia.common.UtilResources;
import com.fenvolia.common.tasker.ActionFireResult;
import com.fenvolia.common.tasker.PreferenceActivitySingle;
import com.fenvolia.join.R;
import com.fenvolia.join.device.DeviceApp;
import com.fenvolia.join.drive.Device;
import com.fenvolia.join.device.DeviceAppFactory;
import com.fenvolia.join.device.DevicesApp;
import com.fenvolia.join.drive.v2.DriveFiles2;
import com.fenvolia.join.drive.v2.client.APIGoogleDrive;
import com.fenvolia.join.drive.v2.client.APIGoogleDriveUpdateFile;
import com.fenvolia.join.drive.v2.client.APIGoogleDriveUpload;
import com.fenvolia.join.floatingview.FloatingButton;
import com.fenvolia.join.localnetwork.GenericActionRequestLocalNetworkTest;
import com.fenvolia.join.localnetwork.DeviceLocalNetwork;
import com.fenvolia.join.localnetwork.FileBrowserServer;
import com.fenvolia.join.service.ServiceAssureMonitoring;
import com.fenvolia.join.service.ServiceNotificationIntercept;
import com.fenvolia.join.sms.SMSDB;
import com.fenvolia.join.util.Join;
import com.fenvolia.join.util.ScreenCaptureUploadDestination;
import com.fenvolia.join.util.DeviceUtil;
import com.fenvolia.join.util.CaptureStorage;
import com.fenvolia.join.AppSettings;
import com.fenvolia.reactive.rx.util.DialogRx;
import com.fenvolia.retrofit.auth.google.startactivityforresult.RxGoogleAuth;

import com.fenvolia.common8.AndroidVersion;

import app.picker.PickerItem;
import app.rx.RxExtensionsKt;
import app.rx.RxSchedulers;

import app.backend.BackendClient;

import events.NotificationListenerChangedEvent;

import preference.BasePreferenceFragment;

import youtube.AuthorizationResult;
import youtube.YouTubeAuthorizer;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import util.function.Action;
import util.function.Transformer;

@SuppressWarnings("WeakerAccess")
public class SettingsFragment extends BasePreferenceFragment {
    RingtonePreference ringtonePreference;
    EditTextPreference editTextPreference;
    SwitchPreference clipboardPreference;
    MultiSelectListPreference devicesPreference;
    /**
     * Built lazily by getGoogleApiClient and set back to null by disconnectGoogleClient, so the
     * next sign-out builds a fresh client.
     */
    GoogleApiClient googleApiClient;
    /**
     * Device list behind the pickers. It is filled by onDevicesLoaded or from the "devices" JSON
     * in saved state, written out in onSaveInstanceState and cleared in onDestroy.
     */
    private DevicesApp devices;
    private SwitchPreference screenPreference;

    private Preference youTubePreference;
    /**
     * Assigned at the start of onCreate. The init methods and listeners use it as their Context,
     * so it must be set before they run.
     */
    Join join;
    /**
     * Entry whose summary says whether a stored password exists; updateSummaryPreference keeps it
     * current.
     */
    Preference summaryPreference;
    /**
     * Handed to SMSDB.exportContactsAndSmsesFirstRun. When run, it unchecks the
     * clipboardPreference switch if that switch was found, then restarts monitoring.
     */
    Runnable onSmsExported = new Runnable() {
        @Override
        public void run() {
            if (clipboardPreference != null)
                clipboardPreference.setChecked(false);
            ServiceAssureMonitoring.startMonitoring();
        }
    };
    /**
     * These stay null until initClipboardAndFiles finds them, and remain null when notification
     * listeners are unsupported, so every use checks for null.
     */
    SwitchPreference notificationSyncPreference = null;
    SwitchPreference notificationPreference = null;


    Preference notificationAccessPreference = null;

    /**
     * Wires the local-network entries. The main switch drives the enabled state of the share,
     * hide-icon and open-in-browser entries. Each port field gets a LocalNetworkPrefs listener
     * that is given both the AppSettings and the DeviceLocalNetwork port setter.
     */
    private void initMainPreferences() {

        PreferenceScreen mainSettings = (PreferenceScreen)findPreference(Join.getInstance().getString(R.string.settings_category_main_key));
        SwitchPreference switchPreference = (SwitchPreference) mainSettings.findPreference(Join.getInstance().getString(R.string.settings_main_enabled_key));
        SwitchPreference hidePreference = (SwitchPreference) mainSettings.findPreference(Join.getInstance().getString(R.string.settings_main_hide_icon_key));
        EditTextPreference clipboardPortPreference = (EditTextPreference) mainSettings.findPreference(Join.getInstance().getString(R.string.settings_main_clipboard_port_key));
        EditTextPreference touchPortPreference = (EditTextPreference) mainSettings.findPreference(Join.getInstance().getString(R.string.settings_main_touch_port_key));
        EditTextPreference adminPasswordPreference = (EditTextPreference) mainSettings.findPreference(Join.getInstance().getString(R.string.settings_main_admin_password_key));
        Preference shareInBrowserPreference = mainSettings.findPreference(Join.getInstance().getString(R.string.settings_main_share_in_browser_key));
        Preference openInBrowserPreference = mainSettings.findPreference(Join.getInstance().getString(R.string.settings_main_open_in_browser_key));
        mainSettings.findPreference(Join.getInstance().getString(R.string.settings_main_browse_key)).setOnPreferenceClickListener(this::onBrowseClicked);
        if(!switchPreference.isChecked())
            shareInBrowserPreference.setEnabled(false);
        String linkBrowserBase = Join.getInstance().getString(R.string.link_browser_file);
        // The link base string is read once here and passed to browseFilesLink, which uses it in
        // the confirm dialog and in the share call.
        shareInBrowserPreference.setOnPreferenceClickListener(p->onShareLinkClicked(linkBrowserBase, p));
        // One callback sets all three dependent entries. It runs once now with the switch's
        // current state and again through onLocalNetworkToggled on each change.
        Action<Boolean> enabler = (enabled)->{
            shareInBrowserPreference.setEnabled(enabled);
            hidePreference.setEnabled(enabled);
            openInBrowserPreference.setEnabled(enabled);
        };
        enabler.run(switchPreference.isChecked());
        switchPreference.setOnPreferenceChangeListener((s,o)-> onLocalNetworkToggled(enabler, s, o));
        clipboardPortPreference.setOnPreferenceChangeListener(LocalNetworkPrefs.createPortChangeListener(this, AppSettings::setClipboardPort, DeviceLocalNetwork::setClipboardPort));
        touchPortPreference.setOnPreferenceChangeListener(LocalNetworkPrefs.createPortChangeListener(this, AppSettings::setTouchPort, DeviceLocalNetwork::setTouchPort));

    }

    /**
     * Fills the SIM picker with the active subscriptions, or removes or disables it. It runs from
     * initClipboardPreference and again after every permission result, so granting
     * READ_PHONE_STATE later enables and fills the list.
     */
    private void initSimPreference() {
        PreferenceCategory smsPreferences = (PreferenceCategory) ((PreferenceScreen) findPreference("sms_preferences")).findPreference("advanced_sms_preferences");
        ListPreference sim = (ListPreference) findPreference(App.getInstance().getString(R.string.sms_advanced_sim_key));

        // The picker is used only when AndroidVersion.isAfter(21) holds; otherwise it is removed
        // from the advanced SMS category.
        if (smsPreferences != null && sim != null)
            if (AndroidVersion.isAfter(21)) {
                if (!Util.hasPermission(join, Manifest.permission.READ_PHONE_STATE)) {
                    sim.setEnabled(false);
                    return;
                }
                sim.setEnabled(true);

                List<SubscriptionInfo> simInfos = SubscriptionManager.from(join).getActiveSubscriptionInfoList();
                // A null subscription list from SubscriptionManager removes the picker instead of
                // leaving it empty.
                if (simInfos == null) {
                    smsPreferences.removePreference(sim);
                    return;
                }

                // Entries are display names, with "Unknown" when a SIM has none; values are
                // subscription ids as strings.
                PreferenceActivitySingle.setListPreferenceValues(sim, simInfos, simInfo -> {
                    CharSequence displayName = simInfo.getDisplayName();
                    if (displayName == null)
                        displayName = "Unknown";
                    return displayName.toString();

                }, simInfo -> simInfo.getSubscriptionId() + "", null);
                // With no saved choice, the first active SIM becomes the default. For example, a
                // first subscription with id 3 stores "3".
                if (simInfos.size() > 0 && sim.getValue() == null) {
                    sim.setValue(simInfos.get(0).getSubscriptionId() + "");
                }
            } else {
                smsPreferences.removePreference(sim);
            }
    }

    /**
     * Sets up the notification-sync, app-filter, device-name, dismiss-notification and
     * auto-clipboard entries, or removes the notification parts when listeners are unsupported.
     */
    private void initClipboardAndFiles() {
        PreferenceCategory preferenceCategory = (PreferenceCategory) findPreference(Join.getInstance().getString(R.string.pref_key_clipboard_category));
        notificationAccessPreference = findPreference(Join.getInstance().getString(R.string.pref_key_store_summary));

        // Without notification-listener support, the clipboard category and the
        // notification-access entry are removed. The method returns before the sync switches are
        // looked up, so they stay null and none of the later bindings here run.
        if (!DeviceUtil.isNotificationListenerSupported()) {
            ((PreferenceScreen) findPreference(Join.getInstance().getString(R.string.pref_key_clipboard_screen))).removePreference(preferenceCategory);
            if (notificationAccessPreference != null)
                ((PreferenceScreen) findPreference(Join.getInstance().getString(R.string.pref_key_store_category))).removePreference(notificationAccessPreference);
            return;
        }

        notificationSyncPreference = (SwitchPreference) findPreference(Join.getInstance().getString(R.string.notification_sync));
        notificationPreference = (SwitchPreference) findPreference(Join.getInstance().getString(R.string.notification_sync_authorize));
        updateNotificationPreference();

        MultiSelectListPreference appListPreference = (MultiSelectListPreference) findPreference(Join.getInstance().getString(R.string.notification_sync_app_filter));
        // The app filter starts disabled. Its change listener and app list are set only when a
        // backend account exists.
        appListPreference.setEnabled(false);
        if(BackendClient.hasAccount()) {
            // The change is always kept; on API 18 and up the intercept service is told the filter
            // changed.
            appListPreference.setOnPreferenceChangeListener((preference, newValue) -> {   // update if they change the list
                if (AndroidVersion.isAtLeast(18)) {
                    ServiceNotificationIntercept.onAppFilterChanged();
                }
                return true;
            });
            PreferenceActivitySingle.setMultiListApps(join, appListPreference, Join.getInstance().getString(R.string.settings_notification_sync_app_filter_value_none), null, true);
        }

        EditTextPreference namePreference = (EditTextPreference) findPreference(Join.getInstance().getString(R.string.pref_key_client_device_name));
        // Clicking the device-name entry starts LocalNetworkSyncThread, which appends the chosen
        // Wi-Fi network names to this entry's text.
        namePreference.setOnPreferenceClickListener(p->onNameClicked(namePreference, p));

        findPreference(Join.getInstance().getString(R.string.pref_key_dismiss_notification)).setOnPreferenceClickListener(this::onNotificationsClicked);

        EditTextPreference textPreference = (EditTextPreference) findPreference(Join.getInstance().getString(R.string.auto_clipboard_key));
        // Clicking this entry also starts promptForText on a background thread, which can fill the
        // entry's edit field with an installed app's name.
        textPreference.setOnPreferenceClickListener(p->onTextPreferenceClicked(textPreference, p));
        LocalNetworkPrefs.bindListPreference(this);
    }

    private void initRingtonePreference() {
        ringtonePreference = (RingtonePreference) findPreference(Join.getInstance().getString(R.string.sms_sound_key));
        ringtonePreference.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                // Copies the chosen sound URI string into DeviceUtil; returning true lets the
                // preference store it as well.
                DeviceUtil.setSoundUriSetting((String) newValue);
                return true;
            }
        });
        editTextPreference = (EditTextPreference) findPreference(Join.getInstance().getString(R.string.download_folder_key));
        if (editTextPreference != null) {
            // An empty download folder is filled once with DeviceUtil.getDownloadPath().
            if (Util.isEmpty(editTextPreference.getText()))
                editTextPreference.setText(DeviceUtil.getDownloadPath());
        }
        LocalNetworkPrefs.bindSwitchPreference(this);
    }


    /**
     * Brings the sync switch in line with the notification listener's state. It runs during setup
     * and from onResume, so the state is read again each time the screen resumes.
     */
    private void updateNotificationPreference() {
        PreferenceCategory preferenceCategory = (PreferenceCategory) findPreference(Join.getInstance().getString(R.string.pref_key_clipboard_category));
        if (preferenceCategory == null)
            return;
        // While the listener runs, the access entry is removed and the switch shows the stored
        // flag and is enabled. Otherwise the switch is disabled and its checked state is left as
        // it is.
        if (DeviceUtil.isNotificationListenerRunning()) {
            if (notificationAccessPreference != null)
                preferenceCategory.removePreference(notificationAccessPreference);
            if (notificationSyncPreference != null) {
                notificationSyncPreference.setChecked(DeviceUtil.getNotificationFlag());
                notificationSyncPreference.setEnabled(true);
            }
        } else {
            if (notificationSyncPreference != null)
                notificationSyncPreference.setEnabled(false);
        }
    }

    private void initScreenPreferences() {
        PreferenceScreen screenPreferences = (PreferenceScreen) findPreference(Join.getInstance().getString(R.string.pref_key_screen_screen));

        // Before API 21 the whole screen-capture screen is removed and nothing else here is bound.
        if (AndroidVersion.isBefore(21)) {
            getMainPreferenceScreen().removePreference(screenPreferences);
            return;
        }

        youTubePreference = findPreference(Join.getInstance().getString(R.string.pref_key_screen_upload_youtube));
        // The YouTube entry is enabled only when YouTube is among the selected upload
        // destinations. Clicking it runs signOutGoogle, which signs out and starts a new sign-in.
        if (ScreenCaptureUploadDestination.getSelectedDestinations().contains(ScreenCaptureUploadDestination.YouTube)) {
            youTubePreference.setEnabled(true);
            youTubePreference.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    signOutGoogle();
                    return false;
                }
            });

        } else {
            youTubePreference.setEnabled(false);
        }
        updateYouTubeSummary();

        screenPreference = (SwitchPreference) findPreference(Join.getInstance().getString(R.string.pref_key_screen_screen_active));
        screenPreference.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                // A null value is accepted, and turning off is always accepted. Turning on depends
                // on Util.checkOrRequestPermission for RECORD_AUDIO with request code 140. A later
                // grant with code 140 checks the switch in onRequestPermissionsResult.
                Boolean enabled = (Boolean) newValue;
                if (enabled == null)
                    return true;

                return !enabled || Util.checkOrRequestPermission(getActivity(), 140, Manifest.permission.RECORD_AUDIO);
            }
        });
        MultiSelectListPreference screenConnectionsPreference = (MultiSelectListPreference) findPreference(Join.getInstance().getString(R.string.pref_key_screen_destinations));
        screenConnectionsPreference.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                Set<String> selection = (Set<String>) newValue;
                boolean hasYouTube = false;
                // Each selected string is parsed into a destination. A YouTube destination starts
                // a thread, because askConfirm returns the user's answer directly and so has to
                // wait for it.
                for (String destinationString : selection) {

                    ScreenCaptureUploadDestination destination = Util.parseEnum(destinationString, ScreenCaptureUploadDestination.class);
                    if (destination == ScreenCaptureUploadDestination.YouTube) {
                        new Thread() {
                            public void run() {
                                Boolean confirmed = null;
                                // The question is asked only when the stored key is empty. A
                                // dismissed dialog (null) ends the thread and a no signs out; a
                                // yes, or a non-empty key, starts the sign-in flow.
                                if (Util.isEmpty(DeviceUtil.getSecretKey(false))) {
                                    confirmed = MessageDialogs.askConfirm(getActivity(), join.getString(R.string.sign_out_of_google), join.getString(R.string.currently_signed_in_as));
                                    if (confirmed == null)
                                        return;
                                }
                                if (confirmed != null && !confirmed)
                                    signOutGoogle();
                                else
                                    startGoogleSignInFlow();
                            }
                        }.start();
                        hasYouTube = true;
                    }
                }
                // The YouTube entry follows the new selection and is enabled only if YouTube is in
                // it.
                youTubePreference.setEnabled(hasYouTube);
                return true;
            }
        });
    }

    /**
     * Entries are device names and values are device ids.
     */
    private void setDevicesPreferenceValues(MultiSelectListPreference devicesPreference, DevicesApp devices) {
        PreferenceActivitySingle.setListPreferenceValues(devicesPreference, devices, deviceApp ->deviceApp.getDeviceName(), deviceApp -> deviceApp.getDeviceId()
        );
    }

    private void updateYouTubeSummary() {
        // The summary shows the stored account key, which onActivityResult sets from the signed-in
        // email.
        youTubePreference.setSummary(DeviceUtil.getSecretKey(true));
    }

    private void initClipboardPreference() {
        clipboardPreference = (SwitchPreference) findPreference(Join.getInstance().getString(R.string.find_phone_key));
        if (clipboardPreference == null) {
            return;
        }
        // With no switch found, the method returned above and initSimPreference was not run.
        clipboardPreference.setOnPreferenceChangeListener(this::onClipboardToggled);

        initSimPreference();
    }

    private void initHotspotPreference() {
        PreferenceScreen hotspotScreen = (PreferenceScreen) findPreference(Join.getInstance().getString(R.string.hotspot_screen_key));
        // Devices without hotspot support lose the hotspot screen.
        if (!Util.isHotspotSupported()) {
            getMainPreferenceScreen().removePreference(hotspotScreen);
        }
    }

    /**
     * Posted to the main thread because the password thread in initNamePreferences calls this from
     * the background. A null stored password selects the no-encryption summary.
     */
    private void updateSummaryPreference() {
        new MainThreadPoster().post(new Runnable() {
            @Override
            public void run() {
                String summary = DeviceUtil.getStoredPassword() == null ? Join.getInstance().getString(R.string.pref_key_no_encryption_summary) : Join.getInstance().getString(R.string.pref_key_encryption_summary);
                summaryPreference.setSummary(summary);
            }
        });
    }

    private void initWearPreference() {
        PreferenceScreen wearScreen = (PreferenceScreen) findPreference(Join.getInstance().getString(R.string.wear_screen_key));
        // The wear screen is kept only when the wearable companion package is installed.
        if (!Util.isAppInstalled(join, "com.google.android.wearable.app")) {
            getMainPreferenceScreen().removePreference(wearScreen);
        }
    }

    /**
     * One CloudSettingsBackup serves both the restore (send) handler and the backup (upload)
     * handler.
     */
    private void initLoginPreferences() {
        App app = App.getInstance();
        Preference uploadPreference = findPreference(app.getString(R.string.upload_settings_key));
        Preference sendPreference = findPreference(app.getString(R.string.send_settings_key));
        CloudSettingsBackup settingsBackup = new CloudSettingsBackup();
        sendPreference.setOnPreferenceClickListener((p)->onSendFileClicked(app, settingsBackup, p));
        uploadPreference.setOnPreferenceClickListener((p)->onUploadClicked(app, settingsBackup, p));
    }

    /**
     * Authorizes the stored account for the YouTube scopes inside a BackgroundTask. On failure, an
     * interactive intent, if one comes back, is started with request code 111; without one, the
     * error message is shown as a toast. Success does nothing further here.
     */
    private void startGoogleSignInFlow() {
        new BackgroundTask() {
            @Override
            protected void doNoResult() {
                final AuthorizationResult autherizor = YouTubeAuthorizer.authorize(DeviceUtil.getSecretKey(true), DeviceUtil.YOUTUBE_SCOPES);
                ActionFireResult result = autherizor.result;
                if (!result.success) {
                    Intent interactiveIntent = autherizor.intent;
                    if (interactiveIntent != null) {
                        startActivityForResult(interactiveIntent, 111);
                    } else {
                        Util.showToast(join, result.errorMessage);
                    }
                }
            }
        };
    }

    /**
     * Signs out of Google and starts a fresh sign-in. The client comes from getGoogleApiClient
     * before the BackgroundTask. Inside it the steps run in order: blocking connect, awaited
     * sign-out, then the sign-in intent under RxGoogleAuth.REQUEST_CODE_SIGN_IN, which
     * onActivityResult handles. A failed connect or sign-out shows a toast with the error and
     * stops.
     */
    private void signOutGoogle() {
        googleApiClient = getGoogleApiClient();
        final GoogleApiClient client = googleApiClient;
        new BackgroundTask() {
            @Override
            protected void doNoResult() {
                ConnectionResult connectionResult = client.blockingConnect();
                if (!connectionResult.isSuccess()) {
                    Util.showToast(Join.getInstance(), MessageFormat.format(Join.getInstance().getString(R.string.pref_key_connection_error_google_api_client), connectionResult.getErrorMessage()));
                    return;
                }

                com.google.android.gms.common.api.Status signOutStatus = Auth.GoogleSignInApi.signOut(client).await();
                if (!signOutStatus.isSuccess()) {
                    Util.showToast(Join.getInstance(), MessageFormat.format(Join.getInstance().getString(R.string.pref_key_error_signing_out_google_api_client), signOutStatus.getStatusMessage()));
                    return;
                }
                Intent signInIntent = Auth.GoogleSignInApi.getSignInIntent(client);
                startActivityForResult(signInIntent, RxGoogleAuth.REQUEST_CODE_SIGN_IN);
            }
        };
    }

    private void initMonitorPreferences() {
        SwitchPreference monitorPreference = (SwitchPreference) findPreference(Join.getInstance().getString(R.string.monitor_clipboard_key));
        // When CaptureStorage.isAndroid13Enabled() is false, the switch is forced off, and while
        // it stays false each change is rejected with a toast.
        if (!CaptureStorage.isAndroid13Enabled())
            monitorPreference.setChecked(false);
        monitorPreference.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                if (!CaptureStorage.isAndroid13Enabled()) {
                    Util.showToast(getActivity(), "Can't monitor clipboard on Android 13+.");
                    return false;
                }
                Boolean toggle = (Boolean) newValue;
                // the switch stores its value only after this returns: store it now, for the monitors to read
                DeviceUtil.setLocationSettingEnabled(toggle);
                // Monitoring is restarted and the floating button updated after the new value is
                // stored.
                ServiceAssureMonitoring.startMonitoring();
                FloatingButton.update();
                return true;
            }
        });
        Preference clipboardFloatButtonPosition = findPreference(App.getInstance().getString(R.string.settings_clipboard_float_button_position_center_key));
        clipboardFloatButtonPosition.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                // Stores 50 dp, converted to pixels for this device, as the floating button's last
                // position.
                FloatingButton.setLastPosition(DpConverter.dpToPx(join, 50));
                Util.showToast(join, App.getInstance().getString(R.string.default_position_set));
                return true;

            }
        });
    }

    /**
     * Fills the device pickers from a device list, and returns at once if the fragment is not
     * added. The auto-clipboard picker is filled separately from an asynchronous fetch through
     * updateDevicePreference. The other pickers use the given list, each filtered to devices that
     * can receive that feature.
     */
    private void applyDevices(final DevicesApp devices) {
        if(!this.isAdded())
            return;

        DeviceUtil.getDevicesAsync(true, true).subscribe(
                (devices2)->updateDevicePreference(devices, (DevicesApp) devices2),
                DialogRx.errorConsumer()
        );

        MultiSelectListPreference devicesPreference = (MultiSelectListPreference) findPreference(Join.getInstance().getString(R.string.find_phone_device_key));
        devicesPreference.setOnPreferenceClickListener(devicePickerClickListener());
        // Without a backend account this picker stays disabled and unfilled; the same holds for
        // the notification-devices picker below.
        if(BackendClient.hasAccount()) {
            devicesPreference.setEnabled(true);
            setDevicesPreferenceValues(devicesPreference, new DevicesApp(Predicates.filterNoContext(devices, (Transformer<DeviceApp, Boolean>) t -> t.canReceiveAutoClipboard())));
        } else {
            devicesPreference.setEnabled(false);
        }

        MultiSelectListPreference sendNotificationDevicesPreference = (MultiSelectListPreference) findPreference(Join.getInstance().getString(R.string.notification_sync_send_devices));
        if (sendNotificationDevicesPreference != null) {
            sendNotificationDevicesPreference.setOnPreferenceClickListener(devicePickerClickListener());
        }
        if (sendNotificationDevicesPreference != null)
            if(BackendClient.hasAccount()) {
                sendNotificationDevicesPreference.setEnabled(true);
                sendNotificationDevicesPreference.setOnPreferenceChangeListener((preference, newValue)->{
                    if (AndroidVersion.isAtLeast(18)) {
                        ServiceNotificationIntercept.onSendDevicesChanged();
                    }
                    return true;
                });
                setDevicesPreferenceValues(sendNotificationDevicesPreference, new DevicesApp(Predicates.filterSafe(join,devices, (Transformer<DeviceApp, Boolean>) DeviceApp::canReceiveNotification)));
            }
            else
                sendNotificationDevicesPreference.setEnabled(false);

        this.devicesPreference = (MultiSelectListPreference) findPreference(Join.getInstance().getString(R.string.sms_devices_key));
        this.devicesPreference.setOnPreferenceClickListener(devicePickerClickListener());
        // The SMS picker is filled whether or not an account exists.
        DevicesApp smsDevices = new DevicesApp(Predicates.filterSafe(join,devices, (Transformer<DeviceApp, Boolean>) DeviceApp::canReceiveSms));
        Predicates.filterCollectionSafe(smsDevices, (Transformer<DeviceApp, String>) DeviceApp::getDeviceId);
        setDevicesPreferenceValues(this.devicesPreference, smsDevices);
    }

    private void initNamePreferences() {
        EditTextPreference editTextPreference = (EditTextPreference) findPreference(Join.getInstance().getString(R.string.encrypted_password_key));
        editTextPreference.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                // Returning false below stops the preference from saving the typed text. The
                // password goes to DeviceUtil.setStoredPassword on a separate thread, behind a
                // progress dialog that is dismissed even when storing throws.
                final String b = (String) newValue;
                new Thread() {
                    public void run() {
                        try {
                            ProgressHelper progress = ProgressHelper.showProgress(getActivity(), Join.getInstance().getString(R.string.app_name), Join.getInstance().getString(R.string.please_wait));
                            try {
                                DeviceUtil.setStoredPassword(b);
                            } finally {
                                progress.dismiss();
                            }
                            // The confirmation and the summary update run only after a successful
                            // store. Any exception is printed and passed to Util.handleException.
                            SimpleDialogs.showMessage(getActivity(), Join.getInstance().getString(R.string.password_changed), Join.getInstance().getString(R.string.new_password_stored_correctly));
                            updateSummaryPreference();
                        } catch (Exception e) {
                            e.printStackTrace();
                            Util.handleException(join, e);
                        }
                    }
                }.start();
                return false;
            }
        });
        summaryPreference = findPreference(Join.getInstance().getString(R.string.dismiss_password_key));
        // Clicking clears the stored password, so the summary switches to the no-encryption text.
        summaryPreference.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                try {
                    DeviceUtil.setStoredPassword(null);
                    SimpleDialogs.showMessage(getActivity(), Join.getInstance().getString(R.string.password_changed), Join.getInstance().getString(R.string.password_removed));
                    updateSummaryPreference();
                } catch (Exception e) {
                    e.printStackTrace();
                    Util.handleException(join, e);
                }
                return true;
            }
        });

        updateSummaryPreference();
    }

    /**
     * Turning the app-data-folder switch on checks sign-in for the three Drive API classes. Either
     * way the Drive folder cache is reset.
     */
    private void initDriveFolderPreference() {
        Preference appDataFolderPreference = (SwitchPreference) findPreference("useAppDataFolderForSystemFiles");
        if (appDataFolderPreference != null)
            appDataFolderPreference.setOnPreferenceChangeListener((pref, newValue) -> {
                if ((Boolean) newValue) {
                    RxGoogleAuth.handleSignInIfNeededFromActivity(APIGoogleDrive.class);
                    RxGoogleAuth.handleSignInIfNeededFromActivity(APIGoogleDriveUpdateFile.class);
                    RxGoogleAuth.handleSignInIfNeededFromActivity(APIGoogleDriveUpload.class);
                }
                new DriveFiles2().resetFolderCache();
                return true;
            });
    }

    /**
     * Shared by the device pickers. When a picker has no entries, for example because no device
     * passed its filter, the dialog is dismissed, a toast is shown and false is returned;
     * otherwise the listener returns true.
     */
    private Preference.OnPreferenceClickListener devicePickerClickListener() {
        return new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                MultiSelectListPreference pref = (MultiSelectListPreference) preference;
                CharSequence[] entries = pref.getEntries();
                if (entries == null || entries.length == 0) {
                    Util.dismissDialog(pref.getDialog());
                    Util.showToast(join, "You don't have any other devices yet.");
                    return false;
                }
                return true;
            }
        };
    }

    @SuppressWarnings("deprecation")
    private PreferenceScreen getMainPreferenceScreen() {
        return (PreferenceScreen) findPreference(Join.getInstance().getString(R.string.main_screen_key));
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * After a successful Google sign-in, the account email is stored as the key, the YouTube
     * summary is refreshed and the YouTube authorization is run. Request code 13 with RESULT_OK
     * turns the clipboardPreference switch on and starts the first export.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == RxGoogleAuth.REQUEST_CODE_SIGN_IN) {
            GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
            if (result.isSuccess()) {
                GoogleSignInAccount acct = result.getSignInAccount();

                DeviceUtil.setSecretKey(acct.getEmail());
                updateYouTubeSummary();
                startGoogleSignInFlow();
            }
        } else if (requestCode == 13 && resultCode == Activity.RESULT_OK) {
            enableClipboardAfterPermission();
        }
    }

    /**
     * Receives the result of a settings restore. When an activity is attached, it restarts the
     * activity and shows a toast with the upload_settings_error text.
     */
    private void showUploadError(App app, StringKeyedMap errors) {
        FragmentActivity activity = getActivity();
        if(activity == null)
            return;

        Util.restartActivity(activity,new Util.IntentExtras());
        Util.showToast(app, App.getInstance().getString(R.string.upload_settings_error));
    }

    /**
     * Restores settings from another device. A progress dialog is shown, and
     * CloudSettingsBackup.restore gets a picker listing devices as PickerItems (id, name, icon, 48
     * dp icon size) plus a confirmation naming the chosen device. doFinally dismisses the progress
     * dialog whether the restore succeeds or fails. Returns false only when no activity is
     * attached.
     */
    private boolean onSendFileClicked(App app, CloudSettingsBackup settingsBackup, Preference p) {
        FragmentActivity activity = getActivity();
        if(activity == null)
            return false;

        ProgressHelper progress = ProgressHelper.showProgressWithTitle(activity, app.getString(R.string.downloading_settings));
        settingsBackup.restore((devices2)-> DialogRx.showChoices(activity, app.getString(R.string.view_settings_from_devices_title), false, devices2, (Transformer<DeviceApp, PickerItem>) (device)-> new PickerItem(device.getDeviceId(), device.getDeviceName(), device.getIconResId(), DpConverter.dpToPx(app, 48))), (device) -> DialogRx.confirm(activity, app.getString(R.string.replace_settings), MessageFormat.format(app.getString(R.string.confirm_replace_settings_with_settings_from_device), device.getDeviceName()))).doFinally(progress::dismiss).subscribe((errors)->showUploadError(app, errors), DialogRx.errorConsumer());
        return true;
    }

    /**
     * Follows the same pattern for backup: doFinally closes the progress dialog, success shows a
     * toast, and errors go to DialogRx's error consumer.
     */
    private boolean onUploadClicked(App app, CloudSettingsBackup settingsBackup, Preference p) {
        FragmentActivity activity = getActivity();
        if(activity == null)
            return false;

        ProgressHelper progress = ProgressHelper.showProgressWithTitle(activity, app.getString(R.string.uploading_settings));
        settingsBackup.backupSettings().doFinally(progress::dismiss).subscribe((date)->Util.showToast(app, App.getInstance().getString(R.string.upload_settings_successful)), DialogRx.errorConsumer());
        return true;
    }

    /**
     * Prefers the freshly fetched list and falls back to the one passed in when the fetch gave
     * null. Before API 23 the auto-clipboard picker is disabled and left unfilled.
     */
    private void updateDevicePreference(DevicesApp devices, DevicesApp fetchedDevices) {
        if(fetchedDevices!=null)
            devices = fetchedDevices;
        MultiSelectListPreference devicesPreference = (MultiSelectListPreference) findPreference(Join.getInstance().getString(R.string.auto_clipboard_devices_key));
        if (AndroidVersion.isBefore(23))
            devicesPreference.setEnabled(false);
        else {
            devicesPreference.setEnabled(true);
            setDevicesPreferenceValues(devicesPreference
                    , devices);
        }
    }

    /**
     * Runs the local-network diagnosis in LocalNetworkPrefs and always reports the click as
     * handled.
     */
    private boolean onBrowseClicked(Preference preference) {
        LocalNetworkPrefs.diagnoseLocalNetwork(this);
        return true;
    }

    /**
     * Runs on the IO scheduler (see onShareLinkClicked), so blocking on the confirm dialog does
     * not hold the main thread. Every path dismisses the progress dialog. An empty URL reports an
     * error. Missing file-serving permission is requested, and the user's confirmation is awaited
     * before the URL is shared as text. Any throwable goes to DialogRx.handleError.
     */
    private void browseFilesLink(FragmentActivity activity, String linkBrowserBase, ProgressHelper progress) {
        try {
            String linkBrowser = FileBrowserServer.getBrowseUrl();
            if(Util.isEmpty(linkBrowser)) {
                Util.showError(getContext(), "Can't get file browser URL");
                progress.dismiss();
                return;
            }
            if(!AppSettings.canServeFiles()) {
                AppSettings.requestServeFilesPermission();
                DialogRx.confirm(activity, linkBrowserBase, Join.getInstance().getString(R.string.permission_needed_to_serve_files))
                        .blockingGet();
            }
            progress.dismiss();
            Util.shareText(getContext(), linkBrowserBase, "Browse my phone's files", linkBrowser);
        } catch (Throwable e) {
            progress.dismiss();
            DialogRx.handleError(e);
        }
    }

    /**
     * The progress dialog is shown here on the main thread and handed to browseFilesLink, which
     * dismisses it.
     */
    private boolean onShareLinkClicked(String linkBrowserBase, Preference preference) {
        FragmentActivity activity = getActivity();
        if(activity == null)
            return false;

        ProgressHelper progress = ProgressHelper.showProgressWithTitle(activity, "Generating link...");
        try {
            RxSchedulers.runOnIo(()-> browseFilesLink(activity, linkBrowserBase, progress));
        } catch (Throwable exception) {
            DialogRx.handleError(exception);
        }
        return true;
    }

    /**
     * Applies the toggle to the dependent entries and restarts monitoring and the network
     * receiver. The background-location dialog is shown only when enabling. The change is always
     * accepted.
     */
    private boolean onLocalNetworkToggled(Action<Boolean> enable, Preference preference, Object value) {
        Boolean enabled = (Boolean) value ;
        enable.run(enabled);
        ServiceAssureMonitoring.startMonitoring();
        GenericActionRequestLocalNetworkTest.startStopNetworkReceiver(enabled);
        if(enabled)
            DeviceUtil.showBackgroundLocationDialog(getActivity());
        return true;
    }

    /**
     * Starts the Wi-Fi network picker thread for the given name entry.
     */
    private boolean onNameClicked(EditTextPreference preference, Preference preference1) {
        new LocalNetworkSyncThread(this, preference).start();
        return true;
    }

    private boolean onNotificationsClicked(Preference preference) {
        // Sends a new list copied from the currently intercepted notifications, so later changes
        // to that collection don't alter what is sent.
        DeviceUtil.sendPendingNotifications(getActivity(), new ArrayList<>(ServiceNotificationIntercept.getNotifications()));
        return true;
    }

    /**
     * Runs on a background thread started by onTextPreferenceClicked, because both dialogs are
     * awaited with blockingGet. A no answer returns at once. Otherwise the picked app's name is
     * written into the entry's edit field on the main thread, which is skipped when the field is
     * missing. Errors go to DialogRx.handleError, and kotlin.Unit is returned to fit the lambda
     * passed to runInBackground.
     */
    private kotlin.Unit promptForText(FragmentActivity activity, EditTextPreference preference) {
        try {
            Boolean promptFromApps = (Boolean) DialogRx.confirm(activity, activity.getString(R.string.text), getString(R.string.get_text_from_app_or_edit_default)).blockingGet();
            if(!promptFromApps)
                return kotlin.Unit.INSTANCE;

            LabelItem appPicked = (LabelItem) DialogRx.pickInstalledApp(activity, new DialogRx.AppPickerConfig(true, true)).blockingGet();
            RxExtensionsKt.doOnMainThread(()->{
                TextView editText = preference.getEditText();
                if(editText == null)
                    return kotlin.Unit.INSTANCE;
                editText.setText(appPicked.getName());
                return kotlin.Unit.INSTANCE;
            });
        } catch (Throwable exception) {
            DialogRx.handleError(exception);
        }
        return kotlin.Unit.INSTANCE;
    }

    private boolean onTextPreferenceClicked(EditTextPreference preference, Preference preference1) {
        FragmentActivity activity = getActivity();
        if(activity == null)
            return true;

        RxExtensionsKt.runInBackground(()->promptForText(activity, preference));
        return true;

    }

    /**
     * Caches the list so onSaveInstanceState can save it, then fills the pickers.
     */
    private void onDevicesLoaded(DevicesApp devices2) {
        this.devices = devices2;
        applyDevices(devices2);
    }

    @SuppressWarnings("deprecation")
    @Override
    public boolean onPreferenceTreeClick(PreferenceScreen preferenceScreen, Preference preference) {
        // After the default handling, the clicked preference gets applyFitsSystemWindows with
        // false.
        final boolean ret = super.onPreferenceTreeClick(preferenceScreen, preference);
        AndroidUtils.applyFitsSystemWindows(preference, false);
        return ret;
    }

    /**
     * Clearing the field makes getGoogleApiClient build a new client on its next call.
     */
    public void disconnectGoogleClient() {
        DeviceUtil.disconnectClient(googleApiClient);
        googleApiClient = null;
    }

    /**
     * Turning the switch on needs the SMS permissions. If Util.checkOrRequestPermissions returns
     * false, monitoring restarts and the change is rejected; a later passing permission result
     * turns the switch on through enableClipboardAfterPermission. With the permissions, the
     * first-run export starts and the change is kept. Turning the switch off only restarts
     * monitoring.
     */
    private boolean onClipboardToggled(Preference preference, Object newValue) {
        Boolean toggle = (Boolean) newValue;
        if (toggle) {
            if (!Util.checkOrRequestPermissions(getActivity(), DeviceUtil.SMS_PERMISSIONS)) {
                ServiceAssureMonitoring.startMonitoring();
                return false;
            }
            exportContactsFirstRun();
        } else {
            ServiceAssureMonitoring.startMonitoring();
        }
        return true;
    }

    /**
     * Setting the switch from code does not call its change listener, so the export that
     * onClipboardToggled would start is started here.
     */
    void enableClipboardAfterPermission() {
        clipboardPreference.setChecked(true);
        exportContactsFirstRun();
    }

    /**
     * Restarts monitoring, then runs the first-run export of contacts and SMS with onSmsExported
     * as its callback.
     */
    private void exportContactsFirstRun() {
        ServiceAssureMonitoring.startMonitoring();
        SMSDB.exportContactsAndSmsesFirstRun(getActivity(), null, onSmsExported);
    }

    /**
     * Creates the client lazily under the fragment's lock. The first call builds a client for
     * Google sign-in with email, the first YouTube scope plus DeviceUtil's Google scopes, and a
     * listener that shows connection failures as a toast. Later calls return the same client until
     * disconnectGoogleClient clears it.
     */
    public synchronized GoogleApiClient getGoogleApiClient() {
        final Join context = Join.getInstance();
        if (googleApiClient == null) {
            GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                    .requestEmail()
                    .requestScopes(new Scope(DeviceUtil.YOUTUBE_SCOPES[0]), DeviceUtil.getGoogleScopes())
                    .build();

            googleApiClient = new GoogleApiClient.Builder(context)
                    .addApi(Auth.GOOGLE_SIGN_IN_API, gso)
                    .addOnConnectionFailedListener((connectionResult)-> Util.showToast(context, MessageFormat.format(Join.getInstance().getString(R.string.google_api_client_connection_failed), connectionResult.getErrorMessage())))
                    .build();
        }
        return googleApiClient;
    }

    /**
     * join must be set before the init methods, which use it. If the settings XML has no main
     * screen, setup stops right after loading, so no listeners are bound and EventBus is not
     * registered; onCreateView makes the same check.
     */
    @SuppressWarnings("deprecation")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        join = Join.getInstance();
        this.addPreferencesFromResource(R.xml.settings);

        if (getMainPreferenceScreen() == null)
            return;

        initDriveFolderPreference();
        initClipboardPreference();
        initMonitorPreferences();
        initClipboardAndFiles();
        initRingtonePreference();
        initNamePreferences();
        initHotspotPreference();
        initWearPreference();
        initScreenPreferences();
        initMainPreferences();
        initLoginPreferences();

        // A device list saved by onSaveInstanceState is restored so onCreateView can apply it
        // without reloading.
        if (savedInstanceState != null) {
            String devicesString = savedInstanceState.getString("devices");
            if (devicesString != null)
                this.devices = new DevicesApp(devicesString);
        }
        // Registration failures are swallowed; onNotificationSyncChanged receives events only if
        // registration succeeded.
        try {
            EventBus.getDefault().register(this);
        } catch (Throwable t) {
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View parent = super.onCreateView(inflater, container, savedInstanceState);
        if (getMainPreferenceScreen() == null)
            return parent;
        if (devices == null) {
            // Without a cached list, devices load in the background. Each Device is mapped to a
            // DeviceApp on the IO scheduler, and the result reaches onDevicesLoaded on the main
            // thread. A cached list is applied at once.
            DeviceUtil.loadDevicesInBackground(false).observeOn(RxSchedulers.ioScheduler()).map(devices2 -> new DevicesApp(Predicates.filterCollectionSafe((DevicesApp) devices2, (Transformer<Device, DeviceApp>) DeviceAppFactory::get))).observeOn(RxSchedulers.mainScheduler()).subscribe(devices2 -> onDevicesLoaded((DevicesApp) devices2), DialogRx.errorConsumer());
        }
        else {
            this.applyDevices(devices);
        }
        return parent;
    }

    /**
     * Drops the cached list, disconnects the Google client and unregisters from EventBus. It then
     * queues a SettingsBackupJob in the background when AppSettings asks for a backup and a
     * JobManager exists.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        this.devices = null;

        disconnectGoogleClient();
        try {
            EventBus.getDefault().unregister(this);
        } catch (Throwable t) {
        }


        if (AppSettings.shouldBackupSettings()) {
            JobManager jobManager = App.getJobManager();
            if (jobManager != null)
                jobManager.addJobInBackground(new SettingsBackupJob());
        }
    }

    /**
     * Delivered on the main thread; sets the sync switch, when it exists, to the listener's new
     * state.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNotificationSyncChanged(NotificationListenerChangedEvent event) {
        if (notificationSyncPreference != null) {
            notificationSyncPreference.setChecked(event.isEnabled());
        }
    }

    /**
     * Every permission result refreshes the SIM picker. A passing result for any code but 140
     * turns the clipboardPreference switch on and starts the export. A granted result for code
     * 140, the screen switch's RECORD_AUDIO request, checks that switch.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        initSimPreference();
        if (requestCode != 140 && Util.checkPermissionResults(Join.getInstance(), requestCode, permissions, grantResults, false)) {
            enableClipboardAfterPermission();
        }
        if (Util.checkPermissionResult(getActivity(), requestCode, 140, permissions, grantResults, false)) {
            screenPreference.setChecked(true);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The notification listener may have been switched while the screen was away, so its state
        // is read again here.
        updateNotificationPreference();
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved as JSON under "devices", the key onCreate reads back.
        outState.putString("devices", JsonUtils.getGson().toJson(devices));
    }

    /**
     * Tints preference icons with the theme's colorPrimary attribute.
     */
    @Override
    protected Drawable getTintedDrawable(Drawable drawable) {
        return UtilResources.tintDrawable(getActivity(), drawable, R.attr.colorPrimary);
    }

}
