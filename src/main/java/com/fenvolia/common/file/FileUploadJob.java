/*
 * Background job that runs a FileUpload once the network is available. It broadcasts the outcome
 * under the FILEUPLOADEDFROMJOB key that FileUpload.uploadFile waits for.
 */
package com.fenvolia.common.file;

import com.birbit.android.jobqueue.Params;
import com.birbit.android.jobqueue.RetryConstraint;
import com.fenvolia.common.App;
import com.fenvolia.common.LogLevels;
import com.fenvolia.common.Util;
import com.fenvolia.common.jobs.JobBase;
import com.fenvolia.common.tasker.ActionFireResultPayload;

import java.io.IOException;

import org.greenrobot.eventbus.EventBus;

public class FileUploadJob extends JobBase {
    private FileUpload fileUpload;

    public FileUploadJob(FileUpload fileUpload) {
        super(new Params(100).requireNetwork());
        this.fileUpload = fileUpload;
    }

    @Override
    public void onAdded() {
    }

    @Override
    protected void onCancel(int cancelReason, Throwable throwable) {
        // Cancellation still broadcasts a result built from the throwable, so the waiting
        // uploadFile call is released.
        Util.sendResult(getApplicationContext(), "FILEUPLOADEDFROMJOB", new ActionFireResultPayload(throwable));
    }

    @Override
    public void onRun() throws IOException {
        EventBus.getDefault().post(new FileUploadEvent(App.getContext().getString(LogLevels.uploadingFile), true));
        FileUpload fileUpload = this.fileUpload;
        // Background is switched off so that uploadFile performs the upload here instead of
        // queuing yet another job.
        ActionFireResultPayload actionFireResultPayload = fileUpload.uploadFile(fileUpload.getArgs().setBackground(false));
        Util.sendResult(getApplicationContext(), "FILEUPLOADEDFROMJOB", actionFireResultPayload);
    }

    @Override
    protected RetryConstraint shouldReRunOnThrowable(Throwable throwable, int runCount, int maxRunCount) {
        // Each failed run posts a failure event and then retries with exponential backoff from a
        // 5000 ms base.
        EventBus.getDefault().post(new FileUploadEvent(App.getContext().getString(LogLevels.uploadingFile), false));
        return RetryConstraint.createExponentialBackoff(runCount, 5 * 1000);
    }
}
