package com.fenvolia.gcm.messaging;

import com.fenvolia.common8.NotificationInfo;
import com.fenvolia.join.request.RequestClearNotification;
import com.fenvolia.join.util.Join;

/**
 * Removes notifications another device mirrored here and has since dismissed: the one named by the
 * request id and those in notificationIds.
 */
public class GCMNotificationClearDevice extends GCMNotificationClear {
    public GCMNotificationClearDevice(RequestClearNotification requestNotification) {
        super(requestNotification);
    }

    @Override
    public void execute() {
        RequestClearNotification request = getRequestNotification();
        if (request == null)
            return;
        String senderId = request.getSenderId();
        // GCMNotificationDevice shows each one under the sender's id followed by its own id.
        if (request.getRequestId() != null)
            NotificationInfo.cancelNotification(Join.getInstance(), senderId + request.getRequestId());
        String[] notificationIds = request.getNotificationIds();
        if (notificationIds != null) {
            for (String notificationId : notificationIds) {
                NotificationInfo.cancelNotification(Join.getInstance(), senderId + notificationId);
            }
        }
    }
}
