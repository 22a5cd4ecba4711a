package com.fenvolia.common;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

public final class LazyValue {
    private boolean initialized;
    private Object value;
    private Function0 valueGetter;

    public LazyValue(Function0 function0) {
        Intrinsics.checkNotNullParameter(function0, "valueGetter");
        this.valueGetter = function0;
    }

    /**
     * The getter runs again on every call until setInitialized(true) has been called and a
     * non-null value is cached.
     */
    private final Object ensureValue() {
        if (!this.initialized || this.value == null) {
            this.value = this.valueGetter.invoke();
        }
        return this.value;
    }

    public final Object getValue() {
        Object obj = ensureValue();
        // A null from the getter fails here.
        Intrinsics.checkNotNull(obj);
        return obj;
    }

    public final void setInitialized(boolean z) {
        this.initialized = z;
    }
}
