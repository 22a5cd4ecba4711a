/*
 * Sends the user to the system screen that grants this app all-files access, and offers a check
 * that posts a notification leading there when access is missing. The companion's check returns
 * true at once when AndroidUtils reports access; otherwise it posts a notification whose action
 * activity is a new instance of this class and returns false. The static method forwards to the
 * companion.
 */
package com.fenvolia.common;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.fenvolia.common.genericactions.GenericAction;
import com.fenvolia.common8.AndroidVersion;
import com.fenvolia.common8.NotificationInfo;

public final class GenericActionRequestManageAllFilesAccess extends GenericAction{

    public static final GenericActionRequestManageAllFilesAccessCompanion Companion = new GenericActionRequestManageAllFilesAccessCompanion();

    @Override
    public void execute(Context context) {
        // Before API level 30 the action returns without opening anything.
        if (AndroidVersion.isBefore(30))
            return;
        Intent intent = new Intent("android.settings.MANAGE_APP_ALL_FILES_ACCESS_PERMISSION", Uri.parse("package:" + context.getPackageName()));
        intent.addFlags(268435456);
        context.startActivity(intent);
    }

    public static final class GenericActionRequestManageAllFilesAccessCompanion {
        private GenericActionRequestManageAllFilesAccessCompanion() {
        }

        public final boolean notifyIfNoAllFilesAccess(String notificationText) {
            if (AndroidUtils.hasAllFilesAccess())
                return true;
            new NotificationInfo(AndroidUtils.getAppContext()).setTitle("Manage All Files").setText(notificationText).setId("manageallfilespermission").setChannelId("manageallfilespermission").setChannelName("Manage All Files Permission").setStatusBarIcon(Drawables.notificationIcon).setIconResource(Drawables.notificationIcon).setPriority(2).setVibrationPattern("0,200,100,200").setDismissOnTouch(true).setActionActivity(new GenericActionRequestManageAllFilesAccess()).notifyAutomaticType();
            return false;
        }
    }

    public static final boolean checkPermissionNotifiyIfNot(String notificationText) {
        return Companion.notifyIfNoAllFilesAccess(notificationText);
    }
}
