/*
 * Compares the device SDK level, read once from Build.VERSION.SDK_INT when the class loads,
 * against given levels, and adds the app's target SDK for targeting checks and the storage-access
 * decision.
 */
package com.fenvolia.common8;

import android.os.Build;

import com.fenvolia.common.App;
import com.fenvolia.common.Util;

public abstract class AndroidVersion {
    public static final int sdkInt = Build.VERSION.SDK_INT;

    public static boolean isSdkVersion(int i) {
        return sdkInt == i;
    }

    public static boolean isAfter(int i) {
        return sdkInt > i;
    }

    public static boolean isBefore(int i) {
        return sdkInt < i;
    }

    public static boolean isAtMost(int i) {
        return sdkInt <= i;
    }

    public static boolean isAtLeast(int i) {
        return sdkInt >= i;
    }

    // True only when both the device and the app's target SDK are at least the given level.
    public static boolean isAtLeastTargeting(int i) {
        return isAtLeast(i) && ServiceStarter.getTargetSdk() >= i;
    }

    public static boolean hasStorageAccess() {
        if (Util.hasPermission(App.getInstance(), "android.permission.READ_EXTERNAL_STORAGE")) {
            return true;
        }
        // Without the read permission, access is still assumed unless both device and target are
        // 30 or higher; e.g. a device on 31 with target 29 returns true.
        return !isAtLeastTargeting(30);
    }
}
