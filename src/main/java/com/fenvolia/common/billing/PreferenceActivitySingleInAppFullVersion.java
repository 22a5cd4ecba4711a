package com.fenvolia.common.billing;

import com.fenvolia.common.tasker.IntentTaskerPlugin;
import com.fenvolia.common.tasker.PreferenceActivitySingle;

import util.function.Action;

/**
 * A plug-in config screen of a feature that the full version unlocks. The full version comes from
 * an AutoApps licence, an in-app purchase or the unlock key; without any of them the screen is in
 * lite mode and shows ads.
 */
public abstract class PreferenceActivitySingleInAppFullVersion<TIntent extends IntentTaskerPlugin> extends PreferenceActivitySingle<TIntent> {

    /**
     * Lite unless AutoApps or (when purchases don't go through AutoApps) an in-app purchase
     * unlocks the full version.
     */
    protected boolean isLite() {
        return FullVersionManager.checkLiteVersionWithUnlockKey(this, !shouldPurchaseThroughAutoApps(), getPackageName(), null, null);
    }

    /**
     * Lite even when a trial would be running.
     */
    protected boolean isLiteNoTrial() {
        return isLite();
    }

    public void isLiteWithCheck(Action<Boolean> result) {
        result.run(isLite());
    }

    protected boolean offerTrial() {
        return false;
    }

    /**
     * The package of a separate full-version app, or null when there is none.
     */
    protected String getSeparateFullVersionPackageName() {
        return null;
    }

    protected boolean shouldPurchaseThroughAutoApps() {
        return false;
    }

    @Override
    protected boolean shouldShowAds() {
        return isLite();
    }
}
