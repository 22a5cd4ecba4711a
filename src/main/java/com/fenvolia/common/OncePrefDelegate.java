/*
 * Property delegate that yields true once per stored preference key, keeping the answer both in a
 * SharedPrefs boolean and in an in-memory flag.
 */
package com.fenvolia.common;

import kotlin.jvm.internal.Intrinsics;

import kotlin.reflect.KProperty;

public final class OncePrefDelegate {
    private final String keySuffix;
    private final String prefName;
    /**
     * Set after the first readOnce call, even one that throws, so later calls return false without
     * touching preferences.
     */
    private boolean consumed;

    public OncePrefDelegate(String suffix, String prefName) {
        Intrinsics.checkNotNullParameter(suffix, "suffix");
        Intrinsics.checkNotNullParameter(prefName, "prefName");
        this.keySuffix = suffix;
        this.prefName = prefName;
    }

    // True only the first time the stored flag is read; the flag is then saved as set.
    public final boolean readOnce(Object obj, KProperty property) {
        Intrinsics.checkNotNullParameter(property, "property");
        try {
            if (this.consumed) {
                return false;
            }
            App app = App.getInstance();
            String key = PropertyNameResolver.COMPANION.propertyNameWithSuffix(property, keySuffix, prefName);
            boolean consumedBefore = SharedPrefs.getBoolean2(app, key, false);
            this.consumed = consumedBefore;
            if (!consumedBefore) {
                SharedPrefs.setBoolean(app, key, true);
            }
            // Example: a key never saved reads false, is saved as true, and true is returned; once
            // the key is saved, later reads return false.
            return this.consumed ^ true;
        } finally {
            this.consumed = true;
        }
    }
}
