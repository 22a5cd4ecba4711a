/*
 * Job that asks another device, through a backend push, to send an SMS, with an MMS attachment
 * when a file path is given. onRun first uploads the attachment to Drive and puts its download URL
 * in the push. It then posts the backend response as SMSSendFinished with a per-run request id, or
 * a failure response when the backend returns null. A cancelled job posts a failed SMSSendFinished
 * instead.
 */
package com.fenvolia.join.jobs.sms.send;

import android.content.Context;

import com.birbit.android.jobqueue.Params;
import com.birbit.android.jobqueue.RetryConstraint;
import com.fenvolia.common.Util;
import com.fenvolia.common.jobs.JobBase;
import com.fenvolia.join.R;
import com.fenvolia.join.backend.messaging.model.ResponseBase;
import com.fenvolia.join.drive.Push;
import com.fenvolia.join.drive.v2.ActionFireResultUpload;
import com.fenvolia.join.drive.v2.DriveFiles2;
import com.fenvolia.join.drive.v2.UploadArgs2SystemFile;
import com.fenvolia.join.drive.v2.UploadContentFilePath;
import com.fenvolia.join.util.ActivityLogger;

import app.backend.BackendClient;

import java.util.UUID;

public class JobSendSms extends JobBase {

    private final String deviceId;
    private final String smsnumber;
    private final String smstext;
    private String attachmentFile;

    public JobSendSms(String deviceId, String smsnumber, final String smstext, String attachmentFile) {
        // Priority 1000, with no network or persistence requirement set.
        super(new Params(1000));
        this.deviceId = deviceId;
        this.smsnumber = smsnumber;
        this.smstext = smstext;
        this.attachmentFile = attachmentFile;
    }

    @Override
    public void onAdded() {

    }

    @Override
    protected void onCancel(int cancelReason, Throwable throwable) {
        Context context = getApplicationContext();
        // The throwable's message is used when there is one, and a null throwable falls back to
        // the generic can't-send string. No request id is set on this event.
        String errorMessage = throwable!=null? throwable.getMessage():context.getString(R.string.text_cant_send_sms_right_now);
        postEvent(new SMSSendFinished(new ResponseBase().setSuccess(false).setErrorMessage(errorMessage)));
    }

    @Override
    public void onRun() throws Throwable {
        Context context = getApplicationContext();
        // A new id is made on each run, so each retry carries a fresh requestId.
        final String requestId = UUID.randomUUID().toString();
        String mmsFile = null;
        if (this.attachmentFile != null) {
            // blockingGet waits for the upload on the job thread; because this is inside onRun,
            // each retry uploads the attachment again.
            ActionFireResultUpload upload = new DriveFiles2().upload(new UploadArgs2SystemFile(new UploadContentFilePath(this.attachmentFile), "MMS Attachment", "SMS Files", false)).blockingGet();
            if (upload == null)
                throw new Exception("Couldn't upload MMS attachment");
            else {
                // An upload with no file id counts as a failure. Throwing here hands the job to
                // shouldReRunOnThrowable instead of sending a push with no MMS link.
                if (Util.isNullOrEmpty(upload.getFileId()))
                    throw new Exception("Couldn't upload MMS attachment: no file id after upload");
                else
                    mmsFile = upload.getDownloadUrl();
            }
        }

        ResponseBase responseBase = BackendClient.sendPushToDeviceId(new Push()
                .setMmsfile(mmsFile)
                .setSmsnumber(smsnumber)
                .setSmstext(smstext)
                .setRequestId(requestId)
                .setResponseType(Push.RESPONSE_TYPE_PUSH), deviceId);
        // A null backend reply becomes a failed response, so the posted event always holds a
        // non-null ResponseBase.
        if (responseBase == null)
            responseBase = new ResponseBase().setSuccess(false).setErrorMessage(context.getString(R.string.text_cant_send_sms_right_now));
        postEvent(new SMSSendFinished(responseBase).setRequestId(requestId));
    }

    @Override
    protected RetryConstraint shouldReRunOnThrowable(Throwable throwable, int runCount, int maxRunCount) {
        ActivityLogger.logSms(getApplicationContext().getString(R.string.retrying_sending_sms));
        // Every failure is logged and retried with exponential backoff from a 3-second base, until
        // getRetryLimit of 3 is reached.
        return RetryConstraint.createExponentialBackoff(runCount, 3000);
    }

    @Override
    protected int getRetryLimit() {
        return 3;
    }

}
