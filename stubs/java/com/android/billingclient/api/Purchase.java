package com.android.billingclient.api;

/**
 * Stand-in for Google Play Billing's Purchase (Play Billing is not served here). No purchase is
 * ever made, so nothing creates one.
 */
public class Purchase {
}
