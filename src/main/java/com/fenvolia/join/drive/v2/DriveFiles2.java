package com.fenvolia.join.drive.v2;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import kotlin.jvm.internal.DefaultConstructorMarker;

import com.fenvolia.common.Util;
import com.fenvolia.common.UriUtil;
import com.fenvolia.common.tasker.ActionFireResultPayload;
import com.fenvolia.common8.NotificationInfo;
import com.fenvolia.join.AppSettings;
import com.fenvolia.join.device.DeviceApp;
import com.fenvolia.join.device.DevicesApp;
import com.fenvolia.join.drive.DriveCreationOptions;
import com.fenvolia.join.drive.DriveFiles;
import com.fenvolia.join.drive.DriveMetadataV2;
import com.fenvolia.join.drive.DriveMetadataV3;
import com.fenvolia.join.drive.DriveMetadatasV3;
import com.fenvolia.join.exception.ExceptionDriveFileNotFound;
import com.fenvolia.join.util.DeviceUtil;
import com.fenvolia.join.util.Join;

import app.backend.BackendClient;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import io.reactivex.Completable;
import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Response;

/**
 * Files on the user's Google Drive through the Drive REST API: uploads into this device's folder
 * ("<files folder>/from <device name>/<folder>"), downloads, listings and deletes. Every call runs
 * on an I/O thread.
 */
public final class DriveFiles2 {
    private static final String TAG = "DriveFiles2";
    private static final String MIME_TYPE_FOLDER = "application/vnd.google-apps.folder";
    /**
     * Folder ids by parent id, name and space ("<parent>/<name>:<space>"), shared by all instances.
     */
    private static final Map<String, String> folderCache = new ConcurrentHashMap<>();

    private final DriveFiles2Client client;

    public DriveFiles2(DriveFiles2Client client) {
        this.client = client;
    }

    public DriveFiles2() {
        this(new DriveFiles2Client());
    }

    // Each bit set in mask replaces the matching argument with its default value.
    public DriveFiles2(DriveFiles2Client client, int mask, DefaultConstructorMarker marker) {
        this((mask & 1) != 0 ? new DriveFiles2Client() : client);
    }

    /**
     * Forgets every cached folder id, so the next upload looks its folders up again.
     */
    public final void resetFolderCache() {
        folderCache.clear();
    }

    /**
     * Uploads the content into its folder. A file of the same name already in that folder gets the
     * new contents instead of a second copy. Then the file is shared as the args ask.
     */
    public final Single<ActionFireResultUpload> upload(UploadArgs2 args) {
        UploadContent content = args.getContent();
        String fileName = content.getUploadedFileName();
        String title = Util.isEmpty(args.getDescription()) ? fileName : args.getDescription();
        return Single.fromCallable(() -> {
            NotificationInfo notification = args.isNotified() ? DriveFiles2Kt.getInitialProgressNotificationUpload(fileName, title) : null;
            if (notification != null) {
                notification.notifyAutomaticType();
            }
            try {
                return upload(args, content, fileName);
            } finally {
                if (notification != null) {
                    notification.cancel();
                }
            }
        }).subscribeOn(Schedulers.io());
    }

    private ActionFireResultUpload upload(UploadArgs2 args, UploadContent content, String fileName) throws IOException {
        String space = getSpace(args.isUserFile());
        String folderId = getFolderId(getDeviceFolderPath(args.getFolder()), space, true);
        List<String> existing = listIds("trashed = false and name = '" + escape(fileName) + "' and '" + folderId + "' in parents", space);
        DriveMetadataV3 metadata;
        if (existing.isEmpty()) {
            DriveCreationOptions options = new DriveCreationOptions(fileName, URLConnection.guessContentTypeFromName(fileName), folderId)
                    .setDescription(args.getDescription());
            metadata = client.upload(args, content, fileName, options).blockingGet();
        } else {
            DriveMetadataV2 updated = client.updateFileContents(args, content, existing.get(0)).blockingGet();
            metadata = new DriveMetadataV3();
            metadata.id = updated.id;
            metadata.name = updated.title;
            metadata.mimeType = updated.mimeType;
            metadata.size = updated.fileSize;
        }
        return new ActionFireResultUpload(new UploadResult2(metadata, share(metadata.id, args)));
    }

    public final Single<String> getString(DownloadArgs args) {
        return Single.fromCallable(() -> {
            try (InputStream stream = openStream(args.getQuery())) {
                return new String(readAll(stream), StandardCharsets.UTF_8);
            }
        }).subscribeOn(Schedulers.io());
    }

    public final Single<Bitmap> getBitmap(DownloadArgs args) {
        return Single.fromCallable(() -> {
            try (InputStream stream = openStream(args.getQuery())) {
                Bitmap bitmap = BitmapFactory.decodeStream(stream);
                if (bitmap == null) {
                    throw new IOException("Not an image: " + args.getQuery());
                }
                return bitmap;
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * Saves the file under its Drive name in the args' folder of the app's save folder.
     */
    public final Single<File> getFile(DownloadFileArgs args) {
        return Single.fromCallable(() -> {
            QueryInfo query = args.getQuery();
            File folder = UriUtil.getSaveFileLocation(Join.getInstance());
            if (args.getFolder() != null) {
                folder = new File(folder, args.getFolder());
            }
            folder.mkdirs();
            String fileId = null;
            String name;
            if (query instanceof QueryInfoUrl && !query.isGoogleDriveFile()) {
                name = getFileNameFromPath(((QueryInfoUrl) query).getUrl());
            } else {
                fileId = getFileIds(query, false).get(0);
                name = execute(client.get(fileId)).name;
            }
            if (Util.isEmpty(name)) {
                name = fileId != null ? fileId : DeviceUtil.getTimestampFileName();
            }
            File file = new File(folder, UriUtil.sanitizeFileName(name.replace('/', '_')));
            NotificationInfo notification = DeviceUtil.getDownloadingFileNotification(name).setText(name).setIndeterminateProgress(true);
            notification.notifyAutomaticType();
            try (InputStream stream = fileId != null ? execute(client.download(fileId)).byteStream() : new URL(((QueryInfoUrl) query).getUrl()).openStream();
                 OutputStream output = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                int read;
                while ((read = stream.read(buffer)) != -1) {
                    output.write(buffer, 0, read);
                }
            } finally {
                notification.cancel();
            }
            return file;
        }).subscribeOn(Schedulers.io());
    }

    public final Single<String> getFilePath(DownloadFileArgs args) {
        return getFile(args).map(File::getAbsolutePath);
    }

    /**
     * Deletes every file the query matches; deleting a folder deletes what is in it.
     */
    public final Completable delete(DeleteArgs args) {
        return Completable.fromAction(() -> {
            for (String fileId : getFileIds(args.getQuery(), true)) {
                execute(client.delete(fileId));
            }
            if (args.getQuery() instanceof QueryInfoDevice) {
                resetFolderCache();
            }
        }).subscribeOn(Schedulers.io());
    }

    public final Single<DriveMetadatasV3> getInfos(GetInfoArgs args) {
        return Single.fromCallable(() -> {
            QueryInfo query = args.getQuery();
            DriveMetadatasV3 infos;
            if (query instanceof QueryInfoFileName) {
                QueryInfoFileName.DriveList list = ((QueryInfoFileName) query).getQuery();
                infos = execute(client.list(list.getQuery(), list.getSpaces()));
            } else {
                infos = new DriveMetadatasV3();
                for (String fileId : getFileIds(query, true)) {
                    infos.getFiles().add(execute(client.get(fileId)));
                }
            }
            if (args.getFirstOnly() && infos.getCount() > 1) {
                infos.files = new ArrayList<>(infos.getFiles().subList(0, 1));
            }
            return infos;
        }).subscribeOn(Schedulers.io());
    }

    private static byte[] readAll(InputStream stream) throws IOException {
        java.io.ByteArrayOutputStream output = new java.io.ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int read;
        while ((read = stream.read(buffer)) != -1) {
            output.write(buffer, 0, read);
        }
        return output.toByteArray();
    }

    private InputStream openStream(QueryInfo query) throws IOException {
        if (query instanceof QueryInfoUrl && !query.isGoogleDriveFile()) {
            return new URL(((QueryInfoUrl) query).getUrl()).openStream();
        }
        return execute(client.download(getFileIds(query, false).get(0))).byteStream();
    }

    /**
     * The ids of the files a query matches; with none, ExceptionDriveFileNotFound unless
     * allowEmpty.
     */
    private List<String> getFileIds(QueryInfo query, boolean allowEmpty) throws IOException {
        List<String> ids = new ArrayList<>();
        if (query instanceof QueryInfoFileId) {
            ids.add(((QueryInfoFileId) query).getFileId());
        } else if (query instanceof QueryInfoUrl) {
            String fileId = ((QueryInfoUrl) query).getDriveFileId();
            if (fileId != null) {
                ids.add(fileId);
            }
        } else if (query instanceof QueryInfoFileName) {
            QueryInfoFileName.DriveList list = ((QueryInfoFileName) query).getQuery();
            ids.addAll(listIds(list.getQuery(), list.getSpaces()));
        } else if (query instanceof QueryInfoDevice) {
            QueryInfoDevice device = (QueryInfoDevice) query;
            String space = getSpace(false);
            String folderId = getFolderId(getDeviceFolderPath(device.getFolder()), space, false);
            if (folderId != null) {
                if (device.isFolder()) {
                    ids.add(folderId);
                } else {
                    ids.addAll(listIds("trashed = false and '" + folderId + "' in parents", space));
                }
            }
        }
        if (ids.isEmpty() && !allowEmpty) {
            throw new ExceptionDriveFileNotFound(String.valueOf(query));
        }
        return ids;
    }

    private List<String> listIds(String query, String space) throws IOException {
        List<String> ids = new ArrayList<>();
        for (DriveMetadataV3 file : execute(client.list(query, space)).getFiles()) {
            ids.add(file.id);
        }
        return ids;
    }

    /**
     * Looks up each folder of the path below the previous one, creating missing ones if create is
     * set (else null for a missing one).
     */
    private String getFolderId(String path, String space, boolean create) throws IOException {
        boolean appData = DriveCreationOptions.APP_DATA_FOLDER.equals(space);
        String parentId = appData ? DriveCreationOptions.APP_DATA_FOLDER : null;
        for (String name : path.split("/")) {
            if (name.isEmpty()) {
                continue;
            }
            String key = parentId + "/" + name + ":" + space;
            String folderId = folderCache.get(key);
            if (folderId == null) {
                String query = "trashed = false and mimeType = '" + MIME_TYPE_FOLDER + "' and name = '" + escape(name) + "'";
                if (parentId != null) {
                    query += " and '" + parentId + "' in parents";
                }
                List<String> found = listIds(query, space);
                if (!found.isEmpty()) {
                    folderId = found.get(0);
                } else if (create) {
                    folderId = execute(client.create(new DriveCreationOptions(name, MIME_TYPE_FOLDER, parentId))).id;
                } else {
                    return null;
                }
                folderCache.put(key, folderId);
            }
            parentId = folderId;
        }
        return parentId;
    }

    private static String getDeviceFolderPath(String folder) {
        String path = DriveFiles.JOIN_FILES_DRIVE_FOLDER + "/from " + DeviceUtil.getMyDeviceNameOrDefault();
        return folder == null ? path : path + "/" + folder;
    }

    /**
     * The app's own files go to the hidden app data space in debug builds; everything else to the
     * user's Drive (as QueryInfoFileName searches).
     */
    private static String getSpace(boolean isUserFile) {
        return isUserFile || !AppSettings.DEBUG ? "drive" : DriveCreationOptions.APP_DATA_FOLDER;
    }

    /**
     * Single quotes would end the quoted name in a Drive query, so they and backslashes are escaped
     * with a backslash.
     */
    static String escape(String name) {
        return name.replace("\\", "\\\\").replace("'", "\\'");
    }

    private static String getFileNameFromPath(String path) {
        return DriveFilesClassesKt.getFileNameFromPath(path);
    }

    /**
     * Gives the file to the accounts of the devices it is for: the args' devices, or with isShared
     * and no devices, every device shared with this one. Only shared devices that allow file
     * sharing and belong to another account get it; a failure is logged and skipped.
     */
    private List<DrivePermissionsV3CreateResponse> share(String fileId, UploadArgs2 args) {
        List<DrivePermissionsV3CreateResponse> results = new ArrayList<>();
        String[] deviceIds = args.getDeviceIdsToShareWith();
        if (fileId == null || (deviceIds.length == 0 && !args.isShared())) {
            return results;
        }
        DevicesApp devices = DeviceUtil.getDevices();
        List<String> targets = new ArrayList<>();
        if (deviceIds.length > 0) {
            for (String deviceId : deviceIds) {
                targets.add(deviceId);
            }
        } else {
            for (DeviceApp device : devices) {
                if (device.isShared()) {
                    targets.add(device.getDeviceId());
                }
            }
        }
        String ownAccount = BackendClient.getAccountName();
        List<String> sharedWith = new ArrayList<>();
        for (String deviceId : targets) {
            ActionFireResultPayload<DeviceApp> permission = devices.hasPermissions(deviceId, 32L);
            DeviceApp device = permission.getPayload();
            if (!Boolean.TRUE.equals(permission.success) || device == null || !device.isShared()) {
                continue;
            }
            String account = device.getUserAccount();
            if (Util.isEmpty(account) || account.equals(ownAccount) || sharedWith.contains(account)) {
                continue;
            }
            try {
                results.add(execute(client.shareFile(fileId, account)));
                sharedWith.add(account);
            } catch (Exception e) {
                Log.w(TAG, "Couldn't share file " + fileId + " with " + account + ": " + e);
            }
        }
        return results;
    }

    /**
     * Runs the call; an answer other than 2xx becomes an IOException with Drive's error body.
     */
    private static <T> T execute(Call<T> call) throws IOException {
        Response<T> response = call.execute();
        if (!response.isSuccessful()) {
            ResponseBody errorBody = response.errorBody();
            throw new IOException("Drive error " + response.code() + ": " + (errorBody != null ? errorBody.string() : response.message()));
        }
        return response.body();
    }
}
