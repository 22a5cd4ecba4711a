package com.fenvolia.common.viewmodel;

import collectionsutil.Intrinsics;

import d4.KProperty;

/**
 * A property delegate whose value can be read once. Later reads give null until setValue is called
 * again.
 */
public final class OneShotDelegate {

    private Object value;

    // Returns the stored value once and clears it
    public final Object getValue(Object obj, KProperty prop) {
        Intrinsics.f(prop, "property");
        Object value = this.value;
        this.value = null;
        return value;
    }

    public final void setValue(Object obj, KProperty prop, Object value) {
        Intrinsics.f(prop, "property");
        this.value = value;
    }

}
