/*
 * Clears the notification when an outgoing call ends; only the state code differs from the other
 * cancelling reporter.
 */
package com.fenvolia.join.sms.call;

import java.util.Date;

public class CallStateReporterOutgoingEnded extends CallStateReporterCancel {
    public CallStateReporterOutgoingEnded(String number, Date start, Date end) {
        super(number, start, end);
    }

    @Override
    protected int getState() {
        return PHONE_CALL_STATE_OUTGOING_ENDED;
    }
}
