/*
 * Clears the notification when an incoming call ends; only the state code differs from the other
 * cancelling reporter.
 */
package com.fenvolia.join.sms.call;

import java.util.Date;

public class CallStateReporterIncomingEnded extends CallStateReporterCancel {
    public CallStateReporterIncomingEnded(String number, Date start, Date end) {
        super(number, start, end);
    }

    @Override
    protected int getState() {
        return PHONE_CALL_STATE_INCOMING_ENDED;
    }

}
