/*
 * Empty subclass of GCM, extended by GCMRequestFile and GCMRespondFile.
 */
package com.fenvolia.gcm.messaging;

public class GCMRequestResponse extends GCM {
}
