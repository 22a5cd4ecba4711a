/*
 * Queued job that runs an SMSStuffGetter chosen by the subclass and reports on the default
 * EventBus. It posts SMSStuffGetting when added to the queue. onRun then posts the cached result
 * when the job came from the UI, then the downloaded result, and then calls the onAfterDownload
 * hook. A cancelled job posts SMSStuffCantGet instead.
 */
package com.fenvolia.join.jobs.sms.get;

import com.birbit.android.jobqueue.Params;
import com.birbit.android.jobqueue.RetryConstraint;
import com.fenvolia.common.Util;
import com.fenvolia.common.jobs.JobBase;
import com.fenvolia.join.util.ActivityLogger;

import org.greenrobot.eventbus.EventBus;

public abstract class JobSMSStuffGetterBase extends JobBase {

    private boolean isFromUi;
    private final String deviceId;
    private final String number;
    private final String name;
    public JobSMSStuffGetterBase(boolean isFromUi, String deviceId, String number, String name) {
        // UI requests are neither persisted nor tied to network; background requests wait for
        // network and are persisted by the job queue.
        super(isFromUi ? new Params(1) : new Params(1).requireNetwork().persist());
        this.isFromUi = isFromUi;
        this.deviceId = deviceId;
        this.number = number;
        this.name = name;
    }

    @Override
    public void onAdded() {
        EventBus.getDefault().post(new SMSStuffGetting());
    }

    @Override
    protected void onCancel(int cancelReason, Throwable throwable) {
        EventBus.getDefault().post(new SMSStuffCantGet(throwable));
        if (throwable instanceof NullPointerException)
            Util.handleException(getApplicationContext(), throwable);
    }

    @Override
    public void onRun() throws Throwable {
        SMSStuffGetter smsStuffGetter = getSMSStuffGetter(deviceId, number, name);
        EventBus eventBus = EventBus.getDefault();
        // For UI callers the cached value, which may be null, is posted first with cache=true,
        // ahead of the download.
        if (isFromUi)
            eventBus.post(new SMSStuffGotten(smsStuffGetter.getFromCache(), true));
        eventBus.post(new SMSStuffGotten(smsStuffGetter.download(), false));
        onAfterDownload();
    }

    protected void onAfterDownload() {

    }

    protected abstract SMSStuffGetter getSMSStuffGetter(String deviceId, String number, String name);

    @Override
    protected RetryConstraint shouldReRunOnThrowable(Throwable throwable, int runCount, int maxRunCount) {
        // A UI job is cancelled on its first failure; others are logged and retried with
        // exponential backoff from a 10-second base, until getRetryLimit of 3 is reached.
        if (isFromUi)
            return RetryConstraint.CANCEL;
        ActivityLogger.logFile("Retrying sms getter: " + number);
        return RetryConstraint.createExponentialBackoff(runCount, 10 * 1000);
    }

    @Override
    protected int getRetryLimit() {
        return 3;
    }
}
