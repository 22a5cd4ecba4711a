/*
 * Reports an answered incoming call with the ongoing-call title, icon and buttons, differing from
 * its parent only in the state code.
 */
package com.fenvolia.join.sms.call;

import java.util.Date;

public class CallStateReporterAnswered extends CallStateReporterOngoing {
    public CallStateReporterAnswered(String number, Date start) {
        super(number, start);
    }

    @Override
    protected int getState() {
        return PHONE_CALL_STATE_INCOMING_ANSWERED;
    }


}
