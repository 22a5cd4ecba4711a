/*
 * View state for list screens that keeps the saved scroll position, the list layout mode and the
 * zoom scale in preference-backed delegates. Each getter and setter reads or writes through its
 * delegate and passes the matching KProperty from delegatedProperties. Indexes 0, 1 and 2 map to
 * savedPosition, listMode and currentScale, so the array order must stay in step with the
 * accessors.
 */
package com.fenvolia.common.viewmodel;

import kotlin.jvm.internal.Reflection;
import kotlin.jvm.internal.Intrinsics;

import com.fenvolia.common.FloatPrefDelegate;
import com.fenvolia.common.ObjectPrefDelegate;

import kotlin.reflect.KProperty;

public abstract class ListViewState extends ViewState {
    static final KProperty[] delegatedProperties = {Reflection.mutableProperty1(new kotlin.jvm.internal.MutablePropertyReference1Impl(ListViewState.class, "savedPosition", "getSavedPosition()Lcom/fenvolia/common/viewmodel/SavedPosition;", 0)), Reflection.mutableProperty1(new kotlin.jvm.internal.MutablePropertyReference1Impl(ListViewState.class, "listMode", "getListMode()Lcom/fenvolia/common/viewmodel/ListMode;", 0)), Reflection.mutableProperty1(new kotlin.jvm.internal.MutablePropertyReference1Impl(ListViewState.class, "currentScale", "getCurrentScale()F", 0))};
    private final ObjectPrefDelegate savedPositionDelegate;
    private final ObjectPrefDelegate listModeDelegate;
    private final FloatPrefDelegate currentScaleDelegate;

    public ListViewState() {
        SavedPosition savedPosition = new SavedPosition(0, 0);
        String name = getClass().getName();
        Intrinsics.checkNotNullExpressionValue(name, "getName(...)");
        // Position and mode are keyed by the concrete subclass name, so each list screen type
        // keeps its own values; the defaults are position (0, 0) and Grid.
        this.savedPositionDelegate = new ObjectPrefDelegate(SavedPosition.class, savedPosition, true, name, "savedPosition");
        ListMode listMode = ListMode.Grid;
        String name2 = getClass().getName();
        Intrinsics.checkNotNullExpressionValue(name2, "getName(...)");
        this.listModeDelegate = new ObjectPrefDelegate(ListMode.class, listMode, true, name2, "listMode");
        // Unlike the two delegates above, the scale delegate gets a fixed string instead of the
        // class name, so it is not separated per screen type; the default is 1.0.
        this.currentScaleDelegate = new FloatPrefDelegate(1.0f, "modelPinchToZoomScale", "currentScale");
    }

    public final float getCurrentScale() {
        return this.currentScaleDelegate.getValue(this, delegatedProperties[2]);
    }

    public final ListMode getListMode() {
        return (ListMode) this.listModeDelegate.getValue(this, delegatedProperties[1]);
    }

    /**
     * Stores the value as given; the 0.1 to 5.0 clamp is applied by ModelBaseAdapterImpl.setScale
     * before it calls here.
     */
    public final void setCurrentScale(float f) {
        this.currentScaleDelegate.setValue(this, delegatedProperties[2], f);
    }

    public final void setListMode(ListMode listMode) {
        Intrinsics.checkNotNullParameter(listMode, "<set-?>");
        this.listModeDelegate.setValue(this, delegatedProperties[1], listMode);
    }

    public final void setSavedPosition(SavedPosition savedPosition) {
        Intrinsics.checkNotNullParameter(savedPosition, "<set-?>");
        this.savedPositionDelegate.setValue(this, delegatedProperties[0], savedPosition);
    }
}
