package com.fenvolia.FCMv1.util;

/**
 * Result holding a single name, stored as passed.
 */
public final class NameValue extends ResultValue {
    private final String name;

    public NameValue(String name) {
        super(null);
        this.name = name;
    }

    public final String getName() {
        return this.name;
    }
}
