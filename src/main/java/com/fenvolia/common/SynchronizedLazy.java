/*
 * Thread-safe lazy value that can be reset. SingletonHolder.INSTANCE marks the uninitialised
 * state, getValue runs the initializer under the lock at most once per reset, and reset puts the
 * marker back so the next getValue runs the initializer again.
 */
package com.fenvolia.common;

import kotlin.Lazy;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

import java.io.Serializable;

public class SynchronizedLazy implements Lazy, Serializable {
    private volatile Object _value;
    private final Function0 initializer;
    private final Object lock;

    public SynchronizedLazy(Function0 function0, Object obj) {
        Intrinsics.checkNotNullParameter(function0, "initializer");
        this.initializer = function0;
        this._value = SingletonHolder.INSTANCE;
        // When no lock object is passed, this instance itself is the monitor.
        this.lock = obj != null ? obj : this;
    }

    public final void reset() {
        this._value = SingletonHolder.INSTANCE;
    }

    public boolean isInitialized() {
        return this._value != SingletonHolder.INSTANCE;
    }

    @Override
    public Object getValue() {
        Object obj;
        Object obj2 = this._value;
        SingletonHolder singletonHolder = SingletonHolder.INSTANCE;
        if (obj2 != singletonHolder) {
            return obj2;
        }
        synchronized (this.lock) {
            obj = this._value;
            if (obj == singletonHolder) {
                obj = this.initializer.invoke();
                this._value = obj;
            }
        }
        return obj;
    }

    @Override
    public String toString() {
        // Checks isInitialized first so that printing never runs the initializer.
        return isInitialized() ? String.valueOf(getValue()) : "Lazy value not initialized yet.";
    }
}
