/*
 * Checks runtime permissions and, when they are not all held, posts one notification per requested
 * permission whose action requests that single permission from a blank activity. execute either
 * requests the whole array at once or, if a rationale should be shown for any entry, opens this
 * app's details settings screen instead. Both static checkPermissionNotifiyIfNot overloads end in
 * notifyIfNotGranted; the varargs one goes through checkPermissionNotifiyIfNot2, which passes mask
 * 2 so the default sentence is used.
 */
package com.fenvolia.common;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import kotlin.jvm.functions.Function1;
import kotlin.Unit;

import com.fenvolia.common.genericactions.GenericAction;
import com.fenvolia.common8.NotificationInfo;
import com.fenvolia.reactive.ActivityBlankRx;
import com.fenvolia.reactive.RxTask;

public final class GenericActionRequestPermissions extends GenericAction{

    public static final GenericActionRequestPermissionsCompanion Companion = new GenericActionRequestPermissionsCompanion();

    private final String[] permissions;

    public GenericActionRequestPermissions(String... str) {
        this.permissions = str;
    }

    @Override
    public void execute(Context context) {
        final String[] fpermissions = permissions;
        RxTask.runInActivity(given -> {
            ActivityBlankRx activityBlankRx = (ActivityBlankRx) given;
            // The first permission needing a rationale opens the settings screen and returns, so
            // nothing in the array is requested in that case.
            for (String str2: fpermissions) {
                if(AndroidUtils.shouldShowPermissionRationale(activityBlankRx, str2))
                {
                    Intent intent = new Intent();
                    intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                    intent.setData(Uri.fromParts("package", activityBlankRx.getPackageName(), null));
                    activityBlankRx.startActivity(intent);
                    return Unit.INSTANCE;
                }
            }
            // 123 is the request code passed to requestPermissions; afterwards AndroidUtils clears
            // the stored states for the same array.
            activityBlankRx.requestPermissions(fpermissions, 123);
            AndroidUtils.clearPermissionStates(fpermissions);
            return Unit.INSTANCE;
        });
    }

    public static final class GenericActionRequestPermissionsCompanion {
        private GenericActionRequestPermissionsCompanion() {
        }

        private final String notificationIdFor(String str) {
            // Prefixing gives each permission its own notification id, e.g.
            // "GenericActionRequestPermissionsandroid.permission.CAMERA".
            return "GenericActionRequestPermissions" + str;
        }

        public final boolean checkPermissionNotifiyIfNot2(String... fpermissions) {
            return notifyIfNotGranted$default(this, fpermissions, null, 2, null);
        }

        public final boolean notifyIfNotGranted(final String[] fpermissions, Function1 function1) {
            // Returns true when Util.hasPermissions accepts the whole array; otherwise a
            // notification is posted for every entry, including entries already granted, and false
            // is returned.
            if (Util.hasPermissions(AndroidUtils.getAppContext(), fpermissions)) {
                return true;
            }
            for (String permission : fpermissions) {
                // Strips the android.permission. prefix first, so android.permission.CAMERA
                // reaches toTitleWords as CAMERA.
                String permissionName = AndroidUtils.toTitleWords(kotlin.text.StringsKt.removePrefix(permission, "android.permission."));
                String text;
                // the optional function builds the notification text from the app name
                if (function1 == null || (text = (String) function1.invoke(AndroidUtils.getAppName(AndroidUtils.getAppContext()))) == null) {
                    // Used when no text function was given or it returned null.
                    text = "Please click here. " + AndroidUtils.getAppName(AndroidUtils.getAppContext()) + " needs the " + permissionName + " permission.";
                }
                new NotificationInfo(AndroidUtils.getAppContext()).setId(notificationIdFor(permission))
                        .setTitle("Need " + permissionName + " permission").setText(text)
                        .setAction(new GenericActionRequestPermissions(permission)).setChannelId("Permissions Needed")
                        .setPriority(2).setStatusBarIcon(Drawables.permissionIcon).setDefaultSound().setVibrationPattern("0,1000,0,2000")
                        .setDismissOnTouch(true).notifyAutomaticType();
            }
            return false;
        }

        // bit 2 of the mask means the text function was left out
        public static boolean notifyIfNotGranted$default(GenericActionRequestPermissionsCompanion genericActionRequestPermissionsCompanion, String[] strArr, Function1 function1, int i, Object obj) {
            if ((i & 2) != 0) {
                function1 = null;
            }
            return genericActionRequestPermissionsCompanion.notifyIfNotGranted(strArr, function1);
        }
    }

    public static final boolean checkPermissionNotifiyIfNot(String[] strArr, Function1 function1) {
        return com.fenvolia.common.GenericActionRequestPermissions.Companion.notifyIfNotGranted(strArr, function1);
    }

    public static final boolean checkPermissionNotifiyIfNot(String... permissions) {
        return com.fenvolia.common.GenericActionRequestPermissions.Companion.checkPermissionNotifiyIfNot2(permissions);
    }

    public final String[] getPermissions() {
        return this.permissions;
    }
}
