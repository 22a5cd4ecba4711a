/*
 * Drawer entries in list order; the drawer sorts them by order.
 */
package com.fenvolia.support.navigationdrawer;

import drawer.NavigationItem;

import androidx.annotation.Keep;

import java.util.ArrayList;

@Keep
public class NavigationDrawerItems extends ArrayList<NavigationItem> {

}
