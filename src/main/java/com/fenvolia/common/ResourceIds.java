/*
 * Int constants for resources: three literal ids and two menu ids taken from the app's R class.
 */
package com.fenvolia.common;

import com.fenvolia.join.R;

public abstract class ResourceIds {
    public static final int firstResourceId = 2131558402;
    public static final int secondResourceId = 2131558409;
    public static final int thirdResourceId = 2131558410;
    public static final int listMenu = R.menu.list_menu;
    public static final int menuLogs = R.menu.menu_logs;
}
