/*
 * Queues a network-bound, high-priority job that hands one GCM message and a list of device ids to
 * BackendClient.sendGcmToDeviceList when it runs. The job is tried only once: any throwable
 * cancels it, and its cancel hook does nothing.
 */
package com.fenvolia.join.jobs.gcm;

import com.birbit.android.jobqueue.Params;
import com.birbit.android.jobqueue.RetryConstraint;
import com.fenvolia.common.jobs.JobBase;
import com.fenvolia.gcm.messaging.GCM;

import app.backend.BackendClient;

import java.util.List;

public final class JobSendGCM extends JobBase {

    private final GCM gcm;
    private final List<String> deviceIds;

    public void onAdded() {
    }

    public void onRun() {
        BackendClient.sendGcmToDeviceList(this.gcm, this.deviceIds);
    }

    @Override
    protected void onCancel(int cancelReason, Throwable throwable) {

    }

    @Override
    protected RetryConstraint shouldReRunOnThrowable(Throwable throwable, int runCount, int maxRunCount) {
        // No retry, so a failed send is dropped.
        return RetryConstraint.CANCEL;
    }

    public JobSendGCM(GCM gcm, List<String> deviceIds) {
        // Priority 100000 plus a network requirement, so the queue holds the job until a
        // connection is available.
        super((new Params(100000)).requireNetwork());
        this.gcm = gcm;
        this.deviceIds = deviceIds;
    }

    public final List<String> getDeviceIds() {
        return this.deviceIds;
    }

    public final GCM getGcm() {
        return this.gcm;
    }
}
