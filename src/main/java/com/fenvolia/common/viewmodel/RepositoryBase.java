package com.fenvolia.common.viewmodel;

import androidx.lifecycle.LifecycleObserver;

public abstract class RepositoryBase implements LifecycleObserver {
    private final P3.f_2 disposables = P3.g_2.a(() -> newDisposables());

    private static v3.a_2 newDisposables() {
        return new v3.a_2();
    }

    protected final v3.a_2 getDisposables() {
        return (v3.a_2) this.disposables.getValue();
    }

    /**
     * Disposes every subscription a subclass added; ModelBaseAdapterImpl calls this from
     * onCleared.
     */
    public void dispose() {
        getDisposables().dispose();
    }
}
