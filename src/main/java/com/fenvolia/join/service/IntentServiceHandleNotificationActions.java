/*
 * Handles actions started from notifications, on the IntentService worker thread, which takes one
 * intent at a time so blocking waits are allowed here. onHandleIntent picks a handler by the
 * intent action: replying to an SMS received on another device, clearing or triggering a
 * notification mirrored from a remote device, sharing or copying text, or exporting contacts and
 * SMS. Handlers that need user input first try inline reply text from RemoteInput. When there is
 * none, they open a blank activity to host a prompt and finish it in a finally block, so
 * cancelling still closes it. Outcomes of backend calls are reported through toasts or messages.
 */
package com.fenvolia.join.service;

import dialogs.PromptDialogs;
import dialogs.ProgressHelper;

import app.picker.PickerItem;

import android.app.Activity;
import android.app.IntentService;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;

import androidx.core.app.RemoteInput;

import com.fenvolia.common.DpConverter;
import com.fenvolia.common.JsonUtils;
import com.fenvolia.common.ReceiverResultWaiter;
import com.fenvolia.common.Util;
import com.fenvolia.common.App;
import com.fenvolia.common.web.ImageManager;
import com.fenvolia.common8.AndroidVersion;
import com.fenvolia.common8.NotificationInfo;
import com.fenvolia.gcm.messaging.GCM;
import com.fenvolia.gcm.messaging.GCMNewSmsReceivedDevice;
import com.fenvolia.gcm.messaging.GCMNotificationClear;
import com.fenvolia.gcm.messaging.GCMSmsSentResultDevice;
import com.fenvolia.join.R;
import com.fenvolia.join.backend.messaging.model.RequestClearNotification;
import com.fenvolia.join.backend.messaging.model.RequestNotificationAction;
import com.fenvolia.join.backend.messaging.model.ResponseBase;
import com.fenvolia.join.drive.Push;
import com.fenvolia.join.push.PushSender;
import com.fenvolia.join.sms.SMSDB;
import com.fenvolia.join.util.DeviceUtil;
import com.fenvolia.join.util.Join;
import com.fenvolia.reactive.ActivityBlankRx;
import com.fenvolia.reactive.RxTask;
import com.fenvolia.reactive.rx.util.DialogRx;
import com.fenvolia.support.activity.AppCompatActivityBlank;
import app.backend.BackendClient;

import java.io.IOException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;

public class IntentServiceHandleNotificationActions extends IntentService {


    public IntentServiceHandleNotificationActions() {
        super("IntentServiceHandleNotificationActions");
    }

    /**
     * Returns the inline-reply text stored under "key_text_reply", or null when the intent has no
     * RemoteInput results or the text is empty; callers treat null as "no inline reply was given".
     */
    private String getReplyText(Intent intent) {
        Bundle remoteInput =
                RemoteInput.getResultsFromIntent(intent);
        if (remoteInput != null) {
            String text = remoteInput.get("key_text_reply").toString();
            if (Util.isNotEmpty(text)) return text;
        }
        return null;
    }

    /**
     * Chooses one of the text and URL extras and puts it on the shared clipboard. With both
     * present, the user picks one; with only a URL, the URL is used; otherwise the text extra is
     * used as is, even if null.
     */
    private void copyText(Intent intent) {
        try {
            final String textExtra = intent.getStringExtra("com.fenvolia.EXTRA_TEXT");
            final String urlExtra = intent.getStringExtra("com.fenvolia.EXTRA_URL");
            String text = textExtra;
            if (Util.isNotEmpty(urlExtra) && Util.isNotEmpty(textExtra)) {
                // blockingGet holds the worker thread until the chooser, hosted by the activity
                // RxTask supplies, returns a selection.
                text = (String) RxTask.fromFunction(activityBlankRx -> {
                    Util.collapseStatusBar();
                    return DialogRx.showChoices((ActivityBlankRx) activityBlankRx, "Select Text to Copy", true, Arrays.asList(textExtra, urlExtra), s -> new PickerItem((String) s, (String) s, null));
                }).blockingGet();
            } else if (Util.isNotEmpty(urlExtra)) {
                text = urlExtra;
            }
            DeviceUtil.setSharedText(text, true);
        } catch (Exception e) {
            // Any failure, including one from the chooser, is passed to DialogRx.handleError
            // instead of escaping the service.
            DialogRx.handleError(e);
        }

    }

    /**
     * Runs the first-run contact and SMS export inside a blank activity; the intent is ignored,
     * and the completion Runnable finishes the activity once the export ends.
     */
    private void syncSms(Intent intent) {
        final AppCompatActivityBlank activity = AppCompatActivityBlank.getActivity(Join.getInstance());
        SMSDB.exportContactsAndSmsesFirstRun(activity, null, null, new Runnable() {
            @Override
            public void run() {
                activity.finish();
            }
        });
    }

    /**
     * Sends a reply to a forwarded SMS through the device that received it, then waits for that
     * device's result broadcast. EXTRA_DATA holds the JSON of the received SMS, which supplies the
     * number, the sender name and the sender device id.
     */
    private void handleReplySms(Intent intent) {
        String data = intent
                .getStringExtra("EXTRA_DATA");
        // Set before any work so the outer finally can finish the prompt activity on every exit,
        // including the early returns.
        ContextWrapper activityBlank = null;
        boolean useReply = false;
        try {
            if (data == null) {
                Util.showToast(null, getString(R.string.error_invalid_data_for_sms));
                return;
            }

            GCMNewSmsReceivedDevice gcmNewSmsReceived = JsonUtils.getGson().fromJson(data, GCMNewSmsReceivedDevice.class);
            String replyText = getReplyText(intent);
            useReply = replyText != null;
            if (useReply) {
                // An inline reply needs no dialog, so the application instance serves as context
                // and there is no activity to finish.
                activityBlank = Join.getInstance();
            } else {
                AppCompatActivityBlank dummyActivity = AppCompatActivityBlank.getActivity(Join.getInstance());
                activityBlank = dummyActivity;
                Util.collapseStatusBar();
                replyText = PromptDialogs.promptText(dummyActivity, MessageFormat.format(getString(R.string.send_sms_to), gcmNewSmsReceived.getName()), gcmNewSmsReceived.getText());
            }

            // Null means the prompt was cancelled or the inline reply was empty; nothing is sent.
            if (replyText == null) {
                return;
            }

            // The random request id ties this push to the result broadcast that comes back for it.
            String requestId = DeviceUtil.generateRandomId();
            Push gcmRequestSendSms = new Push();
            gcmRequestSendSms.setSmsnumber(gcmNewSmsReceived.getNumber());
            gcmRequestSendSms.setSmstext(replyText);
            gcmRequestSendSms.setRequestId(requestId);
            gcmRequestSendSms.setResponseType(Push.RESPONSE_TYPE_PUSH);
            ProgressHelper progressDialog = null;
            try {
                String deviceId = gcmNewSmsReceived.getSenderId();
                String deviceName = DeviceUtil.getDeviceNameById(deviceId);
                if (useReply) {
                    // The progress dialog is shown only on the inline-reply path; on the prompt
                    // path it stays null.
                    progressDialog = ProgressHelper.showProgress(activityBlank, getString(R.string.sending), MessageFormat.format(getString(R.string.sending_sms_to_through_reply), gcmNewSmsReceived.getName(), deviceName));
                }
                // The waiter is registered before the push is sent so a fast result is not missed;
                // it waits at most 10000 ms.
                ReceiverResultWaiter waiter = Util.waitForBroadcast(activityBlank, GCMSmsSentResultDevice.getActionResultId(requestId), 10000);
                BackendClient.sendPushToDeviceId(gcmRequestSendSms, deviceId);
                GCMSmsSentResultDevice gcmSmsSentResult = (GCMSmsSentResultDevice) waiter.getResultObject(GCMSmsSentResultDevice.class);
                if (gcmSmsSentResult.getSuccess()) {
                    Util.showToast(activityBlank, getString(R.string.sms_sent));
                    // The source notification is cancelled only after the remote device reports
                    // success.
                    gcmNewSmsReceived.cancelNotification();
                } else {
                    Util.showToast(activityBlank, MessageFormat.format(getString(R.string.error_sending_sms), gcmSmsSentResult.getErrorMessage()));
                }
            } catch (Exception e) {
                e.printStackTrace();
                Util.showToast(activityBlank, MessageFormat.format(getString(R.string.error_sending_push), e.toString()));
            } finally {
                // The dialog is dismissed whether sending succeeded or failed.
                if (useReply && progressDialog != null) progressDialog.dismiss();
            }
        } finally {
            // The instanceof check makes only the prompt activity get finished; on the
            // inline-reply path activityBlank holds the application instance.
            if (activityBlank != null && activityBlank instanceof Activity)
                ((Activity) activityBlank).finish();
        }

    }

    /**
     * Asks the remote device that posted a mirrored notification to clear it. DEVICE_ID and
     * EXTRA_ACTION_ID are both required, and the method returns quietly when either is missing.
     */
    private void handleNotificationCancel(Intent intent) {
        Join service = Join.getInstance();
        final String deviceId = intent
                .getStringExtra("DEVICE_ID");
        if (deviceId == null) return;
        final String requestId = intent.getStringExtra("EXTRA_ACTION_ID");
        if (requestId == null) return;
        // From API 19, ids that ServiceNotificationIntercept reports as supported are skipped
        // here, so no clear request is sent for them.
        if (AndroidVersion.isAtLeast(19) && ServiceNotificationIntercept.isActionSupported(requestId))
            return;
        final ResponseBase response;
        try {
            // PushSender gets two ways to deliver the request, a direct GCM message and a backend
            // call; which one send() uses is decided inside PushSender.
            PushSender pushSender = new PushSender(Arrays.asList(deviceId)) {
                @Override
                public GCM getDirectGcm() {
                    com.fenvolia.join.request.RequestClearNotification requestClearNotification = new com.fenvolia.join.request.RequestClearNotification();
                    requestClearNotification.setDeviceIds(Arrays.asList(deviceId).toArray(new String[1]));
                    requestClearNotification.setRequestId(requestId);
                    return new GCMNotificationClear(requestClearNotification);
                }

                @Override
                public ResponseBase sendThroughServer(ArrayList deviceIds) {
                    try {
                        return BackendClient.getMessaging().clearNotification(new RequestClearNotification().setDeviceIds(deviceIds).setRequestId(requestId)).execute();
                    } catch (IOException e) {
                        // The checked IOException is rethrown unchanged through a method that
                        // cannot declare it, so the catch below still receives it.
                        throw sneakyThrow(e);
                    }
                }

                // Rethrows the checked exception unchanged so the caller of send() can catch it as IOException.
                @SuppressWarnings("unchecked")
                private <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
                    throw (T) thrown;
                }
            };
            response = pushSender.send();
            // A null response has no error text, so "unknown error" fills the message.
            if (response == null) {
                Util.showToast(service, MessageFormat.format(getString(R.string.error_clearing_notification), "unknown error"));
                return;
            }
            if (!response.getSuccess()) {
                Util.showToast(service, MessageFormat.format(getString(R.string.error_clearing_notification), response.getErrorMessage()));
                return;
            }
            return;
        } catch (IOException e) {
            e.printStackTrace();
            Util.showToast(service, MessageFormat.format(getString(R.string.error_clearing_notification), e.toString()));
            return;
        }
    }

    /**
     * Opens a share for the text and URL extras, plus EXTRA_DESCRIPTION as the subject and at most
     * one attached file.
     */
    private void handleShareText(Intent intent) {
        String text = intent.getStringExtra("com.fenvolia.EXTRA_TEXT");
        String url = intent.getStringExtra("com.fenvolia.EXTRA_URL");

        // The URL is appended on its own line unless it equals the text; without text it is used alone.
        if (url != null && !url.equals(text)) {
            text = text == null ? url : text + "\n" + url;
        }
        String subject = intent.getStringExtra("com.fenvolia.EXTRA_DESCRIPTION");
        String filePathsString = intent.getStringExtra("com.fenvolia.EXTRA_FILES");
        String filePath = null;
        // EXTRA_FILES is split into a list, and a file is attached only when it holds exactly one
        // path; with two or more paths, no file is attached at all.
        if (filePathsString != null) {
            ArrayList<String> filePaths = Util.splitToList(filePathsString);
            if (filePaths.size() == 1) {
                filePath = filePaths.get(0);
            }
        }
        Util.shareText(this, null, subject, text, filePath, true);
        Util.collapseStatusBar();
    }

    /**
     * Triggers an action of a notification mirrored from a remote device through the backend, or
     * opens a local SMS compose screen for the special SMS action.
     */
    private void handleNotificationAction(Intent intent) {
        Join service = Join.getInstance();
        final String deviceIdForAction = intent
                .getStringExtra("DEVICE_ID");
        if (deviceIdForAction == null) return;
        final String actionId = intent.getStringExtra("EXTRA_ACTION_ID");
        if (actionId == null) return;
        // SMS_ACTION_ID does not go to the backend: the originating device is stored as the push
        // token and an SMS screen for the number in EXTRA_DATA is started from this service.
        if (actionId.equals("SMS_ACTION_ID")) {
            DeviceUtil.setPushToken(deviceIdForAction);
            Intent smsMessage = DeviceUtil.getSmsIntentForNumber(intent.getStringExtra("EXTRA_DATA"));
            smsMessage.setFlags(0x10000000);
            startActivity(smsMessage);
            Util.collapseStatusBar();
            return;
        }
        boolean isReply = intent.getBooleanExtra("EXTRA_IS_REPLY", false);

        RequestNotificationAction requestNotificationAction = new RequestNotificationAction();
        requestNotificationAction.setActionId(actionId);
        com.fenvolia.join.request.Notification gcmNewNotification = null;
        String text = null;
        AppCompatActivityBlank activityForProgress = null;
        // For reply actions, EXTRA_NOTIFICATION carries the notification's JSON, which supplies
        // the prompt's title, app name, text and icon and the id cancelled at the end.
        if (isReply) {
            try {
                String notificationData = intent.getStringExtra("EXTRA_NOTIFICATION");
                gcmNewNotification = JsonUtils.getGson().fromJson(notificationData, com.fenvolia.join.request.Notification.class);
                // Inline reply text is used when present; otherwise a prompt with the
                // notification's icon is shown in a blank activity.
                if (RemoteInput.getResultsFromIntent(intent) != null) {
                    text = getReplyText(intent);
                } else {
                    Util.collapseStatusBar();
                    activityForProgress = AppCompatActivityBlank.getActivity(service);
                    if (activityForProgress == null) {
                        Util.showToast(App.getContext(), getString(R.string.cant_create_activity_for_join));
                        return;
                    }
                    Bitmap icon = null;
                    BitmapDrawable iconDrawable = null;
                    String iconData = gcmNewNotification.getIconData();
                    icon = ImageManager.getBitmapFromBase64(iconData);
                    if (icon != null) {
                        // The base64 icon is decoded, made circular and resized to a 48 dp square,
                        // for example 144 px on a screen with a density factor of 3.
                        Integer size = DpConverter.dpToPx(service, 48);
                        icon = ImageManager.resize(ImageManager.makeCircle(icon), size, size);
                        iconDrawable = new BitmapDrawable(getResources(), icon);
                    }
                    text = PromptDialogs.promptTextWithIcon(activityForProgress, MessageFormat.format(getString(R.string.reply_to_notification), gcmNewNotification.getTitle(), gcmNewNotification.getAppName()),
                            gcmNewNotification.getText(), null, iconDrawable);
                    // A cancelled prompt returns before anything is sent, and the finally still
                    // finishes the activity.
                    if (text == null) return;
                }
            } finally {
                if (activityForProgress != null) {
                    activityForProgress.finish();
                }
            }
        }
        // Text stays null for plain actions, and that null later selects the "action was sent"
        // message instead of "reply was sent".
        requestNotificationAction.setText(text);
        requestNotificationAction.setDeviceId(deviceIdForAction);
        try {
            ResponseBase response = BackendClient.getMessaging().doNotificationAction(requestNotificationAction).execute();
            if (response == null) {
                Util.showToast(service, MessageFormat.format(getString(R.string.error_doing_notification_action), "unknown error"));
                return;
            }
            if (!response.getSuccess()) {
                Util.showToast(service, MessageFormat.format(getString(R.string.error_doing_notification_action), response.getErrorMessage()));
                return;
            }

            if (text != null) {
                Util.showMessage(service, getString(R.string.reply_was_sent));
            } else {
                Util.showMessage(service, getString(R.string.action_was_sent));
            }
        } catch (IOException e) {
            e.printStackTrace();
            Util.showToast(service, MessageFormat.format(getString(R.string.error_doing_notification_action), e.toString()));
        } finally {
            // The parsed notification is cancelled locally on every exit from the request,
            // including failures.
            if (gcmNewNotification != null) NotificationInfo.cancelNotification(service, gcmNewNotification.getId());
        }
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent != null) {
            String action = intent.getAction();
            // Actions not listed are ignored.
            switch (action) {
                case "ACTION_NOTIFICATION_ACTION":
                    handleNotificationAction(intent);
                    break;
                case "ACTION_NOTIFICATION_CANCEL":
                    handleNotificationCancel(intent);
                    break;
                case "ACTION_REPLY_SMS":
                    handleReplySms(intent);
                    break;
                case "ACTION_SYNC_SMS":
                    syncSms(intent);
                    break;
                case "com.fenvolia.ACTION_SHARE_TEXT":
                    handleShareText(intent);
                    break;
                case "com.fenvolia.ACTION_COPY_TEXT":
                    copyText(intent);
                    break;
            }
        }
    }
}
