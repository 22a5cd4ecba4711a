package com.fenvolia.common.viewmodel;

import U3.b_2;

/**
 * Declaration order is the toggle order: Grid, then List, then back to Grid.
 */
public enum ListMode {
    Grid,
    List;

    private static final U3.a_2 ENTRIES = b_2.a(values());

    public static U3.a_2 getEntries() {
        return ENTRIES;
    }
}
