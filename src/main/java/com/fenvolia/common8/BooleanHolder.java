/*
 * Wraps a single boolean that is fixed at construction and exposes it read-only.
 */
package com.fenvolia.common8;

public final class BooleanHolder {
    private final boolean enabled;

    public BooleanHolder(boolean enabled) {
        this.enabled = enabled;
    }

    public final boolean getEnabled() {
        return this.enabled;
    }
}
