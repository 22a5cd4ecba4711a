/*
 * Defines a persisted background job that, after the given delay, cancels the notification
 * identified by a key through NotificationInfo.
 */
package com.fenvolia.common8;

import com.birbit.android.jobqueue.Params;
import com.birbit.android.jobqueue.RetryConstraint;
import com.fenvolia.common.App;
import com.fenvolia.common.jobs.JobBase;

public class CancelNotificationJob extends JobBase {
    private String notificationKey;
    public CancelNotificationJob(long delayInMillis, String notificationKey) {
        // singleInstanceBy with the notification key lets the queue treat jobs for the same
        // notification as one instance, and persist keeps the job queued beyond the current
        // process.
        super(new Params(1000001).singleInstanceBy(notificationKey).persist().delayInMs(delayInMillis));
        this.notificationKey = notificationKey;
    }

    @Override
    protected RetryConstraint shouldReRunOnThrowable(Throwable throwable, int runCount, int maxRunCount) {
        // Any exception ends the job for good instead of scheduling another run.
        return RetryConstraint.CANCEL;
    }

    @Override
    public void onAdded() {
        //NO-OP
    }

    @Override
    public void onRun() {
        NotificationInfo.cancelNotification(App.getContext(), notificationKey);
    }

    @Override
    protected void onCancel(int cancelReason, Throwable throwable) {
        //NO-OP
    }
}
