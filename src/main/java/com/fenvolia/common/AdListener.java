package com.fenvolia.common;

/**
 * Base of the app's ad listeners: the ad view's events reach it, and it acts on none of them.
 */
public abstract class AdListener extends com.google.android.gms.ads.AdListener {
}
