package com.fenvolia.gcm.messaging;

/**
 * Tells devices to remove a notification: notificationId, plus any ids in notificationIds.
 */
public class GCMDeleteNotification extends GCM {
    private String notificationId;
    private String[] notificationIds;

    public GCMDeleteNotification(String notificationId) {
        this.notificationId = notificationId;
    }

    public String getNotificationId() {
        return notificationId;
    }

    public GCMDeleteNotification setNotificationId(String notificationId) {
        this.notificationId = notificationId;
        return this;
    }

    public String[] getNotificationIds() {
        return notificationIds;
    }

    public GCMDeleteNotification setNotificationIds(String[] notificationIds) {
        this.notificationIds = notificationIds;
        return this;
    }
}
