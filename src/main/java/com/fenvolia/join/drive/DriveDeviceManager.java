package com.fenvolia.join.drive;

import com.fenvolia.common.App;
import com.fenvolia.common.JsonUtils;
import com.fenvolia.common.SharedPrefs;
import com.fenvolia.join.drive.v2.ActionFireResultUpload;
import com.fenvolia.join.drive.v2.DownloadArgs;
import com.fenvolia.join.drive.v2.DriveFiles2;
import com.fenvolia.join.drive.v2.QueryInfoFileName;
import com.fenvolia.join.drive.v2.UploadArgs2SystemFile;
import com.fenvolia.join.drive.v2.UploadContentObject;
import com.fenvolia.join.exception.ExceptionDriveFileNotFound;
import com.fenvolia.join.util.DeviceUtil;

import java.io.IOException;

/**
 * Keeps devices' push histories: one JSON file per device on Google Drive, so the device's other
 * apps (a browser extension, for example) can read it, and a copy in the preferences. A device's
 * stored pushes (those sent to it to keep) have a file of their own.
 */
public class DriveDeviceManager {
    private static final String FOLDER = "Push History";
    private final String deviceName;

    public DriveDeviceManager() {
        this(DeviceUtil.getMyDeviceName());
    }

    public DriveDeviceManager(String deviceName) {
        this.deviceName = deviceName;
    }

    private static String getFileName(String deviceId, boolean storedPushes) {
        return (storedPushes ? "storedpushes=:=" : "pushes=:=") + deviceId;
    }

    private static String getCacheKey(String deviceId, boolean storedPushes) {
        return "pushhistory" + getFileName(deviceId, storedPushes);
    }

    /**
     * The device with its push history: from the cached copy when useCache is set and a copy
     * exists (unless refresh asks for Drive), else from Drive. A device that has no history yet
     * gets an empty one; null for an unknown device.
     */
    public Device loadDevice(String deviceId, boolean useCache, boolean refresh, boolean storedPushes) throws IOException {
        Device device = DeviceUtil.getDeviceById(deviceId);
        if (device == null)
            return null;
        Pushes pushes = null;
        if (useCache && !refresh) {
            String cached = SharedPrefs.getString2(App.getContext(), getCacheKey(deviceId, storedPushes));
            if (cached != null)
                pushes = JsonUtils.getGson().fromJson(cached, Pushes.class);
        }
        if (pushes == null)
            pushes = download(deviceId, storedPushes);
        device.resetPushes();
        if (pushes != null)
            device.getPushes().addAll(pushes);
        return device;
    }

    private static Pushes download(String deviceId, boolean storedPushes) {
        try {
            String json = new DriveFiles2().getString(new DownloadArgs(new QueryInfoFileName(getFileName(deviceId, storedPushes), false))).blockingGet();
            return JsonUtils.getGson().fromJson(json, Pushes.class);
        } catch (ExceptionDriveFileNotFound e) {
            return null;
        }
    }

    public void saveCache(Device device, boolean storedPushes) {
        SharedPrefs.setString(App.getContext(), getCacheKey(device.getDeviceId(), storedPushes), JsonUtils.getGson().toJson(device.getPushes()));
    }

    public void saveDevice(Device device, boolean storedPushes) throws IOException {
        String description = "Push history" + (deviceName != null ? " of " + deviceName : "");
        ActionFireResultUpload result = new DriveFiles2().upload(new UploadArgs2SystemFile(new UploadContentObject(device.getPushes(), getFileName(device.getDeviceId(), storedPushes)), description, FOLDER, false)).blockingGet();
        if (result == null || !result.success)
            throw new IOException("Couldn't save push history: " + (result != null ? result.errorMessage : "no result"));
    }
}
