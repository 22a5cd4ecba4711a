/*
 * Uploads the current contact list to Drive through SMSDB.exportToDrive. It is used either as a
 * queued job or by calling upload() directly. The queued job waits an hour, needs an unmetered
 * network, persists, and is kept to one copy by the "contactsupload" tag. Thrown errors retry with
 * backoff up to 10 runs.
 */
package com.fenvolia.join.jobs.sms.upload;

import com.birbit.android.jobqueue.Params;
import com.birbit.android.jobqueue.RetryConstraint;
import com.fenvolia.common.jobs.JobBase;
import com.fenvolia.join.drive.v2.ActionFireResultUpload;
import com.fenvolia.join.drive.v2.DriveFiles2;
import com.fenvolia.join.sms.SMSDB;
import com.fenvolia.join.util.ActivityLogger;
import com.fenvolia.join.util.DeviceUtil;

public class JobUploadContacts extends JobBase{
    public JobUploadContacts() {
        // 1000*60*60 ms is a delay of one hour before the first run.
        super(new Params(1).delayInMs(1000*60*60).requireUnmeteredNetwork().persist().singleInstanceBy("contactsupload"));
    }

    private void insertLog(String message){
        ActivityLogger.logSms(message);
    }
    @Override
    protected void onCancel(int i, Throwable throwable) {
        // A cancel without a throwable is not logged.
        if(throwable==null) return;
        insertLog("Couldn't upload refreshed contacts. Not trying anymore: " + getErrorMessage(throwable));
    }

    @Override
    public void onRun() throws Throwable {
        // The returned result is discarded, so only a thrown exception leads to a retry.
        upload();
    }

    /**
     * The upload itself, which another device's request for the contacts runs at once. Null when
     * the upload fails or the SMS feature is off.
     */
    public ActionFireResultUpload upload() {
        if(!DeviceUtil.isSmsFeatureEnabled()) return null;
        insertLog("Uploading Refreshed contacts...");
        // The "Uploaded" log below is written whenever exportToDrive returns, whatever its result
        // holds.
        ActionFireResultUpload upload = SMSDB.exportToDrive(SMSDB.getContacts(false),new DriveFiles2());
        insertLog("Uploaded Refreshed contacts!");
        return upload;
    }

    @Override
    protected int getRetryLimit() {
        return 10;
    }

    @Override
    protected RetryConstraint shouldReRunOnThrowable(Throwable throwable, int runCount, int maxRunCount) {
        insertLog("Couldn't upload refreshed contacts. Retrying in a bit... " + getErrorMessage(throwable));
        // The backoff starts at 5000 ms and grows with runCount.
        return RetryConstraint.createExponentialBackoff(runCount, 5000);
    }

    @Override
    public void onAdded() {

    }
}
