/*
 * Runs the first full export of contacts and SMS/MMS through
 * SMSDB.exportContactsAndSmsesFirstRunSync, passing both constructor flags straight through. The
 * job is persistent, needs a network and is kept to one queued copy by the "exportSmsFirstRun"
 * tag. An unsuccessful result becomes an exception, which is retried with exponential backoff up
 * to 10 runs.
 */
package com.fenvolia.join.jobs.sms.upload;

import com.birbit.android.jobqueue.Params;
import com.birbit.android.jobqueue.RetryConstraint;
import com.fenvolia.common.jobs.JobBase;
import com.fenvolia.common.tasker.ActionFireResult;
import com.fenvolia.join.sms.SMSDB;
import com.fenvolia.join.util.ActivityLogger;
import com.fenvolia.join.util.DeviceUtil;

public class JobExportSmsFirstRun extends JobBase {
    private boolean useContactsCache;
    private boolean deleteDriveFolders;

    public JobExportSmsFirstRun(boolean useContactsCache, boolean deleteDriveFolders) {
        super(new Params(10).requireNetwork().persist().singleInstanceBy("exportSmsFirstRun"));
        this.useContactsCache = useContactsCache;
        this.deleteDriveFolders = deleteDriveFolders;
    }

    @Override
    protected void onCancel(int i, Throwable throwable) {
        ActivityLogger.logSms("Couldn't export SMS and MMS First run from Job");
    }

    @Override
    public void onRun() throws Throwable {
        // With the SMS feature off, the job returns normally and counts as done, without any
        // retry.
        if(!DeviceUtil.isSmsFeatureEnabled()) return;
        ActionFireResult actionFireResult = SMSDB.exportContactsAndSmsesFirstRunSync(useContactsCache, true, deleteDriveFolders, null);
        // The error message from the result becomes the exception text that onCancel and the retry
        // path see.
        if(!actionFireResult.success)
            throw new Exception(actionFireResult.errorMessage);
    }

    @Override
    protected int getRetryLimit() {
        return 10;
    }

    @Override
    protected RetryConstraint shouldReRunOnThrowable(Throwable throwable, int retryCount, int maxRunCount) {
        ActivityLogger.logFile("Retrying export new SMS first run");
        // The delay starts at 5 seconds and grows exponentially with retryCount.
        return RetryConstraint.createExponentialBackoff(retryCount, 5*1000);
    }

    @Override
    public void onAdded() {

    }

}
