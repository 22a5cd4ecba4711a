package com.fenvolia.gcm.messaging;

/**
 * Has no fields of its own. Everything comes from GCMRequestResponse.
 */
public class GCMGetContacts extends GCMRequestResponse {
}
