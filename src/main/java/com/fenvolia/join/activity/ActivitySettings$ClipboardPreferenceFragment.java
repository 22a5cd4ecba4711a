/*
 * Builds the clipboard settings screen from an XML preference resource and wires up its controls.
 * The auto-send multi-select preference is enabled only when Features.isSupported() is true. In
 * that case it is also handed, with this fragment, to a runnable started in the background;
 * otherwise it stays disabled. The monitor-clipboard switch gets its change listener in both
 * cases, and the Up button leads back to the top-level settings activity.
 */
package com.fenvolia.join.activity;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.preference.MultiSelectListPreference;
import android.preference.PreferenceFragment;
import android.preference.SwitchPreference;
import android.view.MenuItem;

import com.fenvolia.join.R;
import com.fenvolia.join.features.Features;
import com.fenvolia.join.util.Threads;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class ActivitySettings$ClipboardPreferenceFragment extends PreferenceFragment {
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        MultiSelectListPreference clipboardPreference;
        addPreferencesFromResource(R.xml.pref_clipboard);
        // Without this, the fragment never receives the home item in onOptionsItemSelected below.
        setHasOptionsMenu(true);
        clipboardPreference = ((MultiSelectListPreference) findPreference(getString(R.string.settings_auto_send_clipboard)));
        if (Features.isSupported()) {
            clipboardPreference.setEnabled(true);
            Threads.runInBackground(new ClipboardPreferenceRunnable(this, clipboardPreference));
        } else {
            clipboardPreference.setEnabled(false);
        }
        ((SwitchPreference) findPreference(getString(R.string.settings_monitor_clipboard))).setOnPreferenceChangeListener(new ClipboardMonitorChangeListener(this));
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() != android.R.id.home) {
            return super.onOptionsItemSelected(item);
        }
        startActivity(new Intent(getActivity(), ActivitySettings.class));
        return true;
    }
}
