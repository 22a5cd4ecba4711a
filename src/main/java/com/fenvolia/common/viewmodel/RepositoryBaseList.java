package com.fenvolia.common.viewmodel;

import android.util.Log;

import io.reactivex.Completable;
import io.reactivex.Single;
import io.reactivex.subjects.ReplaySubject;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

/**
 * Repository of a list screen. Items are read from and written to the cache source; the refresher
 * source is where fresh items come from when asked for. After every change the cache's items are
 * published on getPageInfo, and so is every error.
 */
public abstract class RepositoryBaseList<TCache extends ModelListActions, TRefresher extends ModelListActions, TItem, TItems extends ModelList<TItem>> extends RepositoryBase {
    private static final String TAG = "RepositoryBaseList";

    /**
     * Keeps the last result, so a screen that subscribes late still gets the current items.
     */
    private final ReplaySubject<LoadResult> pageInfo = ReplaySubject.createWithSize(1);

    protected abstract TCache getCache();

    protected abstract TRefresher getRefresher();

    public ReplaySubject<LoadResult> getPageInfo() {
        return this.pageInfo;
    }

    /**
     * The cache's items; with fromRefresher the refresher's items, which then replace the cache's.
     */
    public Single<TItems> getItems(boolean fromRefresher) {
        if (!fromRefresher) {
            return (Single<TItems>) getCache().get();
        }
        return ((Single<TItems>) getRefresher().get())
                .flatMap(items -> getCache().replaceAll(new ArrayList<>(items)).andThen(getCache().get()));
    }

    /**
     * Publishes the items anew, e.g. for a screen that has to lay them out again.
     */
    public void refresh(boolean fromRefresher) {
        getDisposables().add(getItems(fromRefresher).subscribe(
                items -> this.pageInfo.onNext(new LoadResult.LoadSuccess(items)),
                this::postError));
    }

    public void postError(Throwable throwable) {
        Intrinsics.checkNotNullParameter(throwable, "throwable");
        Log.e(TAG, "List error", throwable);
        String message = throwable.getMessage();
        this.pageInfo.onNext(new LoadResult.LoadError(message != null ? message : throwable.toString()));
    }

    public boolean isEnabled() {
        return true;
    }

    public void resume() {
        refresh(false);
    }

    /**
     * Adds the items that the list doesn't hold yet.
     */
    public void setItems(Collection<? extends TItem> items, boolean toRefresher) {
        Intrinsics.checkNotNullParameter(items, "items");
        List<TItem> copy = new ArrayList<>(items);
        change(getCache().addAll(copy), toRefresher ? getRefresher().addAll(copy) : null);
    }

    public void replaceAll(Collection<? extends TItem> items, boolean toRefresher) {
        Intrinsics.checkNotNullParameter(items, "items");
        List<TItem> copy = new ArrayList<>(items);
        change(getCache().replaceAll(copy), toRefresher ? getRefresher().replaceAll(copy) : null);
    }

    public void addItem(TItem item, boolean toRefresher) {
        setItems(Collections.singletonList(item), toRefresher);
    }

    /**
     * Puts the item in place of the equal one in the list, after it was changed.
     */
    public void updateItem(TItem item, boolean toRefresher) {
        getDisposables().add(getItems(false).subscribe(items -> {
            List<TItem> updated = new ArrayList<>(items);
            int index = updated.indexOf(item);
            if (index >= 0) {
                updated.set(index, item);
            }
            replaceAll(updated, toRefresher);
        }, this::postError));
    }

    private void change(Completable cacheChange, Completable refresherChange) {
        Completable all = refresherChange == null ? cacheChange : cacheChange.andThen(refresherChange);
        getDisposables().add(all.subscribe(() -> refresh(false), this::postError));
    }
}
