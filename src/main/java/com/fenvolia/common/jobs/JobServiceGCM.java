package com.fenvolia.common.jobs;

import com.birbit.android.jobqueue.JobManager;
import com.birbit.android.jobqueue.scheduling.GcmJobSchedulerService;
import com.fenvolia.common.App;

/**
 * The task service that the job queue's GCM scheduler wakes to run the app's persisted jobs.
 */
public class JobServiceGCM extends GcmJobSchedulerService {
    @Override
    protected JobManager getJobManager() {
        return App.getJobManager();
    }
}
