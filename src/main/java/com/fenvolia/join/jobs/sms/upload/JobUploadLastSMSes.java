/*
 * Uploads recent SMS messages to Drive through SMSDB.exportLastSmses, then starts a contacts
 * upload that reuses the same DriveFiles2. The job is persistent, needs a network and is kept to
 * one copy by the "lastsmses" tag. Thrown errors retry with exponential backoff up to 10 runs.
 */
package com.fenvolia.join.jobs.sms.upload;

import com.birbit.android.jobqueue.Params;
import com.birbit.android.jobqueue.RetryConstraint;
import com.fenvolia.common.Util;
import com.fenvolia.common.jobs.JobBase;
import com.fenvolia.join.drive.v2.DriveFiles2;
import com.fenvolia.join.sms.SMSDB;
import com.fenvolia.join.util.ActivityLogger;
import com.fenvolia.join.util.DeviceUtil;
import com.fenvolia.join.util.Join;

public class JobUploadLastSMSes extends JobBase{
    public JobUploadLastSMSes() {
        // A priority of 1000000 is far above the 1 or 10 used by the other jobs here, so the queue
        // favors this one.
        super(new Params(1000000).requireNetwork().persist().singleInstanceBy("lastsmses"));
    }

    private void insertLog(String message){
        ActivityLogger.logSms(message);
    }

    @Override
    protected void onCancel(int i, Throwable throwable) {
        // i is the queue's cancel reason code, prefixed to the message.
        insertLog(i + " :Couldn't upload Last SMS Messages. Not trying anymore: " + getErrorMessage(throwable));
    }

    @Override
    public void onRun() throws Throwable {
        if(!DeviceUtil.isSmsFeatureEnabled()) return;
        insertLog("Uploading Last SMS Messages...");
        // Declared final so the anonymous Runnable can capture it, letting both exports share one
        // DriveFiles2.
        final DriveFiles2 driveFiles2 = new DriveFiles2();
        SMSDB.exportLastSmses(driveFiles2);
        // The contacts export is handed to Util.runUniqueTask under a fixed key instead of being
        // called inline.
        Util.runUniqueTask(Join.getInstance(), "resynccontactssssssssssssss", new Runnable() {
            @Override
            public void run() {
                SMSDB.exportToDrive(SMSDB.getContacts(false),driveFiles2);
            }
        });
    }

    @Override
    protected int getRetryLimit() {
        return 10;
    }

    @Override
    protected RetryConstraint shouldReRunOnThrowable(Throwable throwable, int runCount, int maxRunCount) {
        insertLog("Couldn't upload Last SMS Messages. Retrying in a bit... " + getErrorMessage(throwable));
        // The backoff starts at 5000 ms and grows with runCount.
        return RetryConstraint.createExponentialBackoff(runCount, 5000);
    }

    @Override
    public void onAdded() {

    }
}
