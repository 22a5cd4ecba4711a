package com.google.android.gms.ads.interstitial;

/**
 * Stand-in for Google Mobile Ads' full-screen ad load callback (the ad service is not served
 * here, so it is never called).
 */
public abstract class InterstitialAdLoadCallback {
    public void onAdLoaded(InterstitialAd interstitialAd) {
    }
}
