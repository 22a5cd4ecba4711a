/*
 * Background job that reads the most recent log rows and posts them in a LogsLoadedEvent;
 * LogsLoadingEvent is posted when the job is queued.
 */
package com.fenvolia.log;

import com.birbit.android.jobqueue.Params;
import com.birbit.android.jobqueue.RetryConstraint;
import com.fenvolia.common.App;
import com.fenvolia.common.jobs.JobBase;

public class LoadLogsJob extends JobBase {
    public LoadLogsJob() {
        super(new Params(10));
    }

    @Override
    public void onAdded() {
        postEvent(new LogsLoadingEvent());
    }

    @Override
    public void onRun() {
        postEvent(new LogsLoadedEvent(LogDatabase.getInstance(App.getContext()).readLogs()));
    }

    @Override
    protected void onCancel(int cancelReason, Throwable throwable) {

    }

    @Override
    protected RetryConstraint shouldReRunOnThrowable(Throwable throwable, int runCount, int maxRunCount) {
        // No retry constraint is given; read errors from SQLite are already absorbed inside
        // readLogs.
        return null;
    }
}
