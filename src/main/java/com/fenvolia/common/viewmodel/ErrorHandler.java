package com.fenvolia.common.viewmodel;

import a4.l_2;

import collectionsutil.j_2;
import collectionsutil.k_2;

/**
 * Function adapter routing a Throwable to the owning ModelBaseAdapterImpl's error reporting;
 * invoke returns the unit result.
 */
final class ErrorHandler extends j_2 implements l_2 {
    public final void accept(Throwable throwable) {
        k_2.f(throwable, "p0");
        ModelBaseAdapterImpl.forwardError((ModelBaseAdapterImpl) this.c, throwable);
    }

    @Override
    public Object invoke(Object obj) {
        accept((Throwable) obj);
        return P3.r_2.a;
    }

    ErrorHandler(Object obj) {
        super(1, obj, ModelBaseAdapterImpl.class, "onError", "onError(Ljava/lang/Throwable;)V", 0);
    }
}
