/*
 * Event posted by JobSMSStuffGetterBase.onCancel, carrying the throwable passed to it.
 */
package com.fenvolia.join.jobs.sms.get;

public class SMSStuffCantGet {
    private Throwable throwable;
    public SMSStuffCantGet(Throwable throwable) {
        this.throwable = throwable;
    }

    public Throwable getThrowable() {
        return throwable;
    }
}
