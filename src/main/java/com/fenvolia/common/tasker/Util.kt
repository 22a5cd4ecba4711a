package com.fenvolia.common.tasker

import android.content.Context
import com.fenvolia.common.Drawables
import com.fenvolia.common.Util
import com.fenvolia.common8.NotificationInfo

/**
 * True when actions may start activities from the background: before Android 10, or with the
 * permission to draw over other apps. Otherwise posts a notification that asks for that
 * permission when tapped, and returns false.
 */
fun notifyMissingAndroid10OverlayPermission(context: Context): Boolean {
    if (Util.isOverlayPermissionNotNeeded()) {
        return true
    }
    NotificationInfo(context).setId("overlaypermissionsandroid10missing")
        .setTitle("Need permission to draw over other apps")
        .setText("Please click here. Starting on Android 10 ${Util.getAppName()} needs this permission to run actions in the background.")
        .setAction(GenericActionShowOverlayPermission())
        .setChannelId("Permissions Needed")
        .setStatusBarIcon(Drawables.permissionIcon)
        .setDismissOnTouch(true)
        .notifyAutomaticType()
    return false
}
