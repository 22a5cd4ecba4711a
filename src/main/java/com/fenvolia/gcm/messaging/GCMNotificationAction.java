/*
 * Wraps one RequestNotificationAction as a GCM message; the constructor and the setter replace
 * that single field, and the getter returns it as stored.
 */
package com.fenvolia.gcm.messaging;

import com.fenvolia.join.request.RequestNotificationAction;

public class GCMNotificationAction extends GCM {

    public GCMNotificationAction(RequestNotificationAction requestNotification) {
        this.requestNotification = requestNotification;
    }

    public RequestNotificationAction getRequestNotification() {
        return requestNotification;
    }

    public void setRequestNotification(RequestNotificationAction requestNotifiaction) {
        this.requestNotification = requestNotifiaction;
    }

    private RequestNotificationAction requestNotification;
}
