/*
 * Base for the call-ended states: shouldCancel is true, so report() clears the number's
 * notification and never builds one.
 */
package com.fenvolia.join.sms.call;

import java.util.Date;

public abstract class CallStateReporterCancel extends CallStateReporter {
    public CallStateReporterCancel(String number, Date start, Date end) {
        super(number, start, end);
    }

    @Override
    protected boolean shouldCancel() {
        return true;
    }

    /**
     * Never read, since report() returns on cancel before asking for an icon or title.
     */
    @Override
    protected String getIcon() {
        return null;
    }

    @Override
    protected int getTitle() {
        return 0;
    }

}
