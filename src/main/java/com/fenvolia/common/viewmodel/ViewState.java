/*
 * Base view state holding an error in a OneShotDelegate, reached through the property reference in
 * $$delegatedProperties.
 */
package com.fenvolia.common.viewmodel;

import kotlin.jvm.internal.Reflection;

import kotlin.reflect.KProperty;

public abstract class ViewState {
    /**
     * Index 0 is the KProperty passed to the delegate on every get and set of error.
     */
    static final KProperty[] $$delegatedProperties = {Reflection.mutableProperty1(new kotlin.jvm.internal.MutablePropertyReference1Impl(ViewState.class, "error", "getError()Lcom/fenvolia/common/viewmodel/ViewModelStateError;", 0))};
    private final OneShotDelegate errorDelegate = new OneShotDelegate();

    public final ViewModelStateError getError() {
        return (ViewModelStateError) this.errorDelegate.getValue(this, $$delegatedProperties[0]);
    }

    public final void setError(ViewModelStateError viewModelStateError) {
        this.errorDelegate.setValue(this, $$delegatedProperties[0], viewModelStateError);
    }
}
