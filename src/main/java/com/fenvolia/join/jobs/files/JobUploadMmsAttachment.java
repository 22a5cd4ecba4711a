package com.fenvolia.join.jobs.files;

import com.birbit.android.jobqueue.Params;
import com.birbit.android.jobqueue.RetryConstraint;
import com.fenvolia.common.jobs.JobBase;
import com.fenvolia.join.drive.v2.DriveFiles2;
import com.fenvolia.join.drive.v2.UploadArgs2;
import com.fenvolia.join.drive.v2.UploadArgsMMS;
import com.fenvolia.join.util.ActivityLogger;

import java.io.FileNotFoundException;

/**
 * Uploads an MMS attachment to Drive so the user's other devices can show it with the MMS.
 */
public class JobUploadMmsAttachment extends JobBase {
    private final String attachmentPartId;

    public JobUploadMmsAttachment(String attachmentPartId) {
        super(new Params(1).requireNetwork().persist().singleInstanceBy("mmsattachment" + attachmentPartId));
        this.attachmentPartId = attachmentPartId;
    }

    /**
     * The Drive file name of an attachment; the receiving devices look the file up by it.
     */
    public static String getMmsUploadName(String attachmentPartId) {
        return "mmsattachment=:=" + attachmentPartId;
    }

    public static UploadArgs2 getUploadArgs(String attachmentPartId) throws FileNotFoundException {
        return new UploadArgsMMS(attachmentPartId);
    }

    @Override
    public void onRun() throws Throwable {
        ActivityLogger.logMms("Uploading MMS attachment " + attachmentPartId + "...", false);
        new DriveFiles2().upload(getUploadArgs(attachmentPartId)).blockingGet();
        ActivityLogger.logMms("Uploaded MMS attachment " + attachmentPartId, false);
    }

    @Override
    protected void onCancel(int cancelReason, Throwable throwable) {
        if (throwable == null) return;
        ActivityLogger.logMms("Couldn't upload MMS attachment. Not trying anymore: " + getErrorMessage(throwable), false);
    }

    @Override
    protected int getRetryLimit() {
        return 5;
    }

    @Override
    protected RetryConstraint shouldReRunOnThrowable(Throwable throwable, int runCount, int maxRunCount) {
        // The attachment is gone from the phone: trying again can't help.
        if (throwable instanceof FileNotFoundException) {
            return RetryConstraint.CANCEL;
        }
        return RetryConstraint.createExponentialBackoff(runCount, 5000);
    }

    @Override
    public void onAdded() {
    }
}
