package com.fenvolia.common;

import com.fenvolia.join.R;

/**
 * Ids of the layouts that are bound or set as content, and of the plug-in preference screens.
 */
public abstract class BindingIds {
    public static final int activityConfigBackgroundService = R.xml.activity_config_background_service;
    public static final int activityConfigCommand = R.xml.activity_config_command;
    public static final int activity_adapter_binding = R.layout.activity_adapter_binding;
    public static final int activity_select_images = R.layout.activity_select_images;
    public static final int control_bottom_sheet_option_with_binding = R.layout.control_bottom_sheet_option_with_binding;
    public static final int control_selected_image = R.layout.control_selected_image;
    public static final int dialogAds = R.layout.dialog_ads;
    public static final int dialogInfo = R.layout.dialog_info;
    public static final int dialog_ad_consent = R.layout.dialog_ad_consent;
}
