/*
 * Enumerates three special permission kinds. getEntries returns a Kotlin EnumEntries list that is
 * built once from values() and cached.
 */
package com.fenvolia.common.permissions.special;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum SpecialPermissionType {

    OVERLAY,
    WRITE_SETTINGS,
    EXACT_ALARM;

    private static final EnumEntries<SpecialPermissionType> $ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntries<SpecialPermissionType> getEntries() {
        return $ENTRIES;
    }
}
