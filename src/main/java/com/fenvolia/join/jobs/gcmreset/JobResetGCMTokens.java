/*
 * Re-requests GCM registration tokens for two sender ids and reports the outcome as events.
 * ResetGCMTokens is posted once both requests return, and ResetGCMTokenFail carries the throwable
 * when the job is cancelled. Retries are refused, so a failure in either request goes straight to
 * the cancel path.
 */
package com.fenvolia.join.jobs.gcmreset;

import com.birbit.android.jobqueue.Params;
import com.birbit.android.jobqueue.RetryConstraint;
import com.fenvolia.common.jobs.JobBase;
import com.fenvolia.gcm.framework.GcmRegistrationService;
import com.fenvolia.join.util.Join;

import java.io.IOException;

public class JobResetGCMTokens extends JobBase {
    @Override
    public void onAdded() {
    }

    @Override
    protected void onCancel(int cancelReason, Throwable throwable) {
        postEvent(new ResetGCMTokenFail(throwable));
    }

    public static void resetTokens(GcmRegistrationService.RegistrationResetter registrationResetter) throws IOException {
        // The calls run in order, so an IOException from the first means the second is never
        // requested.
        GcmRegistrationService.getToken(Join.getInstance(), "YOUR_GCM_SENDER_ID_1", registrationResetter, true);
        GcmRegistrationService.getToken(Join.getInstance(), "YOUR_GCM_SENDER_ID_2", registrationResetter, true);
    }

    @Override
    public void onRun() throws Throwable {
        // The resetter passed here does nothing when it is notified.
        resetTokens(new GcmRegistrationService.RegistrationResetter() {
            @Override
            public void onRegistrationReset() throws IOException {

            }
        });
        postEvent(new ResetGCMTokens());
    }

    @Override
    protected RetryConstraint shouldReRunOnThrowable(Throwable throwable, int runCount, int maxRunCount) {
        return RetryConstraint.CANCEL;
    }

    public JobResetGCMTokens() {
        super(new Params(5));
    }
}
