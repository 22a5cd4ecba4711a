package com.google.android.gms.ads;

/**
 * Stand-in for Google Mobile Ads' banner size (the ad service is not served here).
 */
public final class AdSize {
    public static final AdSize SMART_BANNER = new AdSize();

    private AdSize() {
    }
}
