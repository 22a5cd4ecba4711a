/*
 * Enum of notification importance thresholds; each constant carries an Integer from 0 to 5, and
 * NotSet carries null. getEntries returns the $ENTRIES list, built once from values().
 */
package com.fenvolia.join;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum NotificationSyncMinImportance {
    /**
     * Callers must null-check this value before unboxing it.
     */
    NotSet(null),
    None(0),
    Min(1),
    Low(2),
    Default(3),
    High(4),
    Max(5);

    private final Integer notificationImportance;

    private static final EnumEntries<NotificationSyncMinImportance> $ENTRIES;

    static {
        $ENTRIES = EnumEntriesKt.enumEntries(values());
    }

    NotificationSyncMinImportance(Integer num) {
        this.notificationImportance = num;
    }

    public static EnumEntries<NotificationSyncMinImportance> getEntries() {
        return $ENTRIES;
    }

    public final Integer getNotificationImportance() {
        return this.notificationImportance;
    }
}
