package com.fenvolia.gcm.messaging;

/**
 * Asks a device to send its current notifications to senderId. notificationId, when set, is
 * passed on with them; requestId identifies the request.
 */
public class GCMRequestNotifications extends GCM {
    private String notificationId;
    private String senderId;
    private String requestId;

    public GCMRequestNotifications(String notificationId, String senderId, String requestId) {
        this.notificationId = notificationId;
        this.senderId = senderId;
        this.requestId = requestId;
    }

    public String getNotificationId() {
        return notificationId;
    }

    public String getSenderId() {
        return senderId;
    }

    public String getRequestId() {
        return requestId;
    }
}
