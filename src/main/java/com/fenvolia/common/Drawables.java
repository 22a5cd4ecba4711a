package com.fenvolia.common;

import com.fenvolia.join.R;

/**
 * Drawable ids of the permission and file-access notifications.
 */
public abstract class Drawables {
    public static final int notificationIcon = R.drawable.notification_icon;
    public static final int permissionIcon = R.drawable.permission_icon;
}
