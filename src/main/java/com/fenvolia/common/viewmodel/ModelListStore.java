/*
 * Holds the ModelList passed in at construction and edits it in place. Each mutating call sends a
 * lambda through applyChange, which runs it synchronously on the list and then returns an already
 * completed Completable, so the change is done before the caller gets the result. add skips items
 * the list already contains, and addAll goes through add one item at a time, while replaceAll
 * clears and refills. get wraps that same list instance in a Single.
 */
package com.fenvolia.common.viewmodel;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;

import io.reactivex.Completable;

import java.util.Collection;
import java.util.Iterator;

public final class ModelListStore implements ModelListActions {
    private final Lazy<ModelList> items;

    public ModelListStore(ModelList newItems) {
        Intrinsics.checkNotNullParameter(newItems, "newItems");
        // The lazy value just returns the constructor argument, so getItems yields that same
        // instance and changes made to it elsewhere show through.
        this.items = LazyKt.lazy(() -> createList(newItems));
    }

    @Override
    public io.reactivex.Single get() {
        return io.reactivex.Single.just(getItems());
    }

    public ModelList getItems() {
        return (ModelList) this.items.getValue();
    }

    public Completable add(Object modelItem) {
        return applyChange((given) -> addToList(modelItem, (ModelList) given));
    }

    @Override
    public Completable addAll(Collection collection) {
        Intrinsics.checkNotNullParameter(collection, "items");
        return applyChange((given) -> addAllToList(collection, this, (ModelList) given));
    }

    @Override
    public Completable addAllNoop(Collection collection) {
        Intrinsics.checkNotNullParameter(collection, "items");
        // Checks the argument for null but leaves the list unchanged.
        Completable completable = Completable.complete();
        Intrinsics.checkNotNullExpressionValue(completable, "complete(...)");
        return completable;
    }

    @Override
    public Completable remove(Object modelItem) {
        return applyChange((given) -> removeFromList(modelItem, (ModelList) given));
    }

    private static final ModelList createList(ModelList newItems) {
        return newItems;
    }

    private static final Unit removeFromList(Object modelItem, ModelList collection) {
        Intrinsics.checkNotNullParameter(collection, "it");
        collection.remove(modelItem);
        return Unit.INSTANCE;
    }

    private static final Unit replaceAllInList(Collection collection, ModelList collection2) {
        Intrinsics.checkNotNullParameter(collection2, "it");
        // Clearing first drops every old entry before the new elements are added.
        collection2.clear();
        collection2.addAll(collection);
        return Unit.INSTANCE;
    }

    @Override
    public Completable replaceAll(Collection collection) {
        Intrinsics.checkNotNullParameter(collection, "items");
        return applyChange((given) -> replaceAllInList(collection, (ModelList) given));
    }

    private static final Unit addToList(Object modelItem, ModelList collection) {
        Intrinsics.checkNotNullParameter(collection, "it");
        // Uses the list's contains check, so adding A to [A, B] leaves [A, B].
        if (!collection.contains(modelItem)) {
            collection.add(modelItem);
        }
        return Unit.INSTANCE;
    }

    private static final Unit addAllToList(Collection collection, ModelListStore modelListStore, ModelList collection2) {
        Intrinsics.checkNotNullParameter(collection2, "it");
        Iterator it = collection.iterator();
        while (it.hasNext()) {
            // Calls the store's add rather than editing the given list, so the duplicate check
            // runs per element; for [C, C] only one C is added.
            modelListStore.add(it.next());
        }
        return Unit.INSTANCE;
    }

    private final Completable applyChange(Function1 function1) {
        ModelList items = getItems();
        function1.invoke(items);
        Completable completable = Completable.complete();
        Intrinsics.checkNotNullExpressionValue(completable, "complete(...)");
        return completable;
    }
}
