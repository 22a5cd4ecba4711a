/*
 * Job that tells other devices this device's status. reportStatus is the entry point and queues
 * the job in the background. The job waits for a network, and a run that throws is cancelled
 * rather than retried.
 */
package com.fenvolia.join.jobs.status;

import com.birbit.android.jobqueue.JobManager;
import com.birbit.android.jobqueue.Params;
import com.birbit.android.jobqueue.RetryConstraint;
import com.fenvolia.common.App;
import com.fenvolia.common.jobs.JobBase;
import com.fenvolia.gcm.messaging.GCMStatusDevice;

public class JobReportStatus extends JobBase {

    public JobReportStatus() {
        super(new Params(1000).requireNetwork());
    }

    public static void reportStatus() {
        JobManager jobManager = App.getJobManager();
        // If the app has no job manager yet, the report is dropped rather than queued for later.
        if(jobManager==null) return;
        jobManager.addJobInBackground(new JobReportStatus());
    }

    @Override
    public void onAdded() {

    }

    @Override
    public void onRun() throws Throwable {
        // Any throwable from the send goes to shouldReRunOnThrowable, which cancels the job.
        GCMStatusDevice.reportStatusToOtherDevies();
    }

    @Override
    protected void onCancel(int cancelReason, Throwable throwable) {

    }

    @Override
    protected RetryConstraint shouldReRunOnThrowable(Throwable throwable, int runCount, int maxRunCount) {
        return RetryConstraint.CANCEL;

    }
}
