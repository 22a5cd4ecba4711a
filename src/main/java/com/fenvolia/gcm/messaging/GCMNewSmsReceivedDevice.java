/*
 * Turns a received SMS or MMS message into a local notification and then announces it. execute
 * builds a reply intent carrying this object as JSON, an activity intent that opens the message
 * thread, and a NotificationInfo that may also get a delete action, contact photo, MMS picture and
 * device subtext, depending on settings and data. After the notification is shown, it posts an
 * SMSReceived event and queues two background jobs. execute and cancelNotification use the same
 * id, senderId followed by number, so cancelNotification reaches the notification that execute
 * showed.
 */
package com.fenvolia.gcm.messaging;

import android.content.Intent;

import com.birbit.android.jobqueue.JobManager;
import com.fenvolia.common.App;
import com.fenvolia.common.JsonUtils;
import com.fenvolia.common.Util;
import com.fenvolia.common.web.ImageManager;
import com.fenvolia.common8.NotificationInfo;
import com.fenvolia.join.R;
import com.fenvolia.join.drive.v2.DownloadFileArgs;
import com.fenvolia.join.drive.v2.DriveFiles2;
import com.fenvolia.join.drive.v2.QueryInfoFileName;
import com.fenvolia.join.jobs.files.JobUploadMmsAttachment;
import com.fenvolia.join.jobs.sms.get.JobContacSMSGetter;
import com.fenvolia.join.jobs.sms.get.JobContactInfoGetter;
import com.fenvolia.join.jobs.sms.get.SMSReceived;
import com.fenvolia.join.service.IntentServiceDismissPushNotification;
import com.fenvolia.join.service.IntentServiceHandleNotificationActions;
import com.fenvolia.join.sms.ui.thread.ActivitySmsMessages;
import com.fenvolia.join.util.ActivityLogger;
import com.fenvolia.join.util.DeviceUtil;
import com.fenvolia.join.util.Join;

import java.text.MessageFormat;

import org.greenrobot.eventbus.EventBus;

public class GCMNewSmsReceivedDevice extends GCMNewSmsReceived {
    public static final String SMSREPLY = "smsreply";

    public GCMNewSmsReceivedDevice(String senderId, String number, String text, String name, Long date, String photo, Boolean mms, String attachmentPartId, String threadId) {
        super(senderId, number, text, name, date, photo, mms, attachmentPartId, threadId);
    }

    /**
     * Joins the two strings with no separator: sender "abc" and number "123" give "abc123". A null
     * part becomes the text "null".
     */
    public static String getNotificationId(String senderId, String number) {
        return senderId + number;
    }

    @Override
    public void execute() {
        // When this check is true the method returns at once, showing nothing and queuing no jobs.
        if (DeviceUtil.checkTrialNotification()) return;

        // May be null; the subtext further down is set only when a name is found.
        final String deviceName = DeviceUtil.getDeviceNameById(getSenderId());

        Join join = Join.getInstance();
        Intent i = new Intent(join, IntentServiceHandleNotificationActions.class);
        i.setAction("ACTION_REPLY_SMS");
        // The whole message goes into the extra as Gson JSON, so every field of this object
        // travels with the reply action.
        i.putExtra("EXTRA_DATA", JsonUtils.getGson().toJson(this));


        Intent activitySmsMessagesIntent = new Intent(join, ActivitySmsMessages.class);
        activitySmsMessagesIntent.putExtra("DEVICE_ID", getSenderId());
        activitySmsMessagesIntent.putExtra("EXTRA_NUMBER", getNumber());
        activitySmsMessagesIntent.putExtra("EXTRA_TEXT", getText());
        // NEW_TASK lets the activity start from a context that is not an activity; NO_HISTORY
        // keeps it off the back stack once the user leaves.
        activitySmsMessagesIntent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_TASK);
        NotificationInfo notificationInfo = DeviceUtil.newNotificationInfo()
                .setId(getNotificationId())
                .setPriority(2)
                .setIconResource(R.drawable.ic_notification_sms)
                .setStatusBarIcon(R.drawable.ic_stat_sms)
                .setTitle(MessageFormat.format(Join.getInstance().getString(R.string.sms_from_contact), getName()))
                .setText(getText())
                .setAction(activitySmsMessagesIntent)
                .setActionIntentType(NotificationInfo.NotificationInfoActionType.Activity)
                .setChannelId("sms").setChannelName("SMS").setChannelDescription("SMS Notifications");
        // Only with auto sync on does dismissing the notification fire a service intent tied to
        // the same notification id.
        if (DeviceUtil.getAutoSyncFlag()) {
            notificationInfo
                    .setActionDelete(IntentServiceDismissPushNotification.createDismissIntent(notificationInfo, getNotificationId()))
                    .setDeleteIntentType(NotificationInfo.NotificationInfoActionType.Service);
        }
        String attachmentPartId = getAttachmentPartId();
        String photo = getPhoto();
        boolean hasPhoto = Util.isNotEmpty(photo);
        if (hasPhoto) {
            // The photo value goes to ImageManager.getImage, and the result is cropped to a circle
            // for the large icon.
            notificationInfo.setLargeIconBitmap(ImageManager.makeCircle(ImageManager.getImage(join, photo)));
        }
        // blockingGet holds the calling thread until the attachment's file path resolves.
        if (Util.isNotEmpty(attachmentPartId)) {
            final DriveFiles2 driveFiles2 = new DriveFiles2();
            final String mmsUploadFileName = JobUploadMmsAttachment.getMmsUploadName(attachmentPartId);
            try {
                final DownloadFileArgs args = new DownloadFileArgs(new QueryInfoFileName(mmsUploadFileName, false), "MMS");
                notificationInfo.setPictureFileName(driveFiles2.getFilePath(args).blockingGet());
            } catch (Exception e) {
                ActivityLogger.logMms("Error downloading attachment: " + e.toString(), false);
            }
        }
        DeviceUtil.addNotificationAction(notificationInfo, i);
        DeviceUtil.setDefaultSound(notificationInfo);
        if (deviceName != null) {
            notificationInfo.setSubText(MessageFormat.format(Join.getInstance().getString(R.string.device_name_android), deviceName));
        }
        notificationInfo.notifyAutomaticType();
        // The event is posted after the notification is shown. The two jobs are queued in the
        // background, so execute does not wait for them.
        EventBus.getDefault().post(new SMSReceived(this));
        JobManager jobManager = App.getJobManager();
        jobManager.addJobInBackground(new JobContacSMSGetter(false, getSenderId(), getNumber(), getName()));
        jobManager.addJobInBackground(new JobContactInfoGetter(false, getSenderId()));
    }

    /**
     * Reaches the notification only if sender id and number still match the values execute used.
     */
    public void cancelNotification() {
        NotificationInfo.cancelNotification(Join.getInstance(), getNotificationId());
    }

    private String getNotificationId() {
        String number = getNumber();
        return getNotificationId(getSenderId(), number);
    }

}
