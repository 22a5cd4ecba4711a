/*
 * Shows the push settings screen straight from its XML resource with no extra wiring, and answers
 * the Up button by starting the top-level settings activity.
 */
package com.fenvolia.join.activity;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceFragment;
import android.view.MenuItem;

import com.fenvolia.join.R;

@TargetApi(11)
public class ActivitySettings$PushesPreferenceFragment extends PreferenceFragment
{

    public ActivitySettings$PushesPreferenceFragment()
    {
    }

    public void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        addPreferencesFromResource(R.xml.pref_pushes);
        setHasOptionsMenu(true);
    }

    public boolean onOptionsItemSelected(MenuItem menuitem)
    {
        if(menuitem.getItemId() == android.R.id.home)
        {
            // Returning true marks home as handled, so the default handling in the else branch is
            // skipped.
            startActivity(new Intent(getActivity(), ActivitySettings.class));
            return true;
        } else
        {
            return super.onOptionsItemSelected(menuitem);
        }
    }
}
