package com.fenvolia.gcm.messaging;

/**
 * Sent over the local network to the device that asked for a test; senderId names the device that reached it.
 */
public class GCMLocalNetworkTest extends GCM {
    private String senderId;

    public String getSenderId() {
        return senderId;
    }

    public GCMLocalNetworkTest setSenderId(String senderId) {
        this.senderId = senderId;
        return this;
    }
}
