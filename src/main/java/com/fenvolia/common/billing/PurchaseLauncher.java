package com.fenvolia.common.billing;

import android.app.Activity;

import com.android.billingclient.api.Purchase;
import com.fenvolia.common.App;
import com.fenvolia.common.Util;
import com.fenvolia.reactive.rx.util.DialogRx;

import io.reactivex.android.schedulers.AndroidSchedulers;
import util.function.Action;

/**
 * Starts the purchase of the full version from the drawer. Once bought, the app is told it is
 * unlocked, ads that were showing are turned off, and the callback gets the purchase.
 */
public abstract class PurchaseLauncher {
    private static final String FULL_PRODUCT = "full";

    public static void launch(Activity activity, boolean adsShowing, Action<Purchase> onPurchased) {
        BillingManager.purchase(App.getApp(), activity, FULL_PRODUCT)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(purchase -> {
                    Util.sendBroadcast(activity, "com.fenvolia.support.ACTION_APP_UNLOCKED");
                    if (adsShowing) {
                        LicenseUtils.setFullUnlocked(false);
                        LicenseUtils.broadcastAdsChanged(false);
                    }
                    if (onPurchased != null) onPurchased.run(purchase);
                }, DialogRx.errorConsumer());
    }
}
