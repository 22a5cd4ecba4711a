package com.fenvolia.common.viewmodel;

import java.util.ArrayList;
import java.util.Collection;

/**
 * The actions a list screen offers for its items.
 */
public final class MenuOptions extends ArrayList<MenuOption> {
    public MenuOptions() {
    }

    public MenuOptions(Collection<? extends MenuOption> options) {
        super(options);
    }
}
