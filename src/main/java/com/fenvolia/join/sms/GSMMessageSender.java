/*
 * Sends a message and reports the outcome to whoever requested it. Subclasses supply the analytics
 * label, the log text and the recipients. send tracks the event, refuses recipients containing
 * "=:=", and turns timeout and execution exceptions into failed results. When the push carries
 * both a request id and a response type, it answers with an uploaded result file, a Google
 * Assistant reply or an SMS sent result. After a successful send, it exports new SMS.
 */
package com.fenvolia.join.sms;

import sms.SmsSender;

import com.fenvolia.assistant.webhook.toassistant.Data;
import com.fenvolia.assistant.webhook.toassistant.ResponseToAssistant;
import com.fenvolia.common.Util;
import com.fenvolia.gcm.messaging.GCM;
import com.fenvolia.gcm.messaging.GCMPushDevice;
import com.fenvolia.gcm.messaging.GCMResponseToAssistant;
import com.fenvolia.gcm.messaging.GCMSmsSentResult;
import com.fenvolia.join.DeviceSupportUtil;
import com.fenvolia.join.R;
import com.fenvolia.join.drive.Push;
import com.fenvolia.join.drive.v2.ActionFireResultUpload;
import com.fenvolia.join.drive.v2.DriveFiles2;
import com.fenvolia.join.drive.v2.UploadArgs2SystemFile;
import com.fenvolia.join.drive.v2.UploadContentObject;
import com.fenvolia.join.util.ActivityLogger;
import com.fenvolia.join.util.DeviceUtil;
import com.fenvolia.join.util.Join;

import app.backend.BackendClient;

import tracking.ActivityTracker;

import java.io.IOException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeoutException;

public abstract class GSMMessageSender<T extends SmsSender> {
    /**
     * Label recorded with ActivityTracker under the "push" category.
     */
    protected abstract String getAnalyticsActionId(T t);

    /**
     * Message text used in the push log and in the Assistant's spoken reply.
     */
    protected abstract String getLogStringForMessage(T t);

    /**
     * A null value is reported to the Assistant as "contact not found", and a value containing
     * "=:=" is refused without sending.
     */
    protected abstract String getRecipients(T t);

    /**
     * Fixed as "SMS" and private, so the log lines say SMS for subclasses too.
     */
    private String getMessageTypeName() {
        return "SMS";
    }

    /**
     * A send failure is reported to the requester and is also returned to the caller. An
     * IOException in the try returns an error result instead.
     */
    public com.fenvolia.common.tasker.ActionFireResult send(T message, Push push) {
        Join mainContext = Join.getInstance();
        String requestId = push.getRequestId();
        Integer responseType = push.getResponseType();
        String senderId = push.getSenderId();
        // Tracked before any checks, so refused messages are counted as well.
        ActivityTracker.trackEvent(mainContext, "push", getAnalyticsActionId(message));
        com.fenvolia.common.tasker.ActionFireResult actionFireResult;
        try {
            String recipients = getRecipients(message);
            String messageStr = getLogStringForMessage(message);
            // Recipients joined with "=:=" can't be sent from here
            if (recipients != null && recipients.contains("=:=")) {
                // In this branch message.send() is never called; the user gets a notification, and
                // the result is built from the same text.
                String notSupportedMessage = Join.getInstance().getString(R.string.not_supported_on_smspanel);
                DeviceUtil.newNotificationInfo().setTitle("Join SMS").setText(notSupportedMessage).notifyAutomaticType();
                actionFireResult = new com.fenvolia.common.tasker.ActionFireResult(notSupportedMessage);
            } else {
                ActivityLogger.logPush("Sending " + getMessageTypeName() + " to number " + recipients + ": " + messageStr);
                try {
                    actionFireResult = message.send();
                } catch (TimeoutException e) {
                    e.printStackTrace();
                    String timeoutMessage = "Couldn't check if " + getMessageTypeName() + " was sent: timed out.";
                    ActivityLogger.logPush(timeoutMessage);
                    actionFireResult = new com.fenvolia.common.tasker.ActionFireResult(timeoutMessage);
                } catch (ExecutionException e) {
                    e.printStackTrace();
                    Util.logException(mainContext, e);
                    actionFireResult = new com.fenvolia.common.tasker.ActionFireResult(e);
                }
            }
            if (!actionFireResult.success) {
                ActivityLogger.logPush("Couldn't send " + getMessageTypeName() + ": " + actionFireResult.errorMessage);
            }
            // Nothing is sent back unless both values are present; a response type other than file
            // or push also sends nothing.
            if (!(requestId == null || responseType == null)) {
                if (responseType.intValue() == Push.RESPONSE_TYPE_FILE) {
                    // Wraps the result with the request id, blocks until DriveFiles2 finishes the
                    // upload, then sends the upload result back under "sendsmsresult".
                    GCMPushDevice.respondWithFile((ActionFireResultUpload) new DriveFiles2().upload(new UploadArgs2SystemFile(new UploadContentObject(actionFireResult, requestId), Join.getInstance().getString(R.string.drive_smssent_file_title), "SMS Files", true)).blockingGet(), push, "sendsmsresult");
                } else if (responseType.intValue() == Push.RESPONSE_TYPE_PUSH) {
                    GCM gcm;
                    boolean googleAssistant = DeviceSupportUtil.isGoogleAssistant(senderId);
                    if (googleAssistant) {
                        ResponseToAssistant assistantResponse = new ResponseToAssistant();
                        String recipient = message.getContactNames();
                        // Falls back to the raw recipient string when the message has no contact
                        // names.
                        if (Util.isEmpty(recipient)) {
                            recipient = recipients;
                        }
                        if (actionFireResult.success) {
                            assistantResponse.setSpeech("SMS successfully sent to " + recipient + " with the text " + messageStr);
                        } else if (recipients == null) {
                            assistantResponse.setSpeech("Couldn't send text to " + recipient + ": contact not found");
                        } else {
                            assistantResponse.setSpeech("Couldn't send text to " + recipient + ": " + actionFireResult.errorMessage);
                        }
                        assistantResponse.setData(new Data());
                        assistantResponse.setSource(DeviceUtil.getMyDeviceName());
                        assistantResponse.setUserId(BackendClient.getAccountName());
                        gcm = new GCMResponseToAssistant(assistantResponse);
                    } else {
                        // Carries the request id so the requester can match this result to its
                        // request.
                        GCMSmsSentResult smsSentResult = new GCMSmsSentResult(requestId, actionFireResult.errorMessage, actionFireResult.success);
                        gcm = smsSentResult;
                        if (push.getFromTasker()) {
                            smsSentResult.setForTasker(true);
                        }
                    }
                    BackendClient.sendGcmToIds(gcm, senderId);
                }
            }
            // An IOException thrown by the response code above skips this export and returns an
            // error result, even if the message itself was sent.
            if (actionFireResult.success) {
                SMSDB.exportNewSms(true);
            }
        } catch (IOException e) {
            e.printStackTrace();
            ActivityLogger.logPush("Couldn't send " + getMessageTypeName() + " response: " + e.getMessage());
            return new com.fenvolia.common.tasker.ActionFireResult(e);
        }
        return actionFireResult;
    }
}
