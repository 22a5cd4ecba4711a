/*
 * Narrows BaseViewModelImplAdapterCache to repositories whose cache source is a ModelListStore; it
 * adds no behaviour and only passes the application up to the parent.
 */
package com.fenvolia.common.viewmodel;

import android.app.Application;

import kotlin.jvm.internal.Intrinsics;

public abstract class BaseViewModelImplAdapterMemory<TRepository extends RepositoryBaseList<? extends ModelListStore, ? extends ModelListActions, TItem, TItems>, TItems extends ModelList<TItem>, TItem, TViewState extends ListViewState> extends BaseViewModelImplAdapterCache<ModelListActions, TRepository, TItems, TItem, TViewState> implements ExtendedViewModel {
    public BaseViewModelImplAdapterMemory(Application app) {
        super(app);
        Intrinsics.checkNotNullParameter(app, "app");
    }
}
