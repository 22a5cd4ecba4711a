package com.fenvolia.FCMv1.util;

import collectionsutil.g_2;

/**
 * Base of ListValue and NameValue; subclasses pass null to the constructor.
 */
public abstract class ResultValue {
    /**
     * The argument is ignored.
     */
    public ResultValue(g_2 constructorMarker) {
        this();
    }

    private ResultValue() {
    }
}
