package com.fenvolia.common;

import com.fenvolia.join.R;

/**
 * View and menu item ids of the shared layouts and menus.
 */
public abstract class ViewIds {
    public static final int actionsList = R.id.actions_list;
    public static final int actionsTitle = R.id.actions_title;
    public static final int bottomSheet = R.id.bottom_sheet;
    public static final int buttonClose = R.id.button_close;
    public static final int cellContainer = R.id.cell_container;
    public static final int checkBoxDontShowAgain = R.id.check_box_dont_show_again;
    public static final int content = R.id.content;
    public static final int filterText = R.id.filter_text;
    public static final int icon = R.id.icon;
    public static final int itemContainer = R.id.item_container;
    public static final int itemIcon = R.id.item_icon;
    public static final int itemImage = R.id.item_image;
    public static final int itemText = R.id.item_text;
    public static final int listAds = R.id.list_ads;
    public static final int listItems = R.id.list_items;
    public static final int listLogs = R.id.list_logs;
    public static final int menuAction = R.id.menu_action;
    public static final int menuClearLogs = R.id.menu_clear_logs;
    public static final int menuCopyLogs = R.id.menu_copy_logs;
    public static final int menuHide = R.id.menu_hide;
    public static final int menuListMode = R.id.menu_list_mode;
    public static final int menuToggleLogs = R.id.menu_toggle_logs;
    public static final int recyclerView = R.id.recyclerView;
    public static final int spinnerCategories = R.id.spinner_categories;
    public static final int swipeRefresh = R.id.swipe_refresh_layout;
    public static final int textAdsHeader = R.id.text_ads_header;
    public static final int textCenter = R.id.text_center;
    public static final int textLeft = R.id.text_left;
    public static final int textLogDate = R.id.text_log_date;
    public static final int textLogMessage = R.id.text_log_message;
    public static final int textMessage = R.id.text_message;
    public static final int textRight = R.id.text_right;
    public static final int textVertical = R.id.text_vertical;
    public static final int toastBackground = R.id.toast_background;
    public static final int toastImage = R.id.toast_image;
    public static final int toastText = R.id.toast_text;
    public static final int webViewInfo = R.id.web_view_info;
}
