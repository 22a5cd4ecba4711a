/*
 * Adds bulk add, replace and remove operations to a ModelSource, each reporting completion as a
 * Completable.
 */
package com.fenvolia.common.viewmodel;

import io.reactivex.Completable;

import java.util.Collection;

public interface ModelListActions extends ModelSource {
    Completable addAll(Collection collection);

    Completable remove(Object modelItem);

    Completable replaceAll(Collection collection);

    Completable addAllNoop(Collection collection);
}
