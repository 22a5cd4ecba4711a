package com.fenvolia.common.viewmodel;

import collectionsutil.k_2;

public abstract class ViewModelStateError {
    private final String message;

    /**
     * Every error carries a message fixed at construction.
     */
    public ViewModelStateError(String message) {
        k_2.f(message, "message");
        this.message = message;
    }

    public final String getMessage() {
        return this.message;
    }
}
