package com.fenvolia.common.ads;

/**
 * The user's answer to the ad consent question; stored by its name.
 */
public enum ConsentStatus {
    PERSONALIZED,
    NON_PERSONALIZED,
    UNKNOWN
}
