package com.fenvolia.common;

import com.fenvolia.join.R;

/**
 * Layout ids of the shared screens, dialogs, rows and notification tables.
 */
public abstract class LayoutIds2 {
    public static final int actionsSheet = R.layout.actions_sheet;
    public static final int activityLogTabs = R.layout.activity_log_tabs;
    public static final int activitySelectImages = R.layout.activity_select_images;
    public static final int gridCell = R.layout.grid_cell;
    public static final int gridPicker = R.layout.grid_picker;
    public static final int itemLayout = R.layout.item_layout;
    public static final int listPicker = R.layout.list_picker;
    public static final int listRow = R.layout.list_row;
    public static final int logItem = R.layout.log_item;
    public static final int messageDialog = R.layout.message_dialog;
    public static final int table = R.layout.table;
    public static final int tableCell = R.layout.table_cell;
    public static final int tableCellClickable = R.layout.table_cell_clickable;
    public static final int tableFooter = R.layout.table_footer;
    public static final int tableRow = R.layout.table_row;
    public static final int toast = R.layout.toast;
}
