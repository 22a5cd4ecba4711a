/*
 * Reports a dialed call with the ongoing-call notification and state code OUTGOING_STARTED.
 */
package com.fenvolia.join.sms.call;

import com.fenvolia.join.backend.messaging.model.NotificationButton;

import java.util.ArrayList;
import java.util.Date;

public class CallStateReporterOutgoingStarted extends CallStateReporterOngoing {
    public CallStateReporterOutgoingStarted(String number, Date start) {
        super(number, start);
    }

    @Override
    protected int getState() {
        return PHONE_CALL_STATE_OUTGOING_STARTED;
    }

    @Override
    protected void addButtons(ArrayList<NotificationButton> buttons) {
        super.addButtons(buttons);
    }
}
