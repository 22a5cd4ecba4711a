package com.fenvolia.common;

import com.fenvolia.join.R;

/**
 * Drawable ids of the shared icons.
 */
public abstract class IconResources {
    public static final int APP_ICONS = R.drawable.app_icons;
    public static final int FILES = R.drawable.files;
    public static final int IPACK_ICONS = R.drawable.ipack_icons;
    public static final int URL = R.drawable.url;
    public static final int actionIcon = R.drawable.action_icon;
    public static final int addIcon = R.drawable.add_icon;
    public static final int customActionIcon = R.drawable.custom_action_icon;
    public static final int edit = R.drawable.edit;
    public static final int gridModeIcon = R.drawable.grid_mode_icon;
    public static final int hideIcon = R.drawable.hide_icon;
    public static final int iconInfo = R.drawable.icon_info;
    public static final int listModeIcon = R.drawable.list_mode_icon;
    public static final int notificationIcon = R.drawable.notification_icon;
    public static final int placeholder = R.drawable.placeholder;
    public static final int tagButtonBackground = R.drawable.tag_button_background;
}
