/*
 * The two layouts a list screen can show; toggleListMode steps through them in declaration order.
 */
package com.fenvolia.common.viewmodel;

import kotlin.enums.EnumEntriesKt;

public enum ListMode {
    Grid,
    List;

    private static final kotlin.enums.EnumEntries ENTRIES = EnumEntriesKt.enumEntries(values());

    public static kotlin.enums.EnumEntries getEntries() {
        return ENTRIES;
    }
}
