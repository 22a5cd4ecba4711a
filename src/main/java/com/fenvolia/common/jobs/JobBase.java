package com.fenvolia.common.jobs;

import com.birbit.android.jobqueue.Job;
import com.birbit.android.jobqueue.Params;

import org.greenrobot.eventbus.EventBus;

/**
 * Base of the app's background jobs: a job of the job queue that can post events on the default bus.
 */
public abstract class JobBase extends Job {
    protected JobBase(Params params) {
        super(params);
    }

    protected void postEvent(Object event) {
        EventBus.getDefault().post(event);
    }

    /**
     * The throwable's message, its class name when it has none, "" for no throwable.
     */
    protected String getErrorMessage(Throwable throwable) {
        if (throwable == null)
            return "";
        String message = throwable.getMessage();
        return message != null ? message : throwable.getClass().getSimpleName();
    }
}
