package com.fenvolia.gcm.messaging;

import java.io.UnsupportedEncodingException;
import com.fenvolia.join.service.ServiceNotificationIntercept;
import com.fenvolia.join.util.ActivityLogger;

import app.notification.reply.InterceptedNotificationList;

import java.io.IOException;
import java.util.Arrays;

/**
 * Sends this device's current notifications to the device that asked for them.
 */
public class GCMRequestNotificationsDevice extends GCMRequestNotifications {
    public GCMRequestNotificationsDevice(String notificationId, String senderId, String requestId) {
        super(notificationId, senderId, requestId);
    }

    @Override
    public void execute() throws UnsupportedEncodingException {
        String senderId = getSenderId();
        if (senderId == null)
            return;
        InterceptedNotificationList notifications = ServiceNotificationIntercept.getInterceptedNotifications();
        if (notifications == null) {
            ActivityLogger.logNotificationSend("Notifications requested but none are intercepted");
            return;
        }
        try {
            notifications.dismissNotificationsWithText(Arrays.asList(senderId), getNotificationId());
        } catch (IOException e) {
            ActivityLogger.logNotificationSend("Couldn't answer the notification request: " + e);
        }
    }
}
