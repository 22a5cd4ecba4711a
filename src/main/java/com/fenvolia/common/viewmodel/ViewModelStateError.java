/*
 * Base for errors carried by a ViewState; subclasses supply a non-null message, read through
 * getMessage.
 */
package com.fenvolia.common.viewmodel;

import kotlin.jvm.internal.Intrinsics;

public abstract class ViewModelStateError {
    private final String message;

    public ViewModelStateError(String message) {
        Intrinsics.checkNotNullParameter(message, "message");
        this.message = message;
    }

    public final String getMessage() {
        return this.message;
    }
}
