package com.google.ads.mediation.admob;

/**
 * Stand-in for Google Mobile Ads' AdMob network adapter (the ad service is not served here); it
 * only names the network that request extras are meant for.
 */
public final class AdMobAdapter {
    private AdMobAdapter() {
    }
}
