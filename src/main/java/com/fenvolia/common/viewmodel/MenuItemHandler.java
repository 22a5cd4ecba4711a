package com.fenvolia.common.viewmodel;

import android.view.Menu;
import android.view.MenuItem;

import kotlin.jvm.internal.Intrinsics;

import util.function.Action;

/**
 * Handles one item of an options menu, found by its id: prepares it (icon, visibility) and runs
 * its click. The item passed to onPrepare is null when the menu lacks it.
 */
public final class MenuItemHandler {
    private final int itemId;
    private final Action onClick;
    private final Action onPrepare;

    public MenuItemHandler(int itemId, Action onClick, Action onPrepare) {
        Intrinsics.checkNotNullParameter(onClick, "onClick");
        Intrinsics.checkNotNullParameter(onPrepare, "onPrepare");
        this.itemId = itemId;
        this.onClick = onClick;
        this.onPrepare = onPrepare;
    }

    public final void prepare(Menu menu) {
        Intrinsics.checkNotNullParameter(menu, "menu");
        this.onPrepare.run(menu.findItem(this.itemId));
    }

    /**
     * Runs the click and returns true only for this handler's item.
     */
    public final boolean onItemSelected(MenuItem item) {
        Intrinsics.checkNotNullParameter(item, "item");
        if (item.getItemId() != this.itemId) {
            return false;
        }
        this.onClick.run(item);
        return true;
    }
}
