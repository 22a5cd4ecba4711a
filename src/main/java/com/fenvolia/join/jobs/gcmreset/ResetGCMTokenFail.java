/*
 * Event carrying the throwable that a token-reset job was cancelled with, exposed through
 * getThrowable.
 */
package com.fenvolia.join.jobs.gcmreset;

public class ResetGCMTokenFail {
    public Throwable getThrowable() {
        return throwable;
    }

    private Throwable throwable;

    public ResetGCMTokenFail(Throwable throwable) {
        this.throwable = throwable;
    }
}
