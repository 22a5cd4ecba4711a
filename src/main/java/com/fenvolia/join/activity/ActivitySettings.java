/*
 * Top-level settings activity whose headers come from an XML resource. It shows a second pane only
 * on extra-large screens and accepts only five fragment class names for display. The Up button is
 * first offered to the superclass, and a fallback runs only if that declines.
 */
package com.fenvolia.join.activity;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.support.v4.app.ax;
import android.view.MenuItem;

import com.fenvolia.join.R;

import java.util.List;

public class ActivitySettings extends SettingsBaseActivity {
    private static Preference.OnPreferenceChangeListener preferenceChangeListener=new ActivitySettingsChangeListener();
    /**
     * Masks the size bits of screenLayout. A normal phone reports SIZE_NORMAL (2), below
     * SIZE_XLARGE (4), so it gets one pane; only extra-large screens pass.
     */
    private static boolean isLargeScreen(Context context) {
        return (context.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_XLARGE;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setUpActionBar();
    }

    private void setUpActionBar() {
        android.support.v7.a.a actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.a(true);
        }
    }

    @Override
    public boolean onMenuItemSelected(int featureId, MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            // Home is always consumed here: true is returned whether the superclass or the
            // fallback handled it.
            if (!super.onMenuItemSelected(featureId, item)) {
                ax.a(this);
            }
            return true;
        }
        return super.onMenuItemSelected(featureId, item);
    }

    @Override
    public boolean onIsMultiPane() {
        return isLargeScreen(this);
    }

	@Override
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public void onBuildHeaders(List<Header> target) {
		loadHeadersFromResource(R.xml.pref_headers, target);
	}

	@Override
	protected boolean isValidFragment(String fragmentName) {
		// Any other fragment name yields false, so a new fragment class must be listed here before
		// a header can open it.
		return PreferenceFragment.class.getName().equals(fragmentName)
				|| ActivitySettings$ServicesPreferenceFragment.class.getName().equals(fragmentName)
        || ActivitySettings$PushesPreferenceFragment.class.getName().equals(fragmentName)
        || ActivitySettings$NotificationsPreferenceFragment.class.getName().equals(fragmentName)
        || ActivitySettings$ClipboardPreferenceFragment.class.getName().equals(fragmentName);
	}

}
