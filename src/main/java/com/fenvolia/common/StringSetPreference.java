/*
 * A preference delegate for a set of strings, keyed by property, suffix and name as the other
 * delegates are. The configured set is passed to SharedPrefs as the fallback on read. Unlike
 * IntPreference and StringPreference, read errors are not caught and reach the caller.
 */
package com.fenvolia.common;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.reflect.KProperty;

import java.util.Set;

public final class StringSetPreference {
    private final Set<String> value;
    private final String suffix;
    private final String prefName;

    public StringSetPreference(Set<String> value, String suffix, String prefName) {
        Intrinsics.checkNotNullParameter((Object) suffix, "suffix");
        Intrinsics.checkNotNullParameter((Object) prefName, "prefName");
        this.value = value;
        this.suffix = suffix;
        this.prefName = prefName;
    }

    public final Set<String> getValue(Object thisRef, KProperty<?> property) {
        Intrinsics.checkNotNullParameter((Object) property, "property");
        return SharedPrefs.getStringSet2(App.getContext(), PropertyNameResolver.COMPANION.propertyNameWithSuffix(property, suffix, prefName), value);
    }

    public final void setValue(Object thisRef, KProperty<?> property, Set<String> value) {
        Intrinsics.checkNotNullParameter((Object) property, "property");
        SharedPrefs.setStringSet(App.getContext(), PropertyNameResolver.COMPANION.propertyNameWithSuffix(property, suffix, prefName), value);
    }

    /**
     * Mask bit 1 sets the fallback set to null and bit 2 sets the suffix to "".
     */
    public StringSetPreference(Set<String> value, String suffix, String prefName, int mask, DefaultConstructorMarker marker) {
        this((mask & 1) != 0 ? null : value, (mask & 2) != 0 ? "" : suffix, prefName);
    }
}
