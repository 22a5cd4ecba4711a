/*
 * Lazily creates a LazyLooperHost from a name and an optional message callback, and can tear it
 * down again. getScheduler forces the host into existence. release acts only when the host exists:
 * it releases the host and then resets this lazy, so the next access builds a new host.
 */
package com.fenvolia.common;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import io.reactivex.Scheduler;

public abstract class LazyHostBase extends SynchronizedLazy {
    public LazyHostBase(final String str, final Function1 function1) {
        super(new Function0() {
            @Override
            public Object invoke() {
                return LazyHostBase.createHost(str, function1);
            }
        }, null);
    }

    private static final LazyLooperHost createHost(String str, Function1 function1) {
        return new LazyLooperHost(str, function1);
    }

    public final Scheduler getScheduler() {
        return ((LazyLooperHost) getValue()).getScheduler();
    }

    public final void release() {
        if (!isInitialized()) {
            return;
        }
        ((LazyLooperHost) getValue()).release();
        reset();
    }
}
