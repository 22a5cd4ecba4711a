package com.fenvolia.join.request;

/**
 * Mirrored notifications to clear on other devices, as a device receives the request directly.
 */
public class RequestClearNotification {
    private String[] deviceIds;
    private String requestId;
    private String senderId;
    private String[] notificationIds;

    public String[] getDeviceIds() {
        return deviceIds;
    }

    public RequestClearNotification setDeviceIds(String[] deviceIds) {
        this.deviceIds = deviceIds;
        return this;
    }

    public String getRequestId() {
        return requestId;
    }

    public RequestClearNotification setRequestId(String requestId) {
        this.requestId = requestId;
        return this;
    }

    public String getSenderId() {
        return senderId;
    }

    public RequestClearNotification setSenderId(String senderId) {
        this.senderId = senderId;
        return this;
    }

    public String[] getNotificationIds() {
        return notificationIds;
    }

    public RequestClearNotification setNotificationIds(String[] notificationIds) {
        this.notificationIds = notificationIds;
        return this;
    }
}
