/*
 * Hosts the app's settings as a header list that opens one of four preference fragments. Each
 * fragment loads its own preference XML and, for the home button, reopens this activity. The
 * clipboard and notification fragments fill their device pickers asynchronously from the account's
 * device list and dispose that subscription in onDestroy, so a late result is not applied to a
 * destroyed fragment. Without a backend account those pickers are disabled and no device lookup is
 * started.
 */
package com.fenvolia.join.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.MultiSelectListPreference;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.RingtonePreference;
import android.preference.SwitchPreference;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;
import androidx.core.app.NavUtils;

import com.fenvolia.common.Predicates;
import com.fenvolia.common.services.ForegroundServiceBase;
import com.fenvolia.common.tasker.PreferenceActivitySingle;
import com.fenvolia.join.R;
import com.fenvolia.join.device.DeviceApp;
import com.fenvolia.join.device.DevicesApp;
import com.fenvolia.join.drive.Device;
import com.fenvolia.join.service.ServiceNotificationIntercept;
import com.fenvolia.join.util.DeviceUtil;
import com.fenvolia.join.util.Join;
import com.fenvolia.reactive.rx.util.DialogRx;

import io.reactivex.disposables.Disposable;

import accessibility.service.AutoInputAccessibilityService;
import app.backend.BackendClient;
import settings.AppCompatPreferenceActivity;

import java.util.List;

public class ActivitySettingsHeaders extends AppCompatPreferenceActivity {

    /**
     * Sets a preference's summary from its new value: list preferences show the entry label
     * matching the value, or no summary when the value is not among the entry values; ringtone
     * preferences are left unchanged and all other types show the value's string form. It always
     * returns true so the value is saved.
     */
    private static Preference.OnPreferenceChangeListener sBindPreferenceSummaryListener = new Preference.OnPreferenceChangeListener() {
        @Override
        public boolean onPreferenceChange(Preference preference, Object value) {
            String stringValue = value.toString();

            if (preference instanceof ListPreference) {
                ListPreference listPreference = (ListPreference) preference;
                int index = listPreference.findIndexOfValue(stringValue);
                preference.setSummary(index >= 0 ? listPreference.getEntries()[index] : null);
            } else if (!(preference instanceof RingtonePreference)) {
                preference.setSummary(stringValue);
            }
            return true;
        }
    };

    private static boolean isXLargeTablet(Context context) {
        // Masks the size bits of screenLayout and compares with 4, the Android value for
        // extra-large screens; extra-large screens get the two-pane header layout.
        return (context.getResources().getConfiguration().screenLayout
                & 0xF) >= 4;
    }

    private void setupActionBar() {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    protected boolean isValidFragment(String fragmentName) {
        return PreferenceFragment.class.getName().equals(fragmentName)
                || ServicesPreferenceFragment.class.getName().equals(fragmentName)
                || PushesPreferenceFragment.class.getName().equals(fragmentName)
                || NotificationsPreferenceFragment.class.getName().equals(fragmentName)
                || ClipboardPreferenceFragment.class.getName().equals(fragmentName);
    }

    @Override
    public void onBuildHeaders(List<Header> target) {
        loadHeadersFromResource(R.xml.pref_headers, target);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupActionBar();
    }

    @Override
    public boolean onIsMultiPane() {
        return isXLargeTablet(this);
    }

    @Override
    public boolean onMenuItemSelected(int featureId, MenuItem item) {
        int id = item.getItemId();
        // For the home button the superclass gets the first chance, and navigateUpFromSameTask
        // runs only when it does not handle the item; either way the item counts as handled.
        if (id == android.R.id.home) {
            if (!super.onMenuItemSelected(featureId, item)) {
                NavUtils.navigateUpFromSameTask(this);
            }
            return true;
        }
        return super.onMenuItemSelected(featureId, item);
    }

    public static class PushesPreferenceFragment extends PreferenceFragment {

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            addPreferencesFromResource(R.xml.pref_pushes);
            setHasOptionsMenu(true);
        }

        @Override
        public boolean onOptionsItemSelected(MenuItem item) {
            int id = item.getItemId();
            if (id == android.R.id.home) {
                // Home here starts a new header activity instead of popping back, and the same
                // approach is repeated in each of the four fragments.
                startActivity(new Intent(getActivity(), ActivitySettingsHeaders.class));
                return true;
            }
            return super.onOptionsItemSelected(item);
        }
    }

    public static class ClipboardPreferenceFragment extends PreferenceFragment {

        private Disposable devicesDisposable;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            addPreferencesFromResource(R.xml.pref_clipboard);
            setHasOptionsMenu(true);
            final MultiSelectListPreference prefClipboardClientDeviceIds = (MultiSelectListPreference) findPreference(getString(R.string.key_pref_clipboard_client_device_ids));
            // The device picker is enabled and filled only when a backend account exists;
            // otherwise it stays disabled and no device lookup starts.
            if (BackendClient.hasAccount()) {
                prefClipboardClientDeviceIds.setEnabled(true);
                // Entry labels come from device names and stored values from device ids, so the
                // saved set holds device ids; load errors go to DialogRx.errorConsumer.
                devicesDisposable = DeviceUtil.getDevicesInBackground().subscribe(devices -> PreferenceActivitySingle.setListPreferenceValues(prefClipboardClientDeviceIds, (DevicesApp) devices,
                        deviceApp -> ((DeviceApp) deviceApp).getDeviceName(),
                        deviceApp -> ((DeviceApp) deviceApp).getDeviceId()), DialogRx.errorConsumer());
            } else {
                prefClipboardClientDeviceIds.setEnabled(false);
            }
            final SwitchPreference prefClipboardOnNotifications = (SwitchPreference) findPreference(getString(R.string.key_pref_clipboard_on_notifications));
        }

        @Override
        public void onDestroy() {
            // Disposing stops a device list that is still loading from being written into
            // preferences after the fragment is gone; clearing the field makes a repeated call do
            // nothing.
            if (devicesDisposable != null) {
                devicesDisposable.dispose();
                devicesDisposable = null;
            }
            super.onDestroy();
        }

        @Override
        public boolean onOptionsItemSelected(MenuItem item) {
            int id = item.getItemId();
            if (id == android.R.id.home) {
                startActivity(new Intent(getActivity(), ActivitySettingsHeaders.class));
                return true;
            }
            return super.onOptionsItemSelected(item);
        }
    }

    public static class NotificationsPreferenceFragment extends PreferenceFragment {

        private Disposable devicesDisposable;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            addPreferencesFromResource(R.xml.pref_notifications);
            setHasOptionsMenu(true);
            final MultiSelectListPreference prefNotifyIncomingNotifications = (MultiSelectListPreference) findPreference(getString(R.string.key_pref_notifications));
            final MultiSelectListPreference prefNotifyIncomingNotificationsApps = (MultiSelectListPreference) findPreference(getString(R.string.key_pref_notification_apps));
            // The app picker starts disabled and, unlike the device picker, is never re-enabled in
            // this fragment.
            prefNotifyIncomingNotificationsApps.setEnabled(false);
            if (BackendClient.hasAccount()) {
                prefNotifyIncomingNotifications.setEnabled(true);
                prefNotifyIncomingNotifications.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                    @Override
                    public boolean onPreferenceChange(Preference preference, Object o) {
                        // Both change listeners only notify ServiceNotificationIntercept and
                        // return true so the new selection is saved.
                        ServiceNotificationIntercept.onNotificationDevicesChanged();
                        return true;
                    }
                });
                prefNotifyIncomingNotificationsApps.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                    @Override
                    public boolean onPreferenceChange(Preference preference, Object o) {
                        ServiceNotificationIntercept.onNotificationAppsChanged();
                        return true;
                    }
                });
                // Only devices whose getDeviceType() equals 3 are offered as notification targets.
                devicesDisposable = DeviceUtil.getDevicesInBackground().subscribe(devices -> PreferenceActivitySingle.setListPreferenceValues(prefNotifyIncomingNotifications,
                        Predicates.filterSafe(Join.getInstance(), (DevicesApp) devices, device -> ((Device) device).getDeviceType() == 3),
                        device -> ((Device) device).getDeviceName(),
                        device -> ((Device) device).getDeviceId()), DialogRx.errorConsumer());
                // Fills the app picker via setMultiListApps, passing the key of the ignored-apps
                // preference.
                PreferenceActivitySingle.setMultiListApps(Join.getInstance(), prefNotifyIncomingNotificationsApps, getString(R.string.key_pref_notification_ignored_apps));
            } else {
                prefNotifyIncomingNotifications.setEnabled(false);
            }
        }

        @Override
        public void onDestroy() {
            if (devicesDisposable != null) {
                devicesDisposable.dispose();
                devicesDisposable = null;
            }
            super.onDestroy();
        }

        @Override
        public boolean onOptionsItemSelected(MenuItem item) {
            int id = item.getItemId();
            if (id == android.R.id.home) {
                startActivity(new Intent(getActivity(), ActivitySettingsHeaders.class));
                return true;
            }
            return super.onOptionsItemSelected(item);
        }
    }

    public static class ServicesPreferenceFragment extends PreferenceFragment {

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            addPreferencesFromResource(R.xml.pref_services);
            setHasOptionsMenu(true);
            final SwitchPreference prefForeground = (SwitchPreference) findPreference(getString(R.string.key_pref_services_foreground));
            // The switch's new Boolean value goes both to the foreground service setting and to
            // the accessibility service broadcast, so the two stay in sync; returning true saves
            // the value.
            prefForeground.setOnPreferenceChangeListener((preference, o) -> {
                Join join = Join.getInstance();
                boolean on = (Boolean) o;
                ForegroundServiceBase.setForeground(join, on);
                AutoInputAccessibilityService.sendForegroundBroadcast(join, on);

                return true;
            });
        }

        @Override
        public boolean onOptionsItemSelected(MenuItem item) {
            int id = item.getItemId();
            if (id == android.R.id.home) {
                startActivity(new Intent(getActivity(), ActivitySettingsHeaders.class));
                return true;
            }
            return super.onOptionsItemSelected(item);
        }
    }
}
