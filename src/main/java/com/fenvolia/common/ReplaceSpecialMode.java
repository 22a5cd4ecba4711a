package com.fenvolia.common;

import U3.a_2;
import U3.b_2;

/**
 * Modes for special-value replacement.
 */
enum ReplaceSpecialMode {
    Normal,
    Reverse,
    ToString;

    public static a_2 getEntries() {
        return entries;
    }

    /**
     * Built once from values(), in declaration order.
     */
    private static final a_2 entries = b_2.a(values());
}
