/*
 * Delayed, tagged job that stops the local-network HTTP server only if DeviceLocalNetwork reports
 * no open connections when the job runs. The caller supplies the delay and the tag, so a pending
 * check can be found or cancelled by that tag.
 */
package com.fenvolia.join.jobs.httpserver;

import android.util.Log;

import com.birbit.android.jobqueue.Params;
import com.birbit.android.jobqueue.RetryConstraint;
import com.fenvolia.common.jobs.JobBase;
import com.fenvolia.join.localnetwork.DeviceLocalNetwork;

public final class JobStopHttpServerIfNoConnections extends JobBase {
    private final String tag;

    public JobStopHttpServerIfNoConnections(long delay, String tag) {
        super((new Params(100000)).setDelayMs(delay).addTags(tag));
        this.tag = tag;
    }

    public final String getTag() {
        return this.tag;
    }

    public void onAdded() {
    }

    protected void onCancel(final int cancelReason, final Throwable throwable) {
        // Reached on a cancel and on any failure, since retries are refused; the server is left as
        // it is.
        Log.d("StopServerIfNoCon", "Not stopping");
    }

    public void onRun() {
        DeviceLocalNetwork.Companion companion = DeviceLocalNetwork.Companion;
        // Checked at run time, not at queue time, so connections opened during the delay keep the
        // server up.
        if (!companion.hasConnections()) {
            companion.stopServer("JobStopHttpServerIfNoConnections");
        }

    }

    protected RetryConstraint shouldReRunOnThrowable(final Throwable throwable, final int runCount, final int maxRunCount) {
        return RetryConstraint.CANCEL;
    }
}
