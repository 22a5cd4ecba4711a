/*
 * Background job that sends a battery event code to the device ids from DeviceUtil.getDeviceIds,
 * but only when the SMS sync flag is on. A run logs the event, sends it and catches any exception,
 * so a failed send still ends the job without a retry.
 */
package com.fenvolia.join.jobs.status;

import com.birbit.android.jobqueue.Params;
import com.birbit.android.jobqueue.RetryConstraint;
import com.fenvolia.common.jobs.JobBase;
import com.fenvolia.gcm.messaging.GCMBatteryEventDevice;
import com.fenvolia.join.util.ActivityLogger;
import com.fenvolia.join.util.DeviceUtil;

public class JobReportBatteryEvent extends JobBase {
    private int event;

    public JobReportBatteryEvent(int event) {
        // Params(1000) sets only the job priority and asks for no network, so the job can run
        // offline and a failed send lands in the catch below.
        super(new Params(1000));
        this.event = event;
    }

    @Override
    public void onAdded() {

    }

    @Override
    public void onRun() throws Throwable {
        // With the flag off, the job finishes as a success without logging or sending anything.
        if (!DeviceUtil.getSmsSyncFlag()) {
            return;
        }
        try {
            ActivityLogger.logBattery("Battery event job: " + event);
            GCMBatteryEventDevice.reportEvent(event, DeviceUtil.getDeviceIds());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onCancel(int cancelReason, Throwable throwable) {

    }

    @Override
    protected RetryConstraint shouldReRunOnThrowable(Throwable throwable, int runCount, int maxRunCount) {
        // Exceptions are already caught in onRun, so this cancel applies only to throwables that
        // are not Exceptions.
        return RetryConstraint.CANCEL;

    }
}
