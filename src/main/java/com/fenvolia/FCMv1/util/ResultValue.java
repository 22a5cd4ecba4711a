package com.fenvolia.FCMv1.util;

import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * Base of ListValue and NameValue; subclasses pass null to the constructor.
 */
public abstract class ResultValue {
    /**
     * The argument is ignored.
     */
    public ResultValue(DefaultConstructorMarker constructorMarker) {
        this();
    }

    private ResultValue() {
    }
}
