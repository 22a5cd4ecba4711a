package com.fenvolia.join.sharing;

import com.fenvolia.join.DeviceSupportUtil;

/**
 * Tells a device shared by another account (its id carries the shared prefix) from an own one.
 */
public abstract class SharedDeviceChecker {
    public static boolean isSharedDevice(String deviceId) {
        return DeviceSupportUtil.Permissions.isSharedDevice(deviceId);
    }
}
