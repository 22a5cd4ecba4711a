/*
 * Wraps one RequestNotification as a GCM message; the constructor and the setter replace that
 * single field, and the getter returns it as stored.
 */
package com.fenvolia.gcm.messaging;

import com.fenvolia.join.request.RequestNotification;

public class GCMNotification extends GCM {

    public GCMNotification(RequestNotification requestNotification) {
        this.requestNotification = requestNotification;
    }

    public RequestNotification getRequestNotification() {
        return requestNotification;
    }

    public void setRequestNotification(RequestNotification requestNotifiaction) {
        this.requestNotification = requestNotifiaction;
    }

    private RequestNotification requestNotification;
}
