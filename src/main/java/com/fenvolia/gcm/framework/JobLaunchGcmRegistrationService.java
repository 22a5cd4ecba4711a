/*
 * Queued job that starts a service named by its stored class name once the network is available,
 * and retries with exponential backoff on failure. The class is kept as a String and resolved with
 * Class.forName when the job runs, so an unknown name throws ClassNotFoundException into the retry
 * policy.
 */
package com.fenvolia.gcm.framework;

import android.content.Intent;

import com.birbit.android.jobqueue.Params;
import com.birbit.android.jobqueue.RetryConstraint;
import com.fenvolia.common.AndroidUtils;
import com.fenvolia.common.jobs.JobBase;
import com.fenvolia.common8.ServiceStarter;

public final class JobLaunchGcmRegistrationService extends JobBase {

    private final String serviceClass;

    public JobLaunchGcmRegistrationService(String serviceClass) {
        // Priority 10000, and the network requirement holds the job until connectivity exists.
        super(new Params(10000).setRequiresNetwork(true));
        this.serviceClass = serviceClass;
    }

    public final String getServiceClass() {
        return this.serviceClass;
    }

    @Override
    public void onRun() throws ClassNotFoundException {
        Intent intent = new Intent(AndroidUtils.getAppContext(), Class.forName(this.serviceClass));
        ServiceStarter.startServiceRx(AndroidUtils.getAppContext(), intent);
    }

    @Override
    public void onAdded() {
    }

    @Override
    protected void onCancel(int i, Throwable throwable) {
    }

    @Override
    protected RetryConstraint shouldReRunOnThrowable(Throwable throwable, int i, int i2) {
        // The backoff starts at 5000 ms and grows with the run count i.
        return RetryConstraint.createExponentialBackoff(i, 5000);
    }
}
