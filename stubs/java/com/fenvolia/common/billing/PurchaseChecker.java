package com.fenvolia.common.billing;

import android.content.Context;

import com.fenvolia.support.iap.Skus;

import io.reactivex.Single;

/**
 * Stand-in for the app's purchase checker, which asks Google Play Billing for the user's purchases.
 * Play Billing is not served here, so the user owns nothing: every check answers false.
 */
public abstract class PurchaseChecker {
    /**
     * Whether one of the product ids was bought: never.
     */
    public static Single<Boolean> hasPurchase(Context context, String[] productIds) {
        return Single.just(false);
    }

    /**
     * Whether any of the app's products was bought: never.
     */
    public static Single<Boolean> hasAnyPurchase(Context context, Skus skus) {
        return Single.just(false);
    }
}
