package com.fenvolia.common.activity;

import com.fenvolia.common.LogLevels;
import com.fenvolia.reactive.rx.util.DialogRx;

import iconpacks.IconPack;

import io.reactivex.Single;

/**
 * Lets the user pick an icon pack; the preference text is the pack's package name.
 */
public class BrowseForIconPack extends BrowseForRx<IconPack> {
    protected BrowseForIconPack() {
        // Built with no activity, request code 0 and no preference.
        super(null, 0, null);
    }

    @Override
    public String toText(IconPack item) {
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
