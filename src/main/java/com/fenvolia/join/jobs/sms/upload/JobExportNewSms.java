/*
 * Exports new SMS and MMS through SMSDB.exportNewSms after a one-second pause. It runs as a
 * persistent job that needs a network, with at most one queued copy under the "exportNewSms" tag.
 * An unsuccessful result is turned into an exception, and every exception is retried until the
 * limit of 10.
 */
package com.fenvolia.join.jobs.sms.upload;

import com.birbit.android.jobqueue.Params;
import com.birbit.android.jobqueue.RetryConstraint;
import com.fenvolia.common.Util;
import com.fenvolia.common.jobs.JobBase;
import com.fenvolia.common.tasker.ActionFireResult;
import com.fenvolia.join.sms.SMSDB;
import com.fenvolia.join.util.ActivityLogger;

public class JobExportNewSms extends JobBase {
    /**
     * Set only by shouldReRunOnThrowable and used only in the start log; it is 0 on the first run.
     */
    int retries = 0;
    public JobExportNewSms() {
        super(new Params(10).requireNetwork().persist().singleInstanceBy("exportNewSms"));
    }
    @Override
    protected void onCancel(int i, Throwable throwable) {
        ActivityLogger.logSms("Couldn't export new SMS and MMS from Job"
        + (throwable==null?": unknown reason": ": "+throwable.toString()));
    }

    @Override
    public void onRun() throws Throwable {
        ActivityLogger.logSms("Exporting new SMS and MMS from job after 1 second: " + retries + "/" + getRetryLimit());
        Util.sleep(1000L);
        ActionFireResult actionFireResult = SMSDB.exportNewSms(true);
        // Throwing is what routes a failed export into the retry path.
        if(!actionFireResult.success)
            throw new Exception(actionFireResult.errorMessage);
        ActivityLogger.logSms("Exported new SMS and MMS from job!");
    }

    @Override
    protected int getRetryLimit() {
        return 10;
    }

    @Override
    protected RetryConstraint shouldReRunOnThrowable(Throwable throwable, int retryCount, int maxRunCount) {
        retries = retryCount;
        ActivityLogger.logFile("Retrying export new SMS. Retries: " + retries);
        // Retries immediately with no backoff; after getRetryLimit runs the queue cancels and
        // onCancel logs the error.
        return RetryConstraint.RETRY;
    }

    @Override
    public void onAdded() {

    }

}
