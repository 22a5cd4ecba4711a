/*
 * Uploads every SMS exchanged with one phone number through SMSDB.exportToDriveSMSWithSameNumber.
 * It runs as a persistent job that needs a network and retries thrown errors with backoff up to 10
 * runs.
 */
package com.fenvolia.join.jobs.sms.upload;

import com.birbit.android.jobqueue.Params;
import com.birbit.android.jobqueue.RetryConstraint;
import com.fenvolia.common.jobs.JobBase;
import com.fenvolia.join.sms.SMSDB;
import com.fenvolia.join.util.ActivityLogger;

public class JobUploadSmsForContact extends JobBase{
    private String number;

    public JobUploadSmsForContact(String number) {
        // The number itself is the single-instance tag, so jobs for different numbers queue
        // separately while repeats for one number share a slot.
        super(new Params(10).requireNetwork().persist().singleInstanceBy(number));
        this.number=number;
    }

    private void insertLog(String message){
        ActivityLogger.logSms(message);
    }

    @Override
    protected void onCancel(int i, Throwable throwable) {
        // i is the queue's cancel reason code; the throwable is not logged.
        insertLog("Cancelled: " + number + ": " + i);
    }

    @Override
    public void onRun() throws Throwable {
        insertLog("Uploading SMS Messages for " + number + "...");

        SMSDB.exportToDriveSMSWithSameNumber(number);
    }

    @Override
    protected int getRetryLimit() {
        return 10;
    }

    @Override
    protected RetryConstraint shouldReRunOnThrowable(Throwable throwable, int runCount, int maxRunCount) {
        // The backoff starts at 5000 ms and grows with runCount.
        insertLog("Couldn't upload SMS Messages for " + number + " (" + throwable.toString() + "). Retrying in a bit...");
        return RetryConstraint.createExponentialBackoff(runCount, 5000);
    }

    @Override
    public void onAdded() {

    }
}
