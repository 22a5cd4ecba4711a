/*
 * Property delegate that holds a value for a single read: setValue stores it, and after the next
 * getValue the field is null until it is set again.
 */
package com.fenvolia.common.viewmodel;

import kotlin.jvm.internal.Intrinsics;

import kotlin.reflect.KProperty;

public final class OneShotDelegate {

    private Object value;

    // Returns the stored value once and clears it
    public final Object getValue(Object obj, KProperty prop) {
        Intrinsics.checkNotNullParameter(prop, "property");
        Object value = this.value;
        this.value = null;
        return value;
    }

    public final void setValue(Object obj, KProperty prop, Object value) {
        Intrinsics.checkNotNullParameter(prop, "property");
        this.value = value;
    }

}
