/*
 * Lists which call directions produce phone events (none, incoming, outgoing or both), with the
 * values also exposed as a Kotlin EnumEntries list.
 */
package com.fenvolia.join.sms.call;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

enum EnabledPhoneEvents {
    None,
    Incoming,
    Outgoing,
    Both;

    public static EnumEntries<EnabledPhoneEvents> getEntries() {
        return entries;
    }

    /**
     * Built once from values() when the enum initializes.
     */
    private static final EnumEntries<EnabledPhoneEvents> entries = EnumEntriesKt.enumEntries(values());
}
