package com.fenvolia.common.viewmodel;

import android.view.Menu;
import android.view.MenuItem;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * An activity's options menu: the menu resource to inflate and the handlers of its items.
 */
public final class OptionsMenu {
    private final int menuResId;
    private final ArrayList<MenuItemHandler> items = new ArrayList<>();

    public OptionsMenu(int menuResId) {
        this.menuResId = menuResId;
    }

    public final int getMenuResId() {
        return this.menuResId;
    }

    public final ArrayList<MenuItemHandler> getItems() {
        return this.items;
    }

    public final void addItems(MenuItemHandler... handlers) {
        Intrinsics.checkNotNullParameter(handlers, "handlers");
        this.items.addAll(Arrays.asList(handlers));
    }

    /**
     * Called after the menu resource is inflated, so each handler can set up its item.
     */
    public final void onCreateMenu(Menu menu) {
        Intrinsics.checkNotNullParameter(menu, "menu");
        for (MenuItemHandler item : this.items) {
            item.prepare(menu);
        }
    }

    public final void onItemSelected(MenuItem item) {
        Intrinsics.checkNotNullParameter(item, "item");
        for (MenuItemHandler handler : this.items) {
            if (handler.onItemSelected(item)) {
                return;
            }
        }
    }
}
