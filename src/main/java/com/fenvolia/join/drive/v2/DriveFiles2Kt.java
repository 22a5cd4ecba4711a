package com.fenvolia.join.drive.v2;

import com.fenvolia.common8.NotificationInfo;
import com.fenvolia.join.R;
import com.fenvolia.join.util.DeviceUtil;

/**
 * Helpers that go with DriveFiles2.
 */
public final class DriveFiles2Kt {
    private DriveFiles2Kt() {
    }

    /**
     * A progress notification for an upload that has not reported any progress yet.
     */
    public static NotificationInfo getInitialProgressNotificationUpload(String id, String title) {
        return DeviceUtil.newNotificationInfo()
                .setId(id)
                .setTitle(title)
                .setStatusBarIcon(R.drawable.ic_stat_cloud_upload)
                .setIndeterminateProgress(true);
    }
}
