/*
 * Subclass of GCM with no members; it differs from GCM only in its class.
 */
package com.fenvolia.gcm.messaging;

public class GCMRegistrationTest extends GCM {
}
