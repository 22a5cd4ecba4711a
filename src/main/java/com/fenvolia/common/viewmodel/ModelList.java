/*
 * ArrayList that also carries a saved scroll position in a preference-backed delegate keyed by the
 * concrete class name joined to a caller id. size and remove(int) are final and route through the
 * overridable getSize and removeAt, so subclasses change those two instead.
 */
package com.fenvolia.common.viewmodel;

import androidx.annotation.Keep;

import kotlin.jvm.internal.Reflection;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.PropertyReference1Impl;

import com.fenvolia.common.ObjectPrefDelegate;

import kotlin.reflect.KProperty;

import java.util.ArrayList;
import java.util.Collection;

@Keep
public class ModelList<T> extends ArrayList<T> {
    static final KProperty[] $$delegatedProperties = {Reflection.property1(new PropertyReference1Impl(ModelList.class, "savedPosition", "getSavedPosition()Lcom/fenvolia/common/viewmodel/SavedPosition;", 0))};
    private final ObjectPrefDelegate savedPositionDelegate;

    public ModelList(String str, Collection collection, int i, kotlin.jvm.internal.DefaultConstructorMarker marker) {
        // Default-argument constructor: bit 0 of i substitutes an empty id and bit 1 a new empty
        // list; the no-arg constructor passes 3, getting both defaults.
        this((i & 1) != 0 ? "" : str, (i & 2) != 0 ? new ArrayList() : collection);
    }

    private final String getUniqueSuffix(String str) {
        // The id is appended with no separator, so the key differs both per subclass and per id.
        return getClass().getName() + str;
    }

    public final SavedPosition getSavedPosition() {
        return (SavedPosition) this.savedPositionDelegate.getValue(this, $$delegatedProperties[0]);
    }

    public int getSize() {
        return super.size();
    }

    @Override
    public final T remove(int i) {
        return (T) removeAt(i);
    }

    public Object removeAt(int i) {
        return super.remove(i);
    }

    @Override
    public final int size() {
        return getSize();
    }

    public ModelList(String uniqueId, Collection<? extends T> existing) {
        super(existing);
        Intrinsics.checkNotNullParameter(uniqueId, "uniqueId");
        Intrinsics.checkNotNullParameter(existing, "existing");
        // (0, 0) is the default position handed to the delegate.
        this.savedPositionDelegate = new ObjectPrefDelegate(SavedPosition.class, new SavedPosition(0, 0), true, getUniqueSuffix(uniqueId), "savedPosition");
    }

    public ModelList() {
        this(null, null, 3, null);
    }
}
