package com.fenvolia.join.request;

import java.util.List;

/**
 * Notifications mirrored to other devices, as a device receives them directly (the same JSON
 * as the backend's request).
 */
public class RequestNotification {
    private List<String> deviceIds;
    private String requestId;
    private String senderId;
    private List<Notification> notifications;
    private String authToken;

    public List<String> getDeviceIds() {
        return deviceIds;
    }

    public RequestNotification setDeviceIds(List<String> deviceIds) {
        this.deviceIds = deviceIds;
        return this;
    }

    public String getRequestId() {
        return requestId;
    }

    public RequestNotification setRequestId(String requestId) {
        this.requestId = requestId;
        return this;
    }

    public String getSenderId() {
        return senderId;
    }

    public RequestNotification setSenderId(String senderId) {
        this.senderId = senderId;
        return this;
    }

    public List<Notification> getNotifications() {
        return notifications;
    }

    public RequestNotification setNotifications(List<Notification> notifications) {
        this.notifications = notifications;
        return this;
    }

    public String getAuthToken() {
        return authToken;
    }

    public RequestNotification setAuthToken(String authToken) {
        this.authToken = authToken;
        return this;
    }
}
