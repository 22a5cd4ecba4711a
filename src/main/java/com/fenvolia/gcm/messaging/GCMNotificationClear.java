/*
 * Wraps one RequestClearNotification as a GCM message; the constructor and the setter replace that
 * single field, and the getter returns it as stored.
 */
package com.fenvolia.gcm.messaging;

import com.fenvolia.join.request.RequestClearNotification;

public class GCMNotificationClear extends GCM {

    public GCMNotificationClear(RequestClearNotification requestNotification) {
        this.requestNotification = requestNotification;
    }

    public RequestClearNotification getRequestNotification() {
        return requestNotification;
    }

    public void setRequestNotification(RequestClearNotification requestNotifiaction) {
        this.requestNotification = requestNotifiaction;
    }

    private RequestClearNotification requestNotification;
}
