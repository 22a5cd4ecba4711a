package com.fenvolia.gcm.messaging;

/**
 * Asks a device for its launcher apps; senderId is where the GCMAppListResponse goes.
 */
public class GCMAppListRequest extends GCM {
    private String senderId;

    public String getSenderId() {
        return senderId;
    }

    public GCMAppListRequest setSenderId(String senderId) {
        this.senderId = senderId;
        return this;
    }
}
