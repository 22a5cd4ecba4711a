/*
 * Base for preference browsers that let the user choose one installed app through
 * DialogRx.pickInstalledApp, with appName and true placed in the picker configuration. Subclasses
 * implement toText to decide which part of the chosen LabelItem becomes the preference text, while
 * BrowseForRx drives the dialog and result handling.
 */
package com.fenvolia.common.activity;

import android.preference.EditTextPreference;

import com.fenvolia.common.LabelItem;
import com.fenvolia.join.R;
import com.fenvolia.common.tasker.PreferenceActivitySingle;
import com.fenvolia.reactive.rx.util.DialogRx;

import io.reactivex.Single;

public abstract class BrowseForApp extends BrowseForRx<LabelItem> {
    public BrowseForApp(PreferenceActivitySingle context, int requestCodeBrowse, EditTextPreference filesPref, boolean appName) {
        super(context, requestCodeBrowse, filesPref);
        this.appName = appName;
    }

    @Override
    public Single createObservable() {
        return DialogRx.pickInstalledApp(activity, new DialogRx.AppPickerConfig(appName, true));
    }

    @Override
    public String getTitle() {
        return activity.getString(R.string.pref_browse_for_single_app_title);
    }

    @Override
    public String getSummary() {
        return activity.getString(R.string.pref_browse_for_single_app_summary);
    }

    private final boolean appName;
}
