/*
 * Turns the installed app chosen in the inherited BrowseForApp picker into its LabelItem alias,
 * which becomes the preference text; the constructor only forwards its arguments.
 */
package com.fenvolia.common.activity;

import android.preference.EditTextPreference;

import com.fenvolia.common.LabelItem;
import com.fenvolia.common.tasker.PreferenceActivitySingle;

public final class BrowseForAppName extends BrowseForApp {
    public BrowseForAppName(PreferenceActivitySingle context, int requestCodeBrowse, EditTextPreference filesPref, boolean appName)
    {
        super(context, requestCodeBrowse, filesPref, appName);
    }

    @Override
    public String toText(LabelItem object) {
        return object.getAlias();
    }
}
