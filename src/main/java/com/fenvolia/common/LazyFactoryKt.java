/*
 * createNamedBackground wraps a non-null name in a NamedBackground. createLazy builds a
 * SynchronizedLazy that locks on itself, because it passes no lock object.
 */
package com.fenvolia.common;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

public abstract class LazyFactoryKt {
    public static final NamedBackground createNamedBackground(String str) {
        Intrinsics.checkNotNullParameter(str, "name");
        return new NamedBackground(str);
    }

    public static final SynchronizedLazy createLazy(Function0 function0) {
        Intrinsics.checkNotNullParameter(function0, "initializer");
        return new SynchronizedLazy(function0, null);
    }
}
