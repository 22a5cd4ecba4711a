package com.fenvolia.common.browseforstuff;

import com.fenvolia.common.viewmodel.ModelListStore;
import com.fenvolia.common.viewmodel.RepositoryBaseList;

/**
 * The images being picked live in memory only; the list handed in with the intent is the start,
 * the list handed back is the result.
 */
public final class RepositorySelectImages extends RepositoryBaseList<ModelListStore, ModelListStore, SelectedImage, SelectedImages> {
    private final ModelListStore store = new ModelListStore(new SelectedImages());

    @Override
    protected ModelListStore getCache() {
        return this.store;
    }

    @Override
    protected ModelListStore getRefresher() {
        return this.store;
    }
}
