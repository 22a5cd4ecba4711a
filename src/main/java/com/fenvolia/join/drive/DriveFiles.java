/*
 * Uploads local files, content URIs, byte arrays, text and streams to Google Drive, placing them
 * in a folder tree "Join Files" / "from <deviceName>" / optional sub-path that is resolved segment
 * by segment and created where missing. Folder and file lookups by name go through a two-level
 * cache: a per-instance FolderMap that writes through to a process-wide FolderMapGlobal persisted
 * as JSON in preferences. Each upload first looks up the target name in the folder, then either
 * PUTs new content over the existing file or POSTs a multipart create. After a failed send, every
 * cache level is cleared and the plan rebuilt for one retry. Successful uploads are shared with
 * the chosen devices' accounts through permission requests, while a notification shows progress
 * and is cancelled at the end.
 */
package com.fenvolia.join.drive;

import android.app.Notification;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.google.android.gms.auth.GoogleAuthException;
import com.google.android.gms.common.api.Status;
import com.fenvolia.common.AppContextProvider;
import com.fenvolia.common.JsonHelper;
import com.fenvolia.common.PrefsHelper;
import com.fenvolia.common.Util;
import com.fenvolia.common.interfaces.ProgressCallback;
import com.fenvolia.common.file.FileUpload;
import com.fenvolia.common.file.FileUploadBytes;
import com.fenvolia.common.file.FileSourceUpload;
import com.fenvolia.common.file.FileUploadJobEvent;
import com.fenvolia.common.file.StreamSourceUpload;
import com.fenvolia.common.file.TextSourceUpload;
import com.fenvolia.common.tasker.ActionFireResultPayload;
import com.fenvolia.common.web.HttpRequest;
import com.fenvolia.common8.NotificationInfo;
import com.fenvolia.join.R;
import com.fenvolia.join.drive.v2.client.ClientGoogleDrive;
import com.fenvolia.join.sharing.SharedDeviceChecker;
import com.fenvolia.join.device.DeviceApp;
import com.fenvolia.join.device.DevicesApp;
import com.fenvolia.join.accounts.AccountHelper;
import com.fenvolia.join.exception.ExceptionCantGetGoogleDriveFolder;
import com.fenvolia.join.exception.ExceptionDriveDeviceManager;
import com.fenvolia.join.exception.ExceptionFileDoesNotExist;
import com.fenvolia.join.exception.ExceptionGoogleApiClientNotReady;
import com.fenvolia.join.util.Join;
import com.fenvolia.join.util.JoinHelper;
import com.fenvolia.join.util.JoinLog;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Arrays;
import java.util.HashMap;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DriveFiles extends DriveBase {
    /**
     * Passed as the isAppFolder flag; while false, lookups omit the appDataFolder space and
     * folders are created in the user's normal Drive space.
     */
    public static final boolean APP_FOLDER_FOR_USER_FILES = false;
    public static final boolean APP_FOLDER_FOR_SYSTEM_FILES = false;
    /**
     * Name of the top-level folder that getBaseFilesFolder resolves with no parent, so any folder
     * of this name anywhere in Drive can match.
     */
    public static final String JOIN_FILES_DRIVE_FOLDER = "Join Files";
    /**
     * Becomes the per-device folder name "from " + deviceName, under which getFolderFullPath
     * places every path.
     */
    String deviceName = null;
    /**
     * Per-instance cache of name lookups; every put and clear here is mirrored into the shared
     * global cache.
     */
    private FolderMap folderMap = new FolderMap();
    /**
     * Shared by all instances and loaded lazily from preferences by getFolderMapGlobal; stays null
     * until first use.
     */
    private static FolderMapGlobal folderMapGlobal = null;

    public static final String BASE_URL_DRIVE_V3 = "https://www.googleapis.com/drive/v3/";
    public static final String ENDPOINT_FILES = "files";
    public static final String MIME_TYPE_FOLDER = "application/vnd.google-apps.folder";

    public DriveFiles() {
        deviceName = JoinHelper.getDeviceName();
    }

    public DriveFiles(String deviceName) {
        this.deviceName = deviceName;
    }

    /**
     * Keys combine parent id, name and space flag, e.g. parent "abc", name "Docs", false gives
     * "abc/Docs:false"; a null parent concatenates as "null/Docs:false", so top-level lookups
     * share one key per name.
     */
    private static class FolderMap extends HashMap<String, MetadataAndParent> {
        protected boolean isGlobal() {
            return false;
        }

        @Override
        public void clear() {
            super.clear();
            if (!isGlobal()) {
                getFolderMapGlobal().clear();
            }
        }

        /**
         * isGlobal stops the write-through at the global level, which would otherwise call itself.
         */
        public void put(String parentId, String name, MetadataAndParent metadata, boolean isAppFolder) {
            put(getPath(parentId, name, isAppFolder), metadata);
            if (!isGlobal()) {
                getFolderMapGlobal().put(parentId, name, metadata, isAppFolder);
            }
        }

        protected String getPath(String parentId, String name, boolean isAppFolder) {
            return parentId + "/" + name + ":" + isAppFolder;
        }


        /**
         * Checks this map first and falls back to the global one on a miss; a global hit is
         * returned but not copied into this map, so later calls hit the global level again.
         */
        public MetadataAndParent get(String parentId, String name, boolean isAppFolder) {
            String path = getPath(parentId, name, isAppFolder);
            MetadataAndParent metadata = get(path);
            if (metadata != null) {
                Log.v("DriveFiles", "Using cached folder from " + getClass().getName() + ": " + path);
            } else if (!isGlobal()) {
                metadata = getFolderMapGlobal().get(parentId, name, isAppFolder);
            }
            return metadata;
        }

        /**
         * Unlike get, this checks only this level and does not fall back to the global map.
         */
        public boolean containsKey(String parentId, String name, boolean isAppFolder) {
            return containsKey(getPath(parentId, name, isAppFolder));
        }
    }


    /**
     * The shared cache level; isGlobal returning true keeps its put and clear from recursing into
     * getFolderMapGlobal, and every change is saved under FOLDERMAP.
     */
    private static class FolderMapGlobal extends FolderMap {
        public static final String FOLDERMAP = "FOLDERMAP";

        /**
         * A missing, empty or unparseable stored value yields an empty map, so a corrupt
         * preference only costs fresh Drive queries instead of an exception.
         */
        public static FolderMapGlobal getFolderMapGlobalPref() {
            String folderMapJson = PrefsHelper.getString(AppContextProvider.getAppContext(), FOLDERMAP);
            FolderMapGlobal folderMapGlobalTemp;
            if (Util.isEmpty(folderMapJson))
                folderMapGlobalTemp = new FolderMapGlobal();
            else {
                try {
                    folderMapGlobalTemp = JsonHelper.getInstance().fromJson(folderMapJson, FolderMapGlobal.class);
                } catch (Exception e) {
                    folderMapGlobalTemp = new FolderMapGlobal();
                }
            }
            return folderMapGlobalTemp;
        }

        public static void resetFolderMapGlobalPref() {
            // Storing null removes the cached JSON, so the next load in a new process starts from
            // an empty map.
            PrefsHelper.setString(AppContextProvider.getAppContext(), FOLDERMAP, (String) null);
        }

        @Override
        public void clear() {
            super.clear();
            resetFolderMapGlobalPref();
        }

        private void setFolderMapGlobalPref() {
            // Serializes the whole map on every put, so each write costs time in proportion to the
            // number of cached entries.
            PrefsHelper.setString(AppContextProvider.getAppContext(), FOLDERMAP, JsonHelper.getInstance().toJson(this));
        }

        @Override
        public void put(String parentId, String name, MetadataAndParent metadata, boolean isAppFolder) {
            // The parent put stores the entry and, because isGlobal is true here, does not forward
            // it again; persisting follows so the preference includes the new entry.
            super.put(parentId, name, metadata, isAppFolder);
            setFolderMapGlobalPref();
        }

        @Override
        protected boolean isGlobal() {
            return true;
        }
    }

    /**
     * Synchronized so threads calling this for the first time at once share one instance and
     * preferences are read only once per process.
     */
    private synchronized static FolderMapGlobal getFolderMapGlobal() {
        if (folderMapGlobal == null) {
            folderMapGlobal = FolderMapGlobal.getFolderMapGlobalPref();
        }
        return folderMapGlobal;
    }

    public static NotificationInfo showUploadNotificationForFile(String fileName) {
        // Passes 0, the value of Notification.PRIORITY_DEFAULT, whereas the one-argument private
        // showUploadNotification passes null and so gets PRIORITY_MIN.
        return showUploadNotification(fileName, 0);
    }

    private static NotificationInfo showUploadNotification(String fileName, Integer priority) {
        // The notification is always built so callers can cancel it in finally blocks, but it is
        // only posted when the user preference allows upload notifications.
        NotificationInfo notification = getUploadNotification(fileName, priority);
        if (shouldShowUploadNotifications())
            notification.notifyAutomaticType();
        return notification;
    }

    private static boolean shouldShowUploadNotifications() {
        return PrefsHelper.getBoolean(Join.getContext(), R.string.pref_key_show_file_uplaod_notifications);
    }

    public static NotificationInfo getUploadNotification(String fileName, Integer priority) {
        // A null priority falls back to the lowest priority.
        if (priority == null)
            priority = Notification.PRIORITY_MIN;

        // The id is the file name, which lets onUploadJobEvent cancel the same notification by
        // name; progress stays indeterminate until getProgressReporter switches it.
        return JoinHelper.createNotification()
                .setIndeterminateProgress(true)
                .setTitle("Uploading " + fileName)
                .setStatusBarIcon(R.drawable.ic_stat_clipboard)
                .setPriority(priority)
                .setId(fileName);
    }

    /**
     * Holds the first match of a name query in metadata, null when nothing matched, together with
     * the full result list.
     */
    private static class MetadataAndParent {
        public DriveMetadataV3 metadata;
        DriveMetadatasV3 metadatas;

        public MetadataAndParent(DriveMetadataV3 metadata, DriveMetadatasV3 parents) {
            this.metadata = metadata;
            this.metadatas = parents;
        }


        public void release() {
        }
    }

    /**
     * Existence is judged by whether the GET on the v2 file resource completes without an
     * IOException; any IOException, whatever its cause, is reported as false.
     */
    public boolean doesFileExist(String fileId) {
        HttpRequest request = new HttpRequest();
        try {
            request.sendGetNew(ClientGoogleDrive.url("https://www.googleapis.com/drive/v2/files/" + fileId));
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Source priority is content, then file, then stream; the folder is resolved under "from
     * <deviceName>/<path>", the target name is looked up, and on a failed upload the caches are
     * cleared, the folder is resolved again and the upload retried once before an IOException with
     * the error message is thrown.
     */
    public DriveUploadResult uploadDirect(UploadArgs uploadArgs) throws IOException, ExceptionFileDoesNotExist, ExceptionDriveDeviceManager, ExceptionGoogleApiClientNotReady, ExceptionCantGetGoogleDriveFolder, GoogleAuthException {
        String fileName = uploadArgs.getUploadName();
        String folderToUploadTo = uploadArgs.getPath();
        String string = uploadArgs.getContent();
        String description = uploadArgs.getDescription();
        Join.getContext();
        NotificationInfo notification = showUploadNotification(description);
        try {
            FileUpload fileUpload = null;
            // Non-empty content wins even when a file or stream is also set; getContent serializes
            // objectInsteadOfString to JSON when one is present.
            if (Util.isNotEmpty(uploadArgs.getContent())) {
                fileUpload = new TextSourceUpload();
                fileUpload.getArgs().setFileData(string);
            } else if (uploadArgs.getFile() != null) {
                fileUpload = new FileSourceUpload();
                fileUpload.getArgs().setFileData(uploadArgs.getFile());
            } else if (uploadArgs.getInputStream() != null) {
                fileUpload = new StreamSourceUpload();
                fileUpload.getArgs().setFileData(uploadArgs.getInputStream());
            }
            String folder = getFolderFullPath(folderToUploadTo, APP_FOLDER_FOR_USER_FILES);
            if (folder == null)
                throw new ExceptionFileDoesNotExist(folderToUploadTo);
            FileUpload.UploadArgs args = fileUpload.getArgs()
                    .setToken(getToken())
                    .setResponseType(DriveMetadata.class);
            if (shouldShowUploadNotifications())
                args.setProgressListener(getProgressReporter(notification));


            // The folder id serves both as the place to search for an existing file and as the
            // parent for a new one; a non-null result means the file already existed and must not
            // be replaced.
            DriveUploadResult result = getDriveUploadResultOrSetCorrectUrl(uploadArgs, fileName, folder, folder, args, APP_FOLDER_FOR_USER_FILES);
            if (result != null) return result;

            ActionFireResultPayload fileUploadResult = fileUpload.uploadFile(args);
            if (!fileUploadResult.success) {
                // Clearing every cache level makes the retry resolve folder and file ids from
                // Drive instead of reusing cached ones.
                folderMap.clear();
                folder = getFolderFullPath(folderToUploadTo, APP_FOLDER_FOR_USER_FILES);
                if (folder == null)
                    throw new ExceptionFileDoesNotExist(folderToUploadTo);

                result = getDriveUploadResultOrSetCorrectUrl(uploadArgs, fileName, folder, folder, args, APP_FOLDER_FOR_USER_FILES);
                if (result != null) return result;

                fileUploadResult = fileUpload.uploadFile(args);
            }
            notification.cancel();
            if (!fileUploadResult.success)
                throw new IOException(fileUploadResult.errorMessage);
            String id = ((DriveMetadata) fileUploadResult.getPayload()).id;
            return new DriveUploadResult(id);
        } finally {
            notification.cancel();
        }
    }

    /**
     * Searches folder for a file named fileUuid. On a miss the v3 multipart URL and creation
     * payload are set; on a hit either the existing id is returned when isOnlyUploadIfDoesntExist
     * holds, or the v2 media URL with PUT is set to replace its content. A null return tells the
     * caller to go ahead with the upload.
     */
    private DriveUploadResult getDriveUploadResultOrSetCorrectUrl(UploadArgs fileName, String fileUuid, String folder, String folderUuid, FileUpload.UploadArgs args, boolean isAppFolder) throws ExceptionGoogleApiClientNotReady, IOException, GoogleAuthException {
        // The name cache is shared with folder lookups, so a file found here is cached under the
        // same key scheme and reused by later uploads of that name.
        MetadataAndParent metadataAndParent = queryFolderFirst(folder, fileUuid, isAppFolder);
        String uri = ClientGoogleDrive.url("https://www.googleapis.com/upload/drive/v3/files?uploadType=multipart");

        if (metadataAndParent == null || metadataAndParent.metadata == null) {
            args.setJsonPayload(new DriveCreationOptions(fileUuid, null, folderUuid));
        } else {
            if (fileName.isOnlyUploadIfDoesntExist())
                return new DriveUploadResult(metadataAndParent.metadata.id);
            uri = ClientGoogleDrive.url("https://www.googleapis.com/upload/drive/v2/files/" + metadataAndParent.metadata.id + "?uploadType=media");
            args.setHttpMethod("PUT");
        }
        args.setUrl(uri);
        return null;
    }

    /**
     * Chainable description of one direct upload; uploadDirect reads the content, file and stream
     * fields in that order of priority.
     */
    public static class UploadArgs {
        private String uploadName;
        private String path;
        private Object objectInsteadOfString;
        private String description;
        private String content;
        private String filePath;
        private InputStream inputStream;
        private boolean onlyUploadIfDoesntExist;
        private int numberOfRetries = 20;

        public File getFile() {
            // An empty or null path gives null, which makes uploadDirect fall through to the
            // stream source.
            return Util.isEmpty(filePath) ? null : new File(filePath);
        }

        public String getFilePath() {
            return filePath;
        }

        public UploadArgs setFilePath(String filePath) {
            this.filePath = filePath;
            return this;
        }

        public InputStream getInputStream() {
            return inputStream;
        }

        public UploadArgs setInputStream(InputStream inputStream) {
            this.inputStream = inputStream;
            return this;
        }

        public UploadArgs() {
        }

        public UploadArgs(String fileName, String folder, String content, String description) {
            setUploadName(fileName);
            setPath(folder);
            setContent(content);
            setDescription(description);
        }

        public UploadArgs(String fileName, String folder, Object objectInsteadOfString, String description) {
            setUploadName(fileName);
            setPath(folder);
            setObjectInsteadOfString(objectInsteadOfString);
            setDescription(description);
        }

        public String getUploadName() {
            return uploadName;
        }

        public UploadArgs setUploadName(String uploadName) {
            this.uploadName = uploadName;
            return this;
        }

        public String getPath() {
            return path;
        }

        public UploadArgs setPath(String path) {
            this.path = path;
            return this;
        }

        public String getContent() {
            // Recomputed on each call, so a set object always takes precedence over the plain
            // content string.
            return objectInsteadOfString != null ? JsonHelper.getInstance().toJson(objectInsteadOfString) : content;
        }

        public UploadArgs setContent(String content) {
            this.content = content;
            return this;
        }

        public String getDescription() {
            return description;
        }

        public UploadArgs setDescription(String description) {
            this.description = description;
            return this;
        }

        public UploadArgs setObjectInsteadOfString(Object objectInsteadOfString) {
            this.objectInsteadOfString = objectInsteadOfString;
            return this;
        }

        public boolean isOnlyUploadIfDoesntExist() {
            return onlyUploadIfDoesntExist;
        }

        public UploadArgs setOnlyUploadIfDoesntExist(boolean onlyUploadIfDoesntExist) {
            this.onlyUploadIfDoesntExist = onlyUploadIfDoesntExist;
            return this;
        }

        public int getNumberOfRetries() {
            return numberOfRetries;
        }

        public UploadArgs setNumberOfRetries(int numberOfRetries) {
            this.numberOfRetries = numberOfRetries;
            return this;
        }
    }

    private void notifyDriveDataOutOfDate() {
        Intent goToGMSDetails = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        goToGMSDetails.addCategory(Intent.CATEGORY_DEFAULT);
        goToGMSDetails.setData(Uri.parse("package:com.google.android.gms"));
        JoinHelper.createNotification()
                .setDismissOnTouch(true)
                .setId("drivedataoutofdate")
                .setTitle(Join.getContext().getString(R.string.drive_must_update_title))
                .setText(Join.getContext().getString(R.string.drive_must_update_message))
                .setAction(goToGMSDetails)
                .setActionIntentType(NotificationInfo.NotificationInfoActionType.Activity)
                .notifyAutomaticType();
    }

    public DriveUploadResult uploadFile(String fileName, byte[] bytes, boolean overwriteExisting, String url, String[] deviceIdsToSendTo) throws IOException, ExceptionDriveDeviceManager, ExceptionGoogleApiClientNotReady, ExceptionCantGetGoogleDriveFolder, GoogleAuthException {
        // A null path resolves to just "from <deviceName>"; the url argument only titles the
        // notification.
        return uploadFile(fileName, null, bytes, overwriteExisting, url, deviceIdsToSendTo);
    }

    public DriveUploadResult uploadFile(String fileName, String path, byte[] bytes, boolean overwriteExisting, String url, String[] deviceIdsToSendTo) throws IOException, ExceptionDriveDeviceManager, ExceptionGoogleApiClientNotReady, ExceptionCantGetGoogleDriveFolder, GoogleAuthException {
        JoinLog.log("Uploading file " + fileName, false);
        NotificationInfo notification = showUploadNotificationForFile(url);
        try {
            FileUploadBytes fileUpload = new FileUploadBytes();
            fileUpload.getArgs().setFileData(bytes);
            if (shouldShowUploadNotifications())
                fileUpload.getArgs().setProgressListener(getProgressReporter(notification));
            DriveUpload driveUpload = new DriveUpload(fileName, path, deviceIdsToSendTo, fileUpload, APP_FOLDER_FOR_SYSTEM_FILES).invoke();
            // Without overwriteExisting an already present file of that name is left unchanged and
            // its id returned, and no bytes are sent.
            if (!overwriteExisting && driveUpload.isOverwriting()) {
                return new DriveUploadResult(driveUpload.getDriveContents().id);
            }
            // finishUpload returns null rather than throwing when both send attempts fail.
            return finishUpload(driveUpload);
        } finally {
            notification.cancel();
        }
    }

    public DriveUploadResult uploadFile(String name, String path, String description, String[] deviceIdsToSendTo) throws IOException, ExceptionFileDoesNotExist, ExceptionDriveDeviceManager, ExceptionGoogleApiClientNotReady, ExceptionCantGetGoogleDriveFolder, GoogleAuthException {
        return uploadFile(name, path, description, deviceIdsToSendTo, false);
    }

    public DriveUploadResult uploadFile(String name, String path, String description, String[] deviceIdsToSendTo, boolean overwriteExisting) throws IOException, ExceptionFileDoesNotExist, ExceptionDriveDeviceManager, ExceptionGoogleApiClientNotReady, ExceptionCantGetGoogleDriveFolder, GoogleAuthException {
        return uploadFile(name, null, path, description, deviceIdsToSendTo, overwriteExisting);
    }

    public DriveUploadResult uploadFile(String name, String drivePath, String path, String description, String[] deviceIdsToSendTo) throws IOException, ExceptionFileDoesNotExist, ExceptionDriveDeviceManager, ExceptionGoogleApiClientNotReady, ExceptionCantGetGoogleDriveFolder, GoogleAuthException {
        return uploadFile(name, drivePath, path, description, deviceIdsToSendTo, false);
    }

    /**
     * Receives events only while the path-based uploadFile has this object registered; on a
     * background thread it posts a notification keyed by file name, and cancels that same id once
     * the job reports it is finished.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onUploadJobEvent(FileUploadJobEvent event) {
        if (!event.isFinished()) {
            showUploadNotificationForFile(event.getFileName());
        } else {
            NotificationInfo.cancelNotification(AppContextProvider.getAppContext(), event.getFileName());
        }
    }

    /**
     * Content URIs are read through the ContentResolver as a stream; other paths must name an
     * existing local file, or ExceptionFileDoesNotExist is thrown before any network call.
     */
    public DriveUploadResult uploadFile(String name, String drivePath, String path, String description, String[] deviceIdsToSendTo, boolean overwriteExisting) throws IOException, ExceptionFileDoesNotExist, ExceptionDriveDeviceManager, ExceptionGoogleApiClientNotReady, ExceptionCantGetGoogleDriveFolder, GoogleAuthException {
        String notificationTitle = description;
        Join.getContext();
        NotificationInfo notification = showUploadNotificationForFile(notificationTitle);
        DriveUploadResult result;
        InputStream inputStream = null;
        try {
            FileUpload fileUpload;
            if (path.startsWith("content://")) {
                inputStream = Join.getContext().getContentResolver().openInputStream(Uri.parse(path));
                StreamSourceUpload fileUploadTemp = new StreamSourceUpload();
                fileUploadTemp.getArgs().setFileData(inputStream);
                fileUpload = fileUploadTemp;
            } else {
                File fileToUpload = new File(path);
                if (!fileToUpload.exists()) {
                    throw new ExceptionFileDoesNotExist(path);
                }
                fileUpload = new FileSourceUpload();
                fileUpload.getArgs().setFileData(fileToUpload);
            }
            if (shouldShowUploadNotifications())
                fileUpload.getArgs().setProgressListener(getProgressReporter(notification));
            // Registration happens after the source checks, so an early exception leaves this
            // object unregistered, which is why the finally block tests isRegistered before
            // unregistering.
            EventBus.getDefault().register(this);
            DriveUpload driveUpload = new DriveUpload(name, drivePath, deviceIdsToSendTo, fileUpload, APP_FOLDER_FOR_USER_FILES).invoke();
            // Without overwriteExisting a file of the same name already there is kept as it is.
            result = !overwriteExisting && driveUpload.isOverwriting() ? new DriveUploadResult(driveUpload.getDriveContents().id) : finishUpload(driveUpload);
            notification.cancel();
        } finally {
            notification.cancel();
            if (EventBus.getDefault().isRegistered(this))
                EventBus.getDefault().unregister(this);
            // Only streams opened here for content URIs are closed here; file sources keep no
            // stream in this method.
            if (inputStream != null)
                inputStream.close();
        }
        return result;
    }

    /**
     * Reports bytes sent against total: 512 of 2048 switches the notification to determinate
     * progress showing those values, while 2048 of 2048 cancels it.
     */
    private ProgressCallback<Long, Long> getProgressReporter(final NotificationInfo notification) {
        return new ProgressCallback<Long, Long>() {
            @Override
            public void run(Long aLong, Long aLong2) {
                Log.v("FileUpload", "Progress reported: " + aLong + "/" + aLong2);
                if (aLong.equals(aLong2)) notification.cancel();
                else {
                    notification.setIndeterminateProgress(false);
                    notification.setProgress(Long.toString(aLong)).setMaxProgress(Long.toString(aLong2));
                    notification.notifyAutomaticType();
                }
            }
        };
    }

    private NotificationInfo showUploadNotification(String fileName) {
        // Null priority makes getUploadNotification use the lowest priority.
        return showUploadNotification(fileName, null);
    }

    public DriveUploadResult uploadFile(String filePath, String deviceUuid) throws IOException, ExceptionFileDoesNotExist, ExceptionDriveDeviceManager, ExceptionGoogleApiClientNotReady, ExceptionCantGetGoogleDriveFolder, GoogleAuthException {
        // The second argument reaches uploadFiles as its path argument, where it only forms the
        // notification title, e.g. "<value> (1/1)".
        return uploadFile(filePath, deviceUuid, new String[0]);
    }

    public DriveUploadResult uploadFile(String filePath, String url, String[] indicesOfDevicesToShareWith) throws IOException, ExceptionFileDoesNotExist, ExceptionDriveDeviceManager, ExceptionGoogleApiClientNotReady, ExceptionCantGetGoogleDriveFolder, GoogleAuthException {
        DriveUploadResults uploadResults = uploadFiles(new String[]{filePath}, url, indicesOfDevicesToShareWith);
        // Returns the single result, or null when uploadFiles aborted on a failed upload.
        return uploadResults != null && uploadResults.size() > 0 ? uploadResults.get(0) : null;
    }

    public DriveUploadResults uploadFiles(String[] filePaths, String uuidString) throws IOException, ExceptionFileDoesNotExist, ExceptionDriveDeviceManager, ExceptionGoogleApiClientNotReady, ExceptionCantGetGoogleDriveFolder, GoogleAuthException {
        return uploadFiles(filePaths, uuidString, new String[0]);
    }

    public DriveUploadResults uploadFiles(String[] filePaths, String url, String[] indicesOfDevicesToShareWith) throws IOException, ExceptionFileDoesNotExist, ExceptionDriveDeviceManager, ExceptionGoogleApiClientNotReady, ExceptionCantGetGoogleDriveFolder, GoogleAuthException {
        return uploadFiles(filePaths, url, indicesOfDevicesToShareWith, false);
    }

    /**
     * Entries starting with "http" are not uploaded; they are returned with the URL in all three
     * result fields. Other entries upload under the text after the last '/', e.g.
     * "/sdcard/Download/a.png" gives "a.png", with titles like "path (2/3)"; the counter also
     * advances for http entries.
     */
    public DriveUploadResults uploadFiles(String[] filePaths, String path, String[] indicesOfDevicesToShareWith, boolean overwriteExisting) throws IOException, ExceptionFileDoesNotExist, ExceptionDriveDeviceManager, ExceptionGoogleApiClientNotReady, ExceptionCantGetGoogleDriveFolder, GoogleAuthException {
        DriveUploadResults uploadResults = new DriveUploadResults();
        int i = 1;
        for (String filePath : filePaths) {
            if (filePath.startsWith("http")) {
                uploadResults.add(new DriveUploadResult(filePath, filePath, filePath));
            } else {
                String fileName = filePath;
                int index = fileName.contains("/") ? fileName.lastIndexOf("/") + 1 : 0;
                fileName = fileName.substring(index);
                DriveUploadResult uploadResult = uploadFile(fileName, filePath, path + " (" + i + "/" + filePaths.length + ")", indicesOfDevicesToShareWith, overwriteExisting);
                // A single failed upload makes the whole batch return null, dropping the results
                // already collected even though those files stay on Drive.
                if (uploadResult == null) {
                    return null;
                }
                uploadResults.add(uploadResult);
            }
            i++;
        }
        return uploadResults;
    }

    /**
     * Resolves the folder id, creating missing folders on the way, then sends DELETE for that id.
     * Exceptions from the DELETE become an error Status carrying their text, while exceptions from
     * resolving the path still propagate.
     */
    public Status deleteFolderContents(String name, boolean atAppDataFolder) throws ExceptionGoogleApiClientNotReady, ExceptionCantGetGoogleDriveFolder, IOException, GoogleAuthException {
        String fullPath = getFolderFullPath(name, atAppDataFolder);
        try {
            deleteObjectFromDrive(ENDPOINT_FILES + "/" + fullPath);
            folderMap.clear();
        } catch (Exception e) {
            return new Status(13, e.toString());
        }
        return new Status(0);
    }

    /**
     * Resolves "from <deviceName>" plus the optional sub-path under the base folder, e.g. device
     * "Tablet" and path "Docs/2" give the segments "from Tablet", "Docs", "2"; a null path gives
     * only "from Tablet". After an IOException the caches are cleared and the lookup runs once
     * more.
     */
    public String getFolderFullPath(String folderPathInsideJoin, boolean folderForAppData) throws ExceptionGoogleApiClientNotReady, ExceptionCantGetGoogleDriveFolder, IOException, GoogleAuthException {
        String baseFolderName = "from " + deviceName;
        if (folderPathInsideJoin != null) baseFolderName += "/" + folderPathInsideJoin;
        String baseFolder;
        try {
            baseFolder = getFolderForTitle(getBaseFilesFolder(folderForAppData), baseFolderName, folderForAppData);
        } catch (IOException e) {
            folderMap.clear();
            baseFolder = getFolderForTitle(getBaseFilesFolder(folderForAppData), baseFolderName, folderForAppData);
        }
        return baseFolder;
    }

    private String getBaseFilesFolder(boolean folderForAppData) throws ExceptionGoogleApiClientNotReady, ExceptionCantGetGoogleDriveFolder, IOException, GoogleAuthException {
        return getFolderForTitle(JOIN_FILES_DRIVE_FOLDER, folderForAppData);
    }

    /**
     * With a null parent the name query has no parent clause, so the first folder with this name
     * anywhere in the chosen space is used; an IOException triggers one retry after clearing the
     * caches.
     */
    public String getFolderForTitle(String folderName, boolean folderInsideAppData) throws ExceptionGoogleApiClientNotReady, ExceptionCantGetGoogleDriveFolder, IOException, GoogleAuthException {
        try {
            return getFolderForTitle(null, folderName, folderInsideAppData);
        } catch (IOException e) {
            folderMap.clear();
            return getFolderForTitle(null, folderName, folderInsideAppData);
        }
    }

    private <T> T getObjectFromDrive(String email, Class<T> driveMetadatasClass) throws IOException, GoogleAuthException {
        // A GET carries no payload, so null goes where the JSON body would be.
        return postObjectToDrive(email, null, "GET", driveMetadatasClass);
    }

    private void postObjectToDrive(String email, Object driveContentsCreator) throws IOException, GoogleAuthException {
        postObjectToDrive(email, driveContentsCreator, null);
    }

    private <T> T postObjectToDrive(String email, Object driveContentsCreator, Class<T> driveMetadataClass) throws IOException, GoogleAuthException {
        return postObjectToDrive(email, driveContentsCreator, "POST", driveMetadataClass);
    }

    private void deleteObjectFromDrive(String email) throws IOException, GoogleAuthException {
        // Deleting can invalidate any cached id, so every cache level is cleared before the
        // request.
        folderMap.clear();
        postObjectToDrive(email, null, "DELETE", null);
    }

    /**
     * The email parameter carries an endpoint relative to the v3 base, or a full address when it
     * contains "http". Every call is sent as a JSON request with a bearer token, and an
     * unsuccessful result becomes an IOException with the error message.
     */
    private <T> T postObjectToDrive(String email, Object driveContentsCreator, String verb, Class<T> driveMetadataClass) throws IOException, GoogleAuthException {
        TextSourceUpload fileUpload = new TextSourceUpload();
        String url = email;
        if (!email.contains("http"))
            url = ClientGoogleDrive.url(BASE_URL_DRIVE_V3) + email;
        ActionFireResultPayload postResult = fileUpload.uploadFile(fileUpload.getArgs().setJsonPayload(driveContentsCreator).setResponseType(driveMetadataClass).setToken(getToken()).setUrl(url).setHttpMethod(verb));
        // The cast to T is unchecked; the payload type comes from the response class passed in.
        if (postResult.success) return (T) postResult.getPayload();
        else {
            throw new IOException(postResult.errorMessage);
        }
    }

    /**
     * Builds a Drive search for untrashed items with this exact name, optionally inside parentId
     * and the appDataFolder space. Single quotes are stripped so the name cannot end the quoted
     * literal, e.g. "Bob's" becomes "Bobs". No mime-type filter is applied, so files and folders
     * both match.
     */
    public DriveMetadatasV3 queryFolder(String parentId, String folderName, boolean folderForAppData) throws ExceptionGoogleApiClientNotReady, IOException, GoogleAuthException {
        if (folderName != null) {
            folderName = folderName.replace("'", "");
        }

        String query = "trashed = false and name='" + folderName + "'";
        if (Util.isNotEmpty(parentId)) {
            query = query + " and '" + parentId + "' in parents";
        }
        query = urlEncode(query);
        return getObjectFromDrive(ENDPOINT_FILES + "?q=" + (folderForAppData ? query + "&spaces=appDataFolder" : query), DriveMetadatasV3.class);
    }

    /**
     * Always returns an object, whose metadata is null when Drive has no match. Only hits are
     * cached, so a missing name is queried again on every call, which lets folders created later
     * be found.
     */
    private MetadataAndParent queryFolderFirst(String folderId, String folderName, boolean folderForAppData) throws ExceptionGoogleApiClientNotReady, IOException, GoogleAuthException {
        MetadataAndParent metadataAndParent = folderMap.get(folderId, folderName, folderForAppData);
        if (metadataAndParent == null) {
            DriveMetadatasV3 metadataAndParents = queryFolder(folderId, folderName, folderForAppData);
            metadataAndParent = new MetadataAndParent(metadataAndParents.getCount() > 0 ? metadataAndParents.get(0) : null, metadataAndParents);
            if (metadataAndParent.metadata != null)
                folderMap.put(folderId, folderName, metadataAndParent, folderForAppData);
        }
        return metadataAndParent;
    }

    public DriveMetadataV3 getDriveMetadata(String id) throws IOException, GoogleAuthException {
        // Requests exactly the public fields declared on DriveMetadataV3, joined with an encoded
        // comma, e.g. fields id and name give "fields=id%2Cname".
        String fieldsToGet = Util.getCsvFromArrayListObject(Arrays.asList(DriveMetadataV3.class.getFields()), urlEncode(","), Field::getName);
        return getObjectFromDrive(ENDPOINT_FILES + "/" + id + "?fields=" + fieldsToGet, DriveMetadataV3.class);
    }

    private DriveMetadata queryFolderFirstDirect(String folderId, String folderName) throws ExceptionGoogleApiClientNotReady, IOException, GoogleAuthException {
        if (folderId == null) return null;
        try {
            if (folderName != null)
                folderName = folderName.replace("'", "");
            DriveMetadatas metadatas = getObjectFromDrive(ENDPOINT_FILES + "?q=" + urlEncode("'" + folderId + "' in parents and trashed = false and name = '" + folderName + "'"), DriveMetadatas.class);
            if (metadatas == null || metadatas.files == null || metadatas.files.size() <= 0)
                return null;
            return metadatas.files.get(0);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return null;
        }
    }

    private String urlEncode(String title) throws UnsupportedEncodingException {
        // Form encoding is used, so spaces become '+' and quotes and slashes are percent-escaped.
        return URLEncoder.encode(title, "UTF-8");
    }

    /**
     * Walks the path one segment at a time, each looked up inside the previous segment's folder.
     * Missing segments are created as folders, and each new id becomes the parent for the next
     * segment, e.g. "from Tablet/Docs" under base id B finds or creates "from Tablet" in B, then
     * "Docs" in it. If the loop ends with metadata still null, ExceptionCantGetGoogleDriveFolder
     * is thrown.
     */
    private String getFolderForTitle(String folderId, String path, boolean folderForAppData) throws ExceptionGoogleApiClientNotReady, ExceptionCantGetGoogleDriveFolder, IOException, GoogleAuthException {
        MetadataAndParent metadataAndParent = null;
        DriveMetadataV3 metadata = null;
        try {
            for (String title : Util.split(path, "/")) {
                metadataAndParent = queryFolderFirst(folderId, title, folderForAppData);
                metadata = metadataAndParent.metadata;
                if (metadata == null) {
                    DriveCreationOptions folderCreationOptions = new DriveCreationOptions(title, MIME_TYPE_FOLDER, folderForAppData);
                    if (folderId != null)
                        folderCreationOptions.setParent(folderId);
                    // Newly created folders are not put into the cache here; the next lookup of
                    // that name queries Drive and caches the hit then.
                    metadata = postObjectToDrive(ENDPOINT_FILES, folderCreationOptions, DriveMetadataV3.class);
                }
                folderId = metadata.id;
            }
            if (metadata != null)
                return metadata.id;

            throw new ExceptionCantGetGoogleDriveFolder(path);
        } finally {
            if (metadataAndParent != null)
                metadataAndParent.release();
        }
    }

    /**
     * Sends the request prepared by invoke. On failure the caches are cleared and invoke runs
     * again, re-resolving the folder, re-checking permissions and choosing PUT or POST afresh,
     * before one more attempt. A second failure returns null instead of throwing.
     */
    private DriveUploadResult finishUpload(DriveUpload driveUpload) throws IOException, ExceptionGoogleApiClientNotReady, ExceptionDriveDeviceManager, GoogleAuthException, ExceptionCantGetGoogleDriveFolder {
        UUID.randomUUID().toString();
        FileUpload outputStream = driveUpload.getOutputStream();
        ActionFireResultPayload driveMetadataResult = outputStream.uploadFile(outputStream.getArgs());
        if (!driveMetadataResult.success) {
            folderMap.clear();
            driveUpload.invoke();
            outputStream = driveUpload.getOutputStream();
            driveMetadataResult = outputStream.uploadFile(outputStream.getArgs());
        }
        Status status = driveMetadataResult.success ? new Status(0) : new Status(13, driveMetadataResult.errorMessage);
        if (!status.isSuccess()) {
            return null;
        }
        DriveMetadataV3 driveMetadata = (DriveMetadataV3) driveMetadataResult.getPayload();
        DriveUploadResult driveUploadResult = new DriveUploadResult(driveMetadata);
        String id = driveUploadResult.getFileId();
        // Sharing runs only after a successful upload that produced an id; its own failures are
        // logged and never change the returned result.
        if (Util.isNotEmpty(id))
            shareFile(id, driveUpload.deviceIdsToSendTo);
        return driveUploadResult;
    }

    /**
     * For each target device with the permission check passing, the file is shared with that
     * device's user account by a permission request on the v2 files resource; unknown devices are
     * logged and no exception is thrown.
     */
    private void shareFile(String fileId, String[] indicesOfDevicesToShareWith) throws IOException {
        if (indicesOfDevicesToShareWith == null || indicesOfDevicesToShareWith.length <= 0) {
            return;
        }
        DevicesApp devices = JoinHelper.getDevicesApp();
        for (String deviceUuid : indicesOfDevicesToShareWith) {
            if (!SharedDeviceChecker.isSharedDevice(deviceUuid)) {
                break;
            }
            ActionFireResultPayload deviceResult = devices.hasPermissions(deviceUuid, 32L);
            if (deviceResult.success) {
                DeviceApp device = (DeviceApp) deviceResult.getPayload();
                if (device == null) {
                    JoinLog.logInfo("Couldn't share file with unknown device " + deviceUuid);
                } else {
                    String userEmail = device.getUserAccount();
                    // Devices without an account, or signed in with the current account, are
                    // skipped, since the uploader already has access to the file.
                    if (Util.isEmpty(userEmail) || userEmail.equals(AccountHelper.getAccount())) {
                        continue;
                    }
                    String url = ClientGoogleDrive.url("https://www.googleapis.com/drive/v2/files/" + fileId + "/permissions/");
                    HttpURLConnection con = (HttpURLConnection) new URL(url).openConnection();

                    try {
                        con.setRequestMethod("POST");
                        con.setRequestProperty("Authorization", "Bearer " + getToken());
                        con.setRequestProperty("Content-Type", "application/json");
                        String json = JsonHelper.getInstance().toJson(new DrivePermissionsInsert.DrivePermissionsSharefile(userEmail));
                        con.getOutputStream().write(json.getBytes("UTF-8"));

                        // Reading the response stream sends the request, and only then is the
                        // permission response parsed to see whether a matching email came back.
                        String response = Util.readToString(con.getInputStream());
                        if (response != null) {
                            DrivePermissionsInsert.DrivePermissionsInsertResponse driveMetadata = JsonHelper.getInstance().fromJson(response, DrivePermissionsInsert.DrivePermissionsInsertResponse.class);
                            if (driveMetadata.emailAddress != null)
                                JoinLog.logInfo("Shared file with " + driveMetadata.name + " (" + driveMetadata.emailAddress + ")");
                            else
                                JoinLog.logInfo("Couldn't share file with " + userEmail);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        e.toString();
                        // On an HTTP error the body arrives on the error stream, which is read
                        // only to log why sharing did not happen.
                        InputStream errorString = con.getErrorStream();
                        if (errorString != null) {
                            try {
                                JoinLog.logInfo("Couldn't share file: " + Util.readToString(errorString));
                            } catch (IOException ex) {
                                ex.printStackTrace();
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Plan for one upload: invoke fills in the target folder, checks sharing permission and sets
     * URL, method, payload and token on the FileUpload. finishUpload can call it again to rebuild
     * the plan for a retry. As an inner class it uses the outer instance's caches and token.
     */
    private class DriveUpload {
        private String fileName;
        private DriveMetadataV3 driveContents;
        private String path;
        private String folder;
        private String[] deviceIdsToSendTo;
        private FileUpload outputStream;
        private boolean isOverwriting;
        private boolean appFolder;

        public DriveUpload(String fileName, String path, String[] deviceIdsToSendTo, FileUpload outputStream, boolean appFolder) {
            this.fileName = fileName;
            this.path = path;
            this.deviceIdsToSendTo = deviceIdsToSendTo;
            this.outputStream = outputStream;
            this.appFolder = appFolder;
        }

        public String getFolder() {
            return folder;
        }

        public DriveMetadataV3 getDriveContents() {
            return driveContents;
        }

        public FileUpload getOutputStream() {
            return outputStream;
        }

        public DriveUpload invoke() throws ExceptionDriveDeviceManager, ExceptionGoogleApiClientNotReady, ExceptionCantGetGoogleDriveFolder, IOException, GoogleAuthException {
            // Runs before the permission check, so folders along the path are created even when
            // sharing is then refused.
            folder = getFolderFullPath(path, appFolder);
            // Sharing is refused only when none of the target devices grants the permission
            boolean fileSharingNotAllowed = deviceIdsToSendTo.length > 0;
            DevicesApp devicesApp = JoinHelper.getDevicesApp();
            for (String deviceUuid : deviceIdsToSendTo) {
                if (devicesApp.hasPermissions(deviceUuid, 32L).success) {
                    fileSharingNotAllowed = false;
                    break;
                }
            }
            if (fileSharingNotAllowed) throw new IOException(Join.getContext().getString(R.string.error_sharing_not_allowed));

            MetadataAndParent metadataAndParent = null;
            try {

                // Looks up the upload name inside the resolved folder, using the same cache as
                // folder lookups.
                metadataAndParent = queryFolderFirst(getFolder(), fileName, appFolder);
                DriveMetadataV3 driveMetadata = metadataAndParent.metadata;
                FileUpload.UploadArgs args = outputStream.getArgs();
                if (driveMetadata != null) {
                    // An existing file is replaced by a PUT of raw content to the v2 media
                    // endpoint, and its metadata is kept so callers can return its id when they
                    // must not overwrite.
                    args.setUrl(ClientGoogleDrive.url("https://www.googleapis.com/upload/drive/v2/files/" + driveMetadata.id + "?uploadType=media")).setHttpMethod("PUT");
                    driveContents = driveMetadata;
                    isOverwriting = true;
                } else {
                    // A new file is created by a multipart POST to v3 with a creation payload
                    // naming the file and its parent folder.
                    args.setUrl(ClientGoogleDrive.url("https://www.googleapis.com/upload/drive/v3/files?uploadType=multipart")).setHttpMethod("POST");
                    args.setJsonPayload(new DriveCreationOptions(fileName, null, folder));
                }
                // The token is fetched again on each invoke, so a retry through finishUpload uses
                // whatever getToken returns at that moment.
                args.setToken(getToken()).setResponseType(DriveMetadataV3.class);
            } finally {
                if (metadataAndParent != null) {
                    metadataAndParent.release();
                }
            }
            return this;
        }

        public boolean isOverwriting() {
            return isOverwriting;
        }

        public void setIsOverwriting(boolean isOverwriting) {
            this.isOverwriting = isOverwriting;
        }

        public String getPath() {
            return path;
        }

        public void setPath(String path) {
            this.path = path;
        }
    }
}
