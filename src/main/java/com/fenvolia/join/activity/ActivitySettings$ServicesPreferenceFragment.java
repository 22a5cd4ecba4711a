/*
 * Shows the services settings screen from its XML resource and attaches a change listener, built
 * with this fragment, to the accessibility-foreground switch; Up starts the top-level settings
 * activity.
 */
package com.fenvolia.join.activity;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceFragment;
import android.preference.SwitchPreference;
import android.view.MenuItem;

import com.fenvolia.join.R;

@TargetApi(11)
public class ActivitySettings$ServicesPreferenceFragment extends PreferenceFragment
{
    public ActivitySettings$ServicesPreferenceFragment()
    {
    }

    public void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        // The switch can only be found after this resource is inflated; a missing key makes
        // findPreference return null and the following call throw.
        addPreferencesFromResource(R.xml.pref_services);
        setHasOptionsMenu(true);
        ((SwitchPreference)findPreference(getString(R.string.setings_Accessibility_Foreground))).setOnPreferenceChangeListener(new AccessibilityChangeListener(this));
    }

    public boolean onOptionsItemSelected(MenuItem menuitem)
    {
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
