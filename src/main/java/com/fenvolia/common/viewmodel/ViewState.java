package com.fenvolia.common.viewmodel;

import collectionsutil.B_2;

import d4.i_2;

public abstract class ViewState {
    /**
     * Entry 0 is the error property; the getter and setter must pass this same entry to the
     * delegate.
     */
    static final i_2[] $$delegatedProperties = {B_2.e(new b4.p_2(ViewState.class, "error", "getError()Lcom/fenvolia/common/viewmodel/ViewModelStateError;", 0))};
    private final OneShotDelegate errorDelegate = new OneShotDelegate();

    public final ViewModelStateError getError() {
        return (ViewModelStateError) this.errorDelegate.getValue(this, $$delegatedProperties[0]);
    }

    public final void setError(ViewModelStateError viewModelStateError) {
        this.errorDelegate.setValue(this, $$delegatedProperties[0], viewModelStateError);
    }
}
