package com.fenvolia.join.util;

import com.fenvolia.common8.NotificationInfo;
import com.fenvolia.join.device.DevicesApp;

/**
 * Device and notification helpers of the Drive file layer, taken from DeviceUtil.
 */
public abstract class JoinHelper {
    public static String getDeviceName() {
        return DeviceUtil.getMyDeviceName();
    }

    public static DevicesApp getDevicesApp() {
        return DeviceUtil.getDevices();
    }

    public static NotificationInfo createNotification() {
        return DeviceUtil.newNotificationInfo();
    }

    /**
     * The "downloading file" notification for the given file, one per file.
     */
    public static NotificationInfo createDownloadNotification(String fileName) {
        return DeviceUtil.getDownloadingFileNotification(fileName);
    }
}
