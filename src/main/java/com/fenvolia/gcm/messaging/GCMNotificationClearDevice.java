package com.fenvolia.gcm.messaging;

import com.fenvolia.common8.NotificationInfo;
import com.fenvolia.join.request.RequestClearNotification;
import com.fenvolia.join.service.ServiceNotificationIntercept;
import com.fenvolia.join.util.Join;

/**
 * Clears a mirrored notification: on a device that shows it, the copy that the device it came from
 * has since removed (the one named by the request id and those in notificationIds); on the device it
 * came from, the original, which another device has dismissed.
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
        // GCMNotificationDevice shows each one under its own id, the original's key.
        if (request.getRequestId() != null) {
            NotificationInfo.cancelNotification(Join.getInstance(), request.getRequestId());
            ServiceNotificationIntercept.dismissNotification(request.getRequestId());
        }
        String[] notificationIds = request.getNotificationIds();
        if (notificationIds != null) {
            for (String notificationId : notificationIds) {
                NotificationInfo.cancelNotification(Join.getInstance(), notificationId);
            }
        }
    }
}
