/*
 * Builds the notification-forwarding settings screen from an XML resource. When
 * Features.isSupported() is true, the send-notifications preference is enabled and both it and the
 * per-app list get change listeners. A background runnable is then given the first preference, and
 * AppListPreferences fills the second using the application context and a description string.
 * Otherwise the send preference is disabled and no listeners are attached. Up returns to the
 * top-level settings activity.
 */
package com.fenvolia.join.activity;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Bundle;
import android.preference.MultiSelectListPreference;
import android.preference.PreferenceFragment;
import android.view.MenuItem;

import com.fenvolia.common.tasker.AppListPreferences;
import com.fenvolia.join.R;
import com.fenvolia.join.features.Features;
import com.fenvolia.join.util.Join;
import com.fenvolia.join.util.Threads;

@TargetApi(11)
public class ActivitySettings$NotificationsPreferenceFragment extends PreferenceFragment
{  
    public ActivitySettings$NotificationsPreferenceFragment()
    {
    }

    public void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        addPreferencesFromResource(R.xml.pref_notifications);
        setHasOptionsMenu(true);
        MultiSelectListPreference notificationsPreference = (MultiSelectListPreference)findPreference(getString(R.string.settings_send_notifications));
        MultiSelectListPreference appsPreference = (MultiSelectListPreference)findPreference(getString(R.string.settings_send_notifications_apps));
        // The app list starts disabled in both branches, and onCreate itself never turns it back
        // on.
        appsPreference.setEnabled(false);
        if(Features.isSupported())
        {
            notificationsPreference.setEnabled(true);
            notificationsPreference.setOnPreferenceChangeListener(new NotificationsChangeListener(this));
            appsPreference.setOnPreferenceChangeListener(new NotificationsAppsChangeListener(this));
            Threads.runInBackground(new NotificationsPreferenceRunnable(this, notificationsPreference));
            AppListPreferences.populate(Join.getContext(), appsPreference, getString(R.string.pref_description_send_notifications_apps));
        } else
        {
            notificationsPreference.setEnabled(false);
        }
    }

    public boolean onOptionsItemSelected(MenuItem menuitem)
    {
        // Any item other than home falls through to the default fragment handling.
        if(menuitem.getItemId() == android.R.id.home)
        {
            startActivity(new Intent(getActivity(), ActivitySettings.class));
            return true;
        } else
        {
            return super.onOptionsItemSelected(menuitem);
        }
    }
}
