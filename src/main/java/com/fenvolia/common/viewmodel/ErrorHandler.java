/*
 * Function object that routes a Throwable into a ModelBaseAdapterImpl's error path: invoke casts
 * its argument and calls accept, which hands it to forwardError on the bound receiver, and then
 * returns Unit.
 */
package com.fenvolia.common.viewmodel;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.FunctionReferenceImpl;
import kotlin.jvm.internal.Intrinsics;

final class ErrorHandler extends FunctionReferenceImpl implements Function1 {
    public final void accept(Throwable throwable) {
        Intrinsics.checkNotNullParameter(throwable, "p0");
        ModelBaseAdapterImpl.forwardError((ModelBaseAdapterImpl) this.receiver, throwable);
    }

    @Override
    public Object invoke(Object obj) {
        accept((Throwable) obj);
        return kotlin.Unit.INSTANCE;
    }

    ErrorHandler(Object obj) {
        // Arity 1, the receiver and the onError name and signature describe the bound reference;
        // the actual call still goes through accept.
        super(1, obj, ModelBaseAdapterImpl.class, "onError", "onError(Ljava/lang/Throwable;)V", 0);
    }
}
