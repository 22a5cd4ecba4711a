/*
 * Background job that stores one log entry and then announces it with NewLogEvent. The timestamp
 * is taken when the job is constructed, so queue delays do not shift the recorded time; onRun
 * formats it to millisecond precision and inserts the row.
 */
package com.fenvolia.log;

import com.birbit.android.jobqueue.Params;
import com.birbit.android.jobqueue.RetryConstraint;
import com.fenvolia.common.App;
import com.fenvolia.common.Util;
import com.fenvolia.common.jobs.JobBase;

import java.text.SimpleDateFormat;
import java.util.Date;

public class InsertLogJob extends JobBase {
    private final String message;
    private final String category;
    Date timestamp;

    public InsertLogJob(String message, String category) {
        super(new Params(1));
        this.message = message;
        this.category =category;
        timestamp = new Date();
    }

    @Override
    public void onAdded() {

    }

    @Override
    protected void onCancel(int cancelReason, Throwable throwable) {
        String message = "Couldn't insert log";
        if (throwable != null)
            message+=": " + throwable.toString();

        // Shown when the job is cancelled, with the throwable's text appended when one is given.
        Util.showMessage(getApplicationContext(), message);
    }

    @Override
    public void onRun() {
        LogDatabase.getInstance(App.getContext()).insertLog(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS").format(timestamp), message, category);
        postEvent(new NewLogEvent());
    }

    @Override
    protected RetryConstraint shouldReRunOnThrowable(Throwable throwable, int runCount, int maxRunCount) {
        // A failed insert is retried with exponential backoff from a 500 ms base delay.
        return RetryConstraint.createExponentialBackoff(runCount, 500L);
    }
}
