package com.google.android.gms.ads.interstitial;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;

/**
 * Stand-in for Google Mobile Ads' full-screen ad (the ad service is not served here): a load
 * request is accepted and no ad ever arrives.
 */
public abstract class InterstitialAd {
    public static void load(Context context, String adUnitId, AdRequest adRequest, InterstitialAdLoadCallback loadCallback) {
    }
}
