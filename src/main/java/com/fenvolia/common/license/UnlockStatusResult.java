/*
 * The three outcomes of a license check: licensed, unlicensed, or impossible to check. getEntries
 * returns them as a list built once from values().
 */
package com.fenvolia.common.license;

import androidx.annotation.NonNull;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum UnlockStatusResult {
    Licensed,
    Unlicensed,
    CantCheck;

    @NonNull
    public static EnumEntries<UnlockStatusResult> getEntries() {
        return $ENTRIES;
    }

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());
}
