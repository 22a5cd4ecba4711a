/*
 * LazyHostBase for a named thread whose handler has no message callback.
 */
package com.fenvolia.common;

public final class NamedBackground extends LazyHostBase {
    public NamedBackground(String str) {
        super(str, null);
    }
}
