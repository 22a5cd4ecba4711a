/*
 * Base for repositories that holds a lazily created CompositeDisposable for subclass subscriptions
 * and ends them in dispose, which ModelBaseAdapterImpl calls from onCleared.
 */
package com.fenvolia.common.viewmodel;

import androidx.lifecycle.LifecycleObserver;

public abstract class RepositoryBase implements LifecycleObserver {
    private final kotlin.Lazy disposables = kotlin.LazyKt.lazy(() -> newDisposables());

    private static io.reactivex.disposables.CompositeDisposable newDisposables() {
        return new io.reactivex.disposables.CompositeDisposable();
    }

    protected final io.reactivex.disposables.CompositeDisposable getDisposables() {
        return (io.reactivex.disposables.CompositeDisposable) this.disposables.getValue();
    }

    public void dispose() {
        // A disposed CompositeDisposable also disposes anything added later, so the repository's
        // subscriptions cannot restart after this.
        getDisposables().dispose();
    }
}
