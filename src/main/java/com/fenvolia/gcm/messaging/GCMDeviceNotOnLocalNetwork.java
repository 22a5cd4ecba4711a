package com.fenvolia.gcm.messaging;

/**
 * Tells devices that the sender left their local network; senderId names that device.
 */
public class GCMDeviceNotOnLocalNetwork extends GCM {
    private String senderId;

    public String getSenderId() {
        return senderId;
    }

    public GCMDeviceNotOnLocalNetwork setSenderId(String senderId) {
        this.senderId = senderId;
        return this;
    }
}
