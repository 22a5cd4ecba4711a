package com.google.android.gms.ads;

/**
 * Stand-in for Google Mobile Ads' ad event listener (the ad service is not served here, so no
 * event ever comes).
 */
public abstract class AdListener {
}
