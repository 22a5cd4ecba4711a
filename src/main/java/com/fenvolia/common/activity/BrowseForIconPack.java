/*
 * Preference browser that loads the installed icon packs through DialogRx and stores the chosen
 * pack's package name as the preference text. Help and title text come from string resources.
 */
package com.fenvolia.common.activity;

import android.app.Activity;
import android.preference.EditTextPreference;

import com.fenvolia.common.LogLevels;
import com.fenvolia.reactive.rx.util.DialogRx;

import iconpacks.IconPack;

import io.reactivex.Single;

public class BrowseForIconPack extends BrowseForRx<IconPack> {
    public BrowseForIconPack(Activity activity, int requestCode, EditTextPreference preference) {
        super(activity, requestCode, preference);
    }

    @Override
    public String toText(IconPack item) {
        // The stored text is the package name alone, not a label.
        return item.packageName;
    }

    @Override
    public Single createObservable() {
        return DialogRx.loadIconPacks(this.activity);
    }

    @Override
    public String getHelpText() {
        return this.activity.getString(LogLevels.iconPackHelp);
    }

    @Override
    public String getTitle() {
        return this.activity.getString(LogLevels.iconPackTitle);
    }
}
