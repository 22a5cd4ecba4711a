/*
 * Builds one LazyValue from the given function and hands that LazyValue itself, not its content,
 * to every property access through getValue. The receiver argument is ignored; only the property
 * is null-checked.
 */
package com.fenvolia.common;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.reflect.KProperty;

public final class LazyDelegate<T> {
    private final Function0<? extends T> initializer;
    private LazyValue<T> lazyValue;

    public LazyDelegate(Function0<? extends T> function0) {
        Intrinsics.checkNotNullParameter(function0, "funcToGet");
        this.initializer = function0;
        this.lazyValue = new LazyValue<>(function0);
    }

    public final LazyValue<T> getValue(Object obj, KProperty kProperty) {
        Intrinsics.checkNotNullParameter(kProperty, "property");
        return this.lazyValue;
    }
}
