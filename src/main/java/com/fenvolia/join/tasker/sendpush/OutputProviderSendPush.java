/*
 * Sends a Join push, built from a Tasker action's input, to one or more devices, then turns any
 * replies into Tasker output. Targets come from an explicit device id, else from device names via
 * the helper class, else from the raw push device list. The push fields are then filled from the
 * input, with wallpaper and local files resolved through FilePathResolver first. For location,
 * screenshot, screen capture, SMS and request-id replies, broadcast waiters are set up before the
 * file requests and pushes go out, and are read afterwards into an OutputSendPush. Failures
 * surface as a TaskerDynamicExecutionException.
 */
package com.fenvolia.join.tasker.sendpush;

import kotlin.Pair;

import com.fenvolia.common.Predicates;
import com.fenvolia.common.ReceiverResultWaiter;
import com.fenvolia.common.Util;
import com.fenvolia.common.tasker.dynamic.TaskerDynamicExecutionException;
import com.fenvolia.common.tasker.dynamic.TaskerDynamicOutputProvider;
import com.fenvolia.gcm.messaging.GCMLocation;
import com.fenvolia.gcm.messaging.GCMRespondFileDevice;
import com.fenvolia.gcm.messaging.GCMSmsSentResult;
import com.fenvolia.join.backend.messaging.model.ResponseBase;
import com.fenvolia.join.backend.requestfile.model.ResponseFile;
import com.fenvolia.join.device.DeviceApp;
import com.fenvolia.join.device.DevicesApp;
import com.fenvolia.join.drive.Push;
import com.fenvolia.join.drive.v2.DownloadFileArgs;
import com.fenvolia.join.drive.v2.DriveFiles2;
import com.fenvolia.join.drive.v2.QueryInfoUrl;
import com.fenvolia.join.drive.v2.UploadArgs2UserFile;
import com.fenvolia.join.drive.v2.UploadContentFilePath;
import com.fenvolia.join.files.FileSource;
import com.fenvolia.join.files.UploadFileArgs;
import com.fenvolia.join.files.FilePathResolver;
import com.fenvolia.join.floatingview.ClipboardBubbleSender;
import com.fenvolia.join.tasker.intent.IntentSendPush;
import com.fenvolia.join.tasker.receivedpush.PushTasker;
import com.fenvolia.join.util.Join;
import com.fenvolia.join.util.DeviceUtil;
import com.fenvolia.join.AppSettings;
import com.fenvolia.join.R;
import app.backend.BackendClient;

import util.function.Transformer;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeoutException;

public class OutputProviderSendPush extends TaskerDynamicOutputProvider<InputSendPush,IntentSendPush> {
    @Override
    public OutputSendPush execute(InputSendPush input) {
        try {
            DevicesApp devices = DeviceUtil.getDevices();
            DevicesApp devicesFound = new DevicesApp();
            // A device id, when set, takes precedence over device names. An id that is not in the
            // device list leaves devicesFound empty, which falls through to the raw push device
            // list below.
            String deviceId = input.getAdvancedSettings().getDeviceId();
            if (deviceId != null) {
                DeviceApp deviceById = devices.get(deviceId);
                if (deviceById != null)
                    devicesFound.add(deviceById);
            } else {
                devicesFound.addAll(OutputProviderSendPushHelperKt.getDevicesFromDeviceNames(this, devices, input.getAdvancedSettings().getDeviceName()));
            }

            // pushDevices holds the ids of the matched devices, and these ids are what the push is
            // actually sent to.
            ArrayList<String> pushDevices = Predicates.filterList(Join.getInstance(), devicesFound, (Transformer<DeviceApp, String>) DeviceApp::getDeviceId);

            // Fallback when neither the id nor the names matched: every entry of the raw list
            // becomes a target even if it is not a known device, but only known ones join
            // devicesFound, so deviceIds below can be shorter than pushDevices.
            if (pushDevices.size() == 0) {
                pushDevices.addAll(Util.splitToList(input.getPushDevices()));
                for (String id : pushDevices) {
                    DeviceApp deviceById = DeviceUtil.getDeviceById(id);
                    if (deviceById != null)
                        devicesFound.add(deviceById);
                }
            }
            final ClipboardBubbleSender clipSender;
            String clipboardBubbleText = input.getClipboardBubble();
            if (Util.isNotEmpty(clipboardBubbleText)) {
                clipSender = new ClipboardBubbleSender(Join.getInstance(), clipboardBubbleText);
                clipSender.show();
                // Dismiss the clipboard bubble after 5 seconds
                new Thread() {
                    @Override
                    public void run() {
                        try {
                            // An interrupt only cuts the wait short; the bubble is still dismissed
                            // afterwards.
                            Thread.sleep(5000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        clipSender.dismiss();
                    }
                }.start();
            } else
                clipSender = null;
            // With no targets, a clipboard bubble alone still counts as success and returns an
            // output holding only an empty PushTasker; without a bubble the action fails.
            if (pushDevices.size() <= 0)
                if (Util.isEmpty(clipboardBubbleText))
                    throw new TaskerDynamicExecutionException("No devices to send to");
                else
                    return new OutputSendPush(null, null, null, new PushTasker(new Push()), null, null);
            InputSendPushDesktop desktopSettingsSettings = input.getDesktopSettingsSettings();
            Push push = new Push();
            // The command fields are copied only when the desktop command-line option is on.
            if (desktopSettingsSettings.getCommandLine()) {
                push.setCommandLine(true);
                push.setCommandName(desktopSettingsSettings.getCommandName());
                push.setCommandResponse(desktopSettingsSettings.getCommandResponse());
            }
            String text = input.getText();
            if (Util.isNotEmpty(text)) {
                boolean sendCustomMessage = input.getAdvancedSettings().getSendCustomMessage();
                // The prefix is added only to non-empty text, and only when the custom-message
                // setting is on.
                if (sendCustomMessage) {
                    text = "=:=" + text;
                }
                push.setText(text);
            }
            String title = input.getTitle();
            if (Util.isNotEmpty(title))
                push.setTitle(title);
            String imageIcon = input.getImageIconNotification();
            if (Util.isNotEmpty(imageIcon)) {
                push.setIcon(imageIcon);
            }
            String imageIconNotificationSmall = input.getImageIconNotificationSmall();
            if (Util.isNotEmpty(imageIconNotificationSmall)) {
                push.setSmallicon(imageIconNotificationSmall);
            }
            OutputProviderSendPushHelperKt.handleNotificationSettings(this, push, input.getNotificationSettingsSettings());
            // Unlike the neighbouring fields, the URL is set without an emptiness check, always
            // passing through normalizeUrl.
            push.setUrl(Util.normalizeUrl(input.getUrl()));
            String smsNumber = input.getSmsSettings().getSmsnumber();
            String smsText = input.getSmsSettings().getSmstext();
            // An SMS is sent only when both number and text are present; haveSms also decides
            // below whether an SMS result is awaited.
            boolean haveSms = Util.isNotEmpty(smsNumber) && Util.isNotEmpty(smsText);
            if (haveSms) {
                push.setSmsnumber(smsNumber);
                push.setSmstext(smsText);
            }
            String clipboardText = input.getClipboard();
            if (Util.isNotEmpty(clipboardText))
                push.setClipboard(clipboardText);

            if (input.getFind())
                push.setFind(true);

            String sayText = input.getSaySettings().getSayText();
            if (Util.isNotEmpty(sayText)) {
                push.setSay(sayText);
                push.setLanguage(input.getSaySettings().getSayLanguage());
            }

            push.setApp(input.getAppSettings().getAppName());
            push.setAppPackage(input.getAppSettings().getAppPackage());

            String wallpaper = input.getWallpaper();
            // deviceIds lists the devices that uploaded wallpaper and files are given to. It comes
            // from devicesFound, not pushDevices.
            String[] deviceIds = (String[]) Predicates.filterCollectionSafe(devicesFound, (Transformer<DeviceApp, String>) DeviceApp::getDeviceId).toArray(new String[0]);
            String folderName = Join.getInstance().getString(R.string.tasker_files_folder_name);
            if (Util.isNotEmpty(wallpaper)) {
                UploadArgs2UserFile wallpaperArgs = new UploadArgs2UserFile(new UploadContentFilePath(wallpaper, "wallpaper"), folderName, deviceIds);
                // Only the first resolved file is used. If none resolves, the wallpaper is left
                // unset and the push still goes out.
                ResponseFile filePath = FilePathResolver.create(new UploadFileArgs(wallpaperArgs, deviceIds)).provideFirst();
                if (filePath != null)
                    push.setWallpaper(filePath.getViewUrl());
            }
            String filesText = input.getFiles();
            String localApps = input.getSendLocalApp();
            boolean filesSet = Util.isNotEmpty(filesText);
            boolean localAppsSet = Util.isNotEmpty(localApps);
            ArrayList<String> files = new ArrayList<>();
            if (filesSet || localAppsSet) {
                if (filesSet)
                    files.addAll(Util.splitToList(filesText));
                if (localAppsSet)
                    files.addAll(AppSettings.getApkPathsForPackages(localApps));
                // Web addresses pass through as they are, while local files are resolved by
                // FilePathResolver. The result lists local paths first and URLs after, so [an http
                // entry, /sdcard/a.jpg] becomes [path of a.jpg, the http entry].
                Pair filePartition = OutputProviderSendPushHelperKt.partitionWebFiles(files);
                List<String> urls = (List<String>) filePartition.getFirst();
                List<String> localFiles = (List<String>) filePartition.getSecond();
                List<String> paths = FilePathResolver.create(new FileSource(localFiles, folderName, deviceIds)).providePaths();
                ArrayList<String> allFiles = new ArrayList<>();
                allFiles.addAll(paths);
                allFiles.addAll(urls);
                push.setFiles(allFiles.toArray(new String[files.size()]));
            }
            Boolean location = input.getLocation();
            if (location)
                push.setLocation(true);

            push.setFromTasker(true);
            // A request id means the caller wants to wait for the target's reply. Otherwise the
            // response id, or a random one, only tags the push. The chosen id also names the
            // location and SMS reply actions and the screenshot request.
            String responseId = input.getAdvancedSettings().getRequestId();
            boolean waitForId = responseId != null;
            if (responseId == null) {
                responseId = input.getAdvancedSettings().getResponseId();
                if (responseId == null)
                    responseId = DeviceUtil.generateRandomId();
            }
            push.setRequestId(responseId);
            push.setResponseType(Push.RESPONSE_TYPE_PUSH);
            // Only the first target is asked for files and listened to for the request-id reply,
            // with every "TASKER" substring removed, e.g. "TASKERabc" becomes "abc".
            String deviceIdForTasker = pushDevices.get(0);
            if (deviceIdForTasker.contains("TASKER"))
                deviceIdForTasker = deviceIdForTasker.replace("TASKER", "");
            Boolean requestScreenshot = input.getScreenshot();
            InputSendPush.ScreenCapture screenCapture = input.getScreenCaptureEnum();
            String screenCaptureRequestId = responseId + "SCREENCAPTURE";
            ResponseBase result = null;
            GCMLocation gcmLocation;
            GCMSmsSentResult gcmSmsSentResult;
            PushTasker responsePush;
            String screenshotPath;
            String screencapturePath;
            try {
                // Each waiter gets the remaining budget, because timeElapsed is re-measured from
                // start after each waiter is created. With a timeout of 30000 and 20 ms spent
                // creating the first waiter, the second is given 29980.
                int waitTimeoutInt = input.getTaskerIntent().getTaskerTimeout();
                long start = (new Date()).getTime();
                long timeElapsed = 0;
                ReceiverResultWaiter locationWaiter = null;
                if (location) {
                    locationWaiter = Util.waitForBroadcast(Join.getInstance(), responseId + "ACTION_LOCATION_REPORTED", (int) (long) (waitTimeoutInt - timeElapsed));
                    long end = (new Date()).getTime();
                    timeElapsed = end - start;
                }
                ReceiverResultWaiter screenshotWaiter = null;
                if (requestScreenshot) {
                    screenshotWaiter = Util.waitForBroadcast(Join.getInstance(), DeviceUtil.getFileResponseAction(responseId), (int) (waitTimeoutInt - timeElapsed));
                    long end = (new Date()).getTime();
                    timeElapsed = end - start;
                }
                ReceiverResultWaiter screenCaptureWaiter = null;
                if (screenCapture == InputSendPush.ScreenCapture.ToggleAndWait) {
                    // The capture reply is awaited under its own request id, so it cannot be
                    // confused with the screenshot reply.
                    screenCaptureWaiter = Util.waitForBroadcast(Join.getInstance(), DeviceUtil.getFileResponseAction(screenCaptureRequestId), (int) (waitTimeoutInt - timeElapsed));
                    long end = (new Date()).getTime();
                    timeElapsed = end - start;
                }
                ReceiverResultWaiter smsWaiter = null;
                if (haveSms) {
                    smsWaiter = Util.waitForBroadcast(Join.getInstance(), responseId + "ACTION_SMS_SEND_RESPONSE", (int) (waitTimeoutInt - timeElapsed));
                    long end = (new Date()).getTime();
                    timeElapsed = end - start;
                }
                ReceiverResultWaiter responseWaiter = null;
                if (waitForId) {
                    responseWaiter = Util.waitForBroadcast(Join.getInstance(), deviceIdForTasker + responseId + "ACTION_REQUEST_ID_RESPONSE", (int) (waitTimeoutInt - timeElapsed));
                    long end = (new Date()).getTime();
                    timeElapsed = end - start;
                }
                // The replies are listened for before anything is asked, so a quick one is not missed.
                if (requestScreenshot) {
                    BackendClient.requestFile(deviceIdForTasker, 1, responseId);
                }
                // Any non-null capture mode asks the device for a capture, but only ToggleAndWait
                // has a waiter to collect it.
                if (screenCapture != null) {
                    BackendClient.requestFile(deviceIdForTasker, 2, screenCaptureRequestId);
                }
                // Targets are sent to one after another. The first failure stops the loop with
                // that device's error message, and the devices before it have already received the
                // push.
                for (String selectedDevice : pushDevices) {
                    result = BackendClient.sendPushToDeviceId(push, selectedDevice);
                    if (!result.getSuccess())
                        throw new TaskerDynamicExecutionException(result.getErrorMessage());
                }
                // Replies are read only after every send succeeded. A TimeoutException raised
                // while waiting anywhere in this block becomes the timed-out error below.
                if (screenshotWaiter != null) {
                    GCMRespondFileDevice fileResponse = screenshotWaiter.getResultObject(GCMRespondFileDevice.class);
                    // The reply carries a download URL. The file is fetched into the "Files"
                    // folder, and its local path, returned once blockingGet completes, becomes the
                    // output.
                    screenshotPath = new DriveFiles2().getFilePath(new DownloadFileArgs(new QueryInfoUrl(fileResponse.getResponseFile().getDownloadUrl()), "Files")).blockingGet();
                } else
                    screenshotPath = null;
                if (screenCaptureWaiter != null) {
                    GCMRespondFileDevice fileResponse = screenCaptureWaiter.getResultObject(GCMRespondFileDevice.class);
                    screencapturePath = new DriveFiles2().getFilePath(new DownloadFileArgs(new QueryInfoUrl(fileResponse.getResponseFile().getDownloadUrl()), "Files")).blockingGet();
                } else
                    screencapturePath = null;
                gcmLocation = null;
                if (locationWaiter != null)
                    gcmLocation = locationWaiter.getResultObject(GCMLocation.class);
                gcmSmsSentResult = null;
                if (smsWaiter != null)
                    gcmSmsSentResult = smsWaiter.getResultObject(GCMSmsSentResult.class);
                responsePush = null;
                if (responseWaiter != null)
                    responsePush = responseWaiter.getResultObject(PushTasker.class);
            } catch (TimeoutException e) {
                throw new TaskerDynamicExecutionException("Timed out waiting for response");
            }
            // result is non-null here because pushDevices is non-empty. It holds the last device's
            // response, whose message becomes the status output.
            return new OutputSendPush(result.getErrorMessage(), gcmLocation, gcmSmsSentResult, responsePush, screenshotPath, screencapturePath);
        } catch (Exception e) {
            // Errors already worded for Tasker pass through unchanged; anything else is logged and
            // wrapped with its description.
            if (e instanceof TaskerDynamicExecutionException) {
                throw (TaskerDynamicExecutionException) e;
            }
            e.printStackTrace();
            throw new TaskerDynamicExecutionException("Couldn't send push: " + e.toString());
        }

    }

    @Override
    public Class<?> getOuputClass(InputSendPush input) {
        return OutputSendPush.class;
    }
}
