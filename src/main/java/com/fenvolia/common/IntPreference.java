/*
 * Stores an int in shared preferences and works as a property delegate. The key is built from the
 * delegated property, a suffix and a name. getValue and setValue build the key the same way, so a
 * read finds what a write stored. The configured value is returned when nothing can be read.
 */
package com.fenvolia.common;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.reflect.KProperty;

public final class IntPreference {

    private final int value;
    private final String suffix;
    private final String prefName;

    public IntPreference(int value, String suffix, String prefName) {
        Intrinsics.checkNotNullParameter((Object) suffix, "suffix");
        Intrinsics.checkNotNullParameter((Object) prefName, "prefName");
        this.value = value;
        this.suffix = suffix;
        this.prefName = prefName;
    }

    /**
     * Builds the key through PropertyNameResolver from this instance's suffix and prefName, and
     * passes the configured value to SharedPrefs.getInt as its default.
     */
    private static final Integer readPreference(KProperty<?> property, IntPreference preference) {
        return SharedPrefs.getInt(App.getContext(), PropertyNameResolver.COMPANION.propertyNameWithSuffix(property, preference.suffix, preference.prefName), preference.value);
    }

    public final int getValue(Object thisRef, KProperty<?> property) {
        Intrinsics.checkNotNullParameter((Object) property, "property");
        // Any failure to read counts as no stored value.
        Integer valueRead;
        try {
            valueRead = readPreference(property, this);
        } catch (Throwable e) {
            valueRead = null;
        }
        // A null read and a thrown error both end here and yield the configured value.
        return valueRead != null ? valueRead : value;
    }

    public final void setValue(Object thisRef, KProperty<?> property, int value) {
        Intrinsics.checkNotNullParameter((Object) property, "property");
        SharedPrefs.setInt(App.getContext(), PropertyNameResolver.COMPANION.propertyNameWithSuffix(property, suffix, prefName), value);
    }

    /**
     * Mask bit 1 replaces value with 0 and bit 2 replaces suffix with "". For example, mask 3
     * gives (0, "", prefName). prefName has no default and is always passed through.
     */
    public IntPreference(int value, String suffix, String prefName, int mask, DefaultConstructorMarker marker) {
        this((mask & 1) != 0 ? 0 : value, (mask & 2) != 0 ? "" : suffix, prefName);
    }
}
