/*
 * Holds a GCMNewSmsReceived message under its own event type; the field is set only in the
 * constructor.
 */
package com.fenvolia.join.jobs.sms.get;

import com.fenvolia.gcm.messaging.GCMNewSmsReceived;

public class SMSReceived {
    private GCMNewSmsReceived gcmNewSmsReceivedDevice;

    public SMSReceived(GCMNewSmsReceived gcmNewSmsReceivedDevice) {
        this.gcmNewSmsReceivedDevice = gcmNewSmsReceivedDevice;
    }

    public GCMNewSmsReceived getGcmNewSmsReceivedDevice() {
        return gcmNewSmsReceivedDevice;
    }
}
