package com.fenvolia.gcm.messaging;

import java.io.UnsupportedEncodingException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.location.Location;
import android.net.Uri;

import com.fenvolia.common.App;
import com.fenvolia.common.LocationRequester;
import com.fenvolia.common.TextSpeaker;
import com.fenvolia.common.UriUtil;
import com.fenvolia.join.drive.v2.DownloadFileArgs;
import com.fenvolia.join.drive.v2.DriveFiles2;
import com.fenvolia.join.drive.v2.QueryInfoUrl;
import com.fenvolia.common.Util;
import com.fenvolia.common.tasker.Command;
import com.fenvolia.common8.MediaNotificationInfo;
import com.fenvolia.common8.NotificationInfo;
import com.fenvolia.join.activity.ActivityFind;
import com.fenvolia.join.activity.ActivityOpenUrl;
import com.fenvolia.join.backend.requestfile.model.ResponseFile;
import com.fenvolia.join.drive.Push;
import com.fenvolia.join.drive.v2.ActionFireResultUpload;
import com.fenvolia.join.jobs.push.JobAddPushAndUploadPushHistoryToOwnDevice;
import com.fenvolia.join.push.unique.UniquePush;
import com.fenvolia.join.request.RequestFile;
import com.fenvolia.join.service.IntentServiceDismissPushNotification;
import com.fenvolia.join.service.ServiceNotificationIntercept;
import com.fenvolia.join.tasker.receivedpush.LastReceivedPush;
import com.fenvolia.join.tasker.receivedpush.PushTasker;
import com.fenvolia.join.util.ActivityLogger;
import com.fenvolia.join.util.DeviceUtil;
import com.fenvolia.join.util.Join;

import app.backend.BackendClient;
import app.notification.reply.JoinNotificationBuilder;
import app.rx.RxExtensionsKt;
import kotlin.Unit;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeoutException;

/**
 * Acts on a Push received from another device: clipboard, SMS, volumes, ringing, location, speech,
 * apps, links, files and the notification that shows what came in.
 */
public class GCMPushDevice extends GCMPush {
    /**
     * The text of the push the receive test sends to this device.
     */
    private static final String TEST_PUSH_TEXT = "###Testing Join###";
    private static final String ACTION_RECEIVE_TEST_PUSH = "ACTION_RECEIVE_TEST_PUSH";
    private static final int LOCATION_TIMEOUT_MILLIS = 60000;

    public GCMPushDevice(Push push) {
        super(push);
    }

    /**
     * Answers a push that asked for its result as a file: the uploaded file goes back to the
     * sender under the push's request id.
     */
    public static com.fenvolia.join.backend.requestfile.model.ResponseBase respondWithFile(ActionFireResultUpload upload, Push push, String description) throws IOException {
        RequestFile request = new RequestFile();
        request.setRequestId(push.getRequestId());
        request.setSenderId(push.getSenderId());
        request.setSenderAccount(push.getSenderAccount());
        return respondWithFile(upload, request, description);
    }

    /**
     * Answers the request with the uploaded file, or with why there is none.
     */
    public static com.fenvolia.join.backend.requestfile.model.ResponseBase respondWithFile(ActionFireResultUpload upload, RequestFile request, String description) throws IOException {
        ActivityLogger.logPush("Responding with " + description + " file to " + DeviceUtil.getDeviceNameById(request.getSenderId()));
        ResponseFile responseFile = new ResponseFile();
        if (upload != null && upload.success) {
            responseFile.setDownloadUrl(upload.getDownloadUrl());
            responseFile.setFileId(upload.getFileId());
        } else {
            responseFile.setErrorMessage(upload != null ? upload.errorMessage : "Couldn't upload " + description);
        }
        return BackendClient.respondToFile(responseFile, request);
    }

    @Override
    public void execute() throws UnsupportedEncodingException {
        Push push = getPush();
        if (push == null)
            return;
        // The same push can arrive by more than one route.
        String id = push.getId();
        if (id != null && UniquePush.wasPushedBefore(id))
            return;
        decrypt(push);
        Context context = Join.getInstance();
        if (TEST_PUSH_TEXT.equals(push.getText())) {
            context.sendBroadcast(new Intent(ACTION_RECEIVE_TEST_PUSH));
            return;
        }
        ActivityLogger.logPush("Received push from " + DeviceUtil.getDeviceNameById(push.getSenderId()));
        LastReceivedPush.setLastReceivedCommand(context, new PushTasker(push));
        App.getJobManager().addJobInBackground(new JobAddPushAndUploadPushHistoryToOwnDevice(push));

        if (push.getClipboard() != null)
            DeviceUtil.setSharedText(push.getClipboard(), true);
        if (Util.isNotEmpty(push.getSmsnumber()) || Util.isNotEmpty(push.getSmscontactname()))
            DeviceUtil.sendSmsFromPush(push, push.getSmsnumber(), push.getSmstext(), push.getSmscontactname());
        if (push.getInterruptionFilter() != null || push.getMediaVolume() != null || push.getAlarmVolume() != null || push.getRingVolume() != null) {
            new GCMChangeSettingDevice()
                    .setInterruptionFilter(push.getInterruptionFilter())
                    .setMediaVolume(push.getMediaVolume())
                    .setAlarmVolume(push.getAlarmVolume())
                    .setRingVolume(push.getRingVolume())
                    .execute();
        }
        if (push.getFind())
            find(context);
        // Waiting for a fix takes up to a minute: not on the thread that handles the pushes.
        if (push.getLocation())
            RxExtensionsKt.runInBackground(() -> { sendLocation(context, push); return Unit.INSTANCE; });
        if (Util.isNotEmpty(push.getSay()))
            new TextSpeaker(context, push.getSay(), push.getLanguage(), null, null);
        if (push.getPlaypause() || push.getPlay() || push.getPause() || push.getNext() || push.getBack())
            controlMedia(context, push);
        if (Util.isNotEmpty(push.getAppPackage()))
            openApp(context, push.getAppPackage());
        else if (Util.isNotEmpty(push.getApp()))
            openApp(context, packageNamed(context, push.getApp()));
        if (push.getText() != null && DeviceUtil.getAutoCommandFlag())
            Command.sendCommandToAutoApps(context, push.getText());
        if (Push.isNotEmpty(push.getFiles()))
            downloadFiles(push);
        if (hasSomethingToShow(push))
            notify(context, push);
    }

    /**
     * Files that come as Drive links are downloaded to this device, and the push then names the local copies,
     * which its notification offers. A file that can't be downloaded stays a link.
     */
    private static void downloadFiles(Push push) {
        String[] files = push.getFiles();
        for (int i = 0; i < files.length; i++) {
            if (files[i] == null || !files[i].startsWith("http")) continue;
            try {
                files[i] = new DriveFiles2().getFile(new DownloadFileArgs(new QueryInfoUrl(files[i]), "Files")).blockingGet().getAbsolutePath();
            } catch (RuntimeException e) {
                ActivityLogger.logPush("Couldn't download " + files[i] + ": " + e);
            }
        }
    }

    /**
     * The sender encrypts the texts with the account's password; texts that aren't encrypted stay
     * as they are.
     */
    private static void decrypt(Push push) {
        String password = DeviceUtil.getPasswordForAccount(push.getSenderAccount());
        if (password == null)
            return;
        push.setText(DeviceUtil.decryptSafely(push.getText(), password));
        push.setUrl(DeviceUtil.decryptSafely(push.getUrl(), password));
        push.setSmsnumber(DeviceUtil.decryptSafely(push.getSmsnumber(), password));
        push.setSmstext(DeviceUtil.decryptSafely(push.getSmstext(), password));
        push.setClipboard(DeviceUtil.decryptSafely(push.getClipboard(), password));
        push.setFile(DeviceUtil.decryptSafely(push.getFile(), password));
        push.setFiles(DeviceUtil.decryptArray(push.getFiles(), password));
        push.setWallpaper(DeviceUtil.decryptSafely(push.getWallpaper(), password));
    }

    private static void find(Context context) {
        Intent intent = new Intent(context, ActivityFind.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Plays, pauses or skips on the media session of the media notification posted last.
     */
    private static void controlMedia(Context context, Push push) {
        MediaNotificationInfo media = null;
        for (JoinNotificationBuilder notification : ServiceNotificationIntercept.getInterceptedNotifications()) {
            MediaNotificationInfo info = new MediaNotificationInfo(context, notification.getStatusBarNotification());
            if (info.hasMediaSession())
                media = info;
        }
        if (media == null) {
            ActivityLogger.logPush("No media to control");
            return;
        }
        if (push.getPlaypause())
            media.togglePlayPause();
        if (push.getPlay())
            media.play();
        if (push.getPause())
            media.pause();
        if (push.getNext())
            media.skipToNext();
        if (push.getBack())
            media.skipToPrevious();
    }

    /**
     * The location goes back to the sender, tagged with the request id so a waiting Tasker action
     * gets it.
     */
    private static void sendLocation(Context context, Push push) {
        String senderId = push.getSenderId();
        if (senderId == null)
            return;
        try {
            Location location = LocationRequester.getLocation(context, 100, LOCATION_TIMEOUT_MILLIS);
            if (location == null) {
                ActivityLogger.logPush("Couldn't get location to send");
                return;
            }
            GCMLocation gcmLocation = new GCMLocation(location.getLatitude(), location.getLongitude(), location.getAccuracy())
                    .setRequestId(push.getRequestId())
                    .setForTasker(push.getFromTasker());
            BackendClient.sendGcmToIds(gcmLocation, senderId);
        } catch (TimeoutException e) {
            ActivityLogger.logPush("Timed out getting location to send");
        }
    }

    private static void openApp(Context context, String appPackage) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(appPackage);
        if (intent == null) {
            ActivityLogger.logPush("App to open is not installed: " + appPackage);
            return;
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * The package of the installed app whose launcher name is the given one, ignoring case; the
     * name itself when none is.
     */
    private static String packageNamed(Context context, String name) {
        PackageManager packageManager = context.getPackageManager();
        for (ResolveInfo app : packageManager.queryIntentActivities(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER), 0)) {
            if (name.equalsIgnoreCase(String.valueOf(app.loadLabel(packageManager))))
                return app.activityInfo.packageName;
        }
        return name;
    }

    private static boolean hasSomethingToShow(Push push) {
        return Push.isNotEmpty(push.getTitle(), push.getText(), push.getUrl(), push.getFile(), push.getWallpaper()) || Push.isNotEmpty(push.getFiles());
    }

    /**
     * Shows what came in; touching it opens the link or the first file.
     */
    private static void notify(Context context, Push push) {
        String title = push.getTitle();
        if (title == null)
            title = DeviceUtil.getDeviceNameById(push.getSenderId());
        String text = push.getText();
        String link = push.getUrl();
        if (link == null)
            link = push.getFile();
        String[] files = push.getFiles();
        if (link == null && files != null && files.length > 0)
            link = files[0];
        if (text == null)
            text = link;
        String id = push.getId() != null ? push.getId() : DeviceUtil.generateRandomId();
        NotificationInfo notificationInfo = DeviceUtil.newNotificationInfo()
                .setId(id)
                .setTitle(title)
                .setText(text)
                .setStatusBarIcon(com.fenvolia.join.R.drawable.ic_stat_join)
                .setDismissOnTouch(push.getDismissOnTouch())
                .setChannelId("pushes").setChannelName("Pushes").setChannelDescription("Pushes received from other devices");
        if (link != null) {
            // A link opens through ActivityOpenUrl, which dismisses the notification when the push asks and tells of a link that nothing opens.
            Intent intent = link.startsWith("/") ? new Intent(Intent.ACTION_VIEW, UriUtil.getUriForFile(new File(link)))
                    : new Intent(context, ActivityOpenUrl.class).setData(Uri.parse(link)).putExtra("com.fenvolia.join.EXTRA_DISMISS_ON_TOUCH", push.getDismissOnTouch())
                    .putExtra(IntentServiceDismissPushNotification.notificationIdExtraKey, id);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            notificationInfo.setAction(intent).setActionIntentType(NotificationInfo.NotificationInfoActionType.Activity);
        }
        DeviceUtil.setSoundFromPush(notificationInfo, push);
        notificationInfo.notifyAutomaticType();
    }
}
