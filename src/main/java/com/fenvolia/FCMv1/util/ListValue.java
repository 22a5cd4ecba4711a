package com.fenvolia.FCMv1.util;

import java.util.List;

/**
 * Result holding a list of values, stored as the reference passed in.
 */
public final class ListValue extends ResultValue {
    private final List values;

    public ListValue(List values) {
        super(null);
        this.values = values;
    }

    public final List getValues() {
        return this.values;
    }
}
