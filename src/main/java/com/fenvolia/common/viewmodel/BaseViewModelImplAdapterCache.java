/*
 * Abstract list view model base that pins both data-source type parameters of ModelBaseAdapterImpl
 * to ModelListActions, leaving the repository, item list, item and view state types to subclasses.
 */
package com.fenvolia.common.viewmodel;

import android.app.Application;

import kotlin.jvm.internal.Intrinsics;

public abstract class BaseViewModelImplAdapterCache<TDataSourceCache extends ModelListActions, TRepository extends RepositoryBaseList<? extends TDataSourceCache, ? extends ModelListActions, TItem, TItems>, TItems extends ModelList<TItem>, TItem, TViewState extends ListViewState> extends ModelBaseAdapterImpl<ModelListActions, ModelListActions, TRepository, TItems, TItem, TViewState> implements ExtendedViewModel {
    public BaseViewModelImplAdapterCache(Application app) {
        super(app);
        Intrinsics.checkNotNullParameter(app, "app");
    }
}
