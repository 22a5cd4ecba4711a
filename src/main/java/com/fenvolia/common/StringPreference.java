/*
 * A string preference delegate whose key comes from the property, a suffix and a name. Reads fall
 * back to a default, and a stored empty string is treated the same as no value. An optional onSet
 * function can rewrite a value before it is written.
 */
package com.fenvolia.common;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.reflect.KProperty;

public class StringPreference {
    private final String defaultValue;
    private final String suffix;
    private final String prefName;
    /**
     * Maps the incoming value before it is stored; a null result keeps the original value.
     */
    private final Function1<? super String, String> onSet;

    public StringPreference(String defaultValue, String suffix, String prefName, Function1<? super String, String> onSet) {
        Intrinsics.checkNotNullParameter((Object) suffix, "suffix");
        Intrinsics.checkNotNullParameter((Object) prefName, "prefName");
        this.defaultValue = defaultValue;
        this.suffix = suffix;
        this.prefName = prefName;
        this.onSet = onSet;
    }

    private static final String readPreference(KProperty<?> property, StringPreference preference) {
        // No default is passed to getString2 here; getValue applies the default afterwards.
        return SharedPrefs.getString2(App.getContext(), PropertyNameResolver.COMPANION.propertyNameWithSuffix(property, preference.suffix, preference.prefName));
    }

    public final String getValue(Object thisRef, KProperty<?> property) {
        Intrinsics.checkNotNullParameter((Object) property, "property");
        // Any failure to read counts as no stored value.
        String valueRead;
        try {
            valueRead = readPreference(property, this);
        } catch (Throwable e) {
            valueRead = null;
        }
        if (valueRead == null) {
            valueRead = this.defaultValue;
        }
        // A stored "" returns defaultValue rather than the empty string. With a null default, a
        // stored "" and a missing key both give null.
        if (valueRead != null && valueRead.length() != 0) {
            return valueRead;
        }
        return this.defaultValue;
    }

    public final void setValue(Object thisRef, KProperty<?> property, String value) {
        Intrinsics.checkNotNullParameter((Object) property, "property");
        String value2 = value;
        // For example, an onSet that trims turns " a " into "a" before storing; an onSet that
        // returns null leaves the value unchanged.
        if (this.onSet != null) {
            String newValue = (String) this.onSet.invoke(value);
            if (newValue != null) {
                value2 = newValue;
            }
        }
        SharedPrefs.setString(App.getContext(), PropertyNameResolver.COMPANION.propertyNameWithSuffix(property, this.suffix, this.prefName), value2);
    }

    /**
     * Mask bit 1 sets the default to null, bit 2 sets the suffix to "", and bit 8 sets onSet to
     * null; prefName has no default. For example, mask 11 gives (null, "", prefName, null).
     */
    public StringPreference(String defaultValue, String suffix, String prefName, Function1 onSet, int mask, DefaultConstructorMarker marker) {
        this((mask & 1) != 0 ? null : defaultValue, (mask & 2) != 0 ? "" : suffix, prefName, (mask & 8) != 0 ? null : onSet);
    }
}
