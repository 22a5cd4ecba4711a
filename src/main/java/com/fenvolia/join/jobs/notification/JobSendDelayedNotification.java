/*
 * Debounces sending one notification. Each new job waits one second, and its constructor cancels
 * queued jobs with the same app-package-plus-id tag, so a burst of updates for one notification
 * ends with only the latest dispatched through BackendClient. Failed sends are retried with
 * exponential backoff.
 */
package com.fenvolia.join.jobs.notification;

import com.birbit.android.jobqueue.Params;
import com.birbit.android.jobqueue.RetryConstraint;
import com.birbit.android.jobqueue.TagConstraint;
import com.fenvolia.common.App;
import com.fenvolia.common.jobs.JobBase;
import com.fenvolia.join.backend.messaging.model.Notification;
import com.fenvolia.join.util.ActivityLogger;

import app.backend.BackendClient;

import java.util.Arrays;
import java.util.List;

public  class JobSendDelayedNotification extends JobBase {

    private final List<String> deviceIds;
    private final String requestId;
    private Notification notification = null;
    public void onAdded() {
    }

    @Override
    protected void onCancel(int cancelReason, Throwable throwable) {
        ActivityLogger.logNotificationSend("Canceling too fast notification...");
    }

    public void onRun() throws Throwable {
        BackendClient.dispatchNotifications(this.deviceIds, this.requestId, Arrays.asList(notification), true);
    }

    @Override
    protected RetryConstraint shouldReRunOnThrowable(Throwable throwable, int runCount, int maxRunCount) {
        ActivityLogger.logFile("Retrying delayed notifications: " + notification);
        // The delay doubles per run from one second: run 1 waits 1 s, run 2 waits 2 s, run 3 waits
        // 4 s.
        return RetryConstraint.createExponentialBackoff(runCount, 1000L);
    }

    public JobSendDelayedNotification(List<String> deviceIds, String requestId, Notification notification) {
        // The tag is the package and id joined, so package "pkg" and id 7 give "pkg7". A null
        // notification fails here.
        super(new Params(1).addTags(notification.getAppPackage() + notification.getId()).delayInMs(1000).requireNetwork());
        this.deviceIds = deviceIds;
        this.requestId = requestId;
        this.notification = notification;
        // Drops earlier jobs with this tag that have not run yet, which gives the debounce.
        App.getJobManager().cancelJobsInBackground(null, TagConstraint.ANY,  notification.getAppPackage()+ notification.getId() );
    }


}
