package com.fenvolia.gcm.messaging;

/**
 * Asks a device to test whether it can reach the sender over the local network; senderId names the sender.
 */
public class GCMLocalNetworkTestRequest extends GCM {
    private String senderId;

    public String getSenderId() {
        return senderId;
    }

    public GCMLocalNetworkTestRequest setSenderId(String senderId) {
        this.senderId = senderId;
        return this;
    }
}
