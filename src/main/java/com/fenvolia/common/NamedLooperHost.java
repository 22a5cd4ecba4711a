/*
 * LazyLooperHost with a name and no callback, so it uses a plain Handler.
 */
package com.fenvolia.common;

public final class NamedLooperHost extends LazyLooperHost {
    public NamedLooperHost(String name) {
        super(name, null);
    }
}
