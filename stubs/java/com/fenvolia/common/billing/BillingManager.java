package com.fenvolia.common.billing;

import android.app.Activity;

import com.android.billingclient.api.Purchase;
import com.fenvolia.common.App;

import io.reactivex.Single;

/**
 * Stand-in for the app's billing manager, which runs a Google Play Billing purchase flow. Play
 * Billing is not served here, so a purchase always fails and the app stays unpaid.
 */
public abstract class BillingManager {
    public static Single<Purchase> purchase(App app, Activity activity, String productId) {
        return Single.error(new IllegalStateException("Google Play Billing is not available: can't buy " + productId));
    }
}
