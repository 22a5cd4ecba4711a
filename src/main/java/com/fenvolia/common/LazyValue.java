package com.fenvolia.common;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

public final class LazyValue<T> {
    private boolean initialized;
    private T value;
    private Function0<? extends T> valueGetter;

    public LazyValue(Function0<? extends T> function0) {
        Intrinsics.checkNotNullParameter(function0, "valueGetter");
        this.valueGetter = function0;
    }

    /**
     * The getter runs on the first call and again after setInitialized(false), or while it gives
     * null; otherwise the cached value is returned.
     */
    private final T ensureValue() {
        if (!this.initialized || this.value == null) {
            this.value = this.valueGetter.invoke();
            this.initialized = true;
        }
        return this.value;
    }

    public final T getValue() {
        T obj = ensureValue();
        // A null from the getter fails here.
        Intrinsics.checkNotNull(obj);
        return obj;
    }

    public final void setInitialized(boolean z) {
        this.initialized = z;
    }
}
