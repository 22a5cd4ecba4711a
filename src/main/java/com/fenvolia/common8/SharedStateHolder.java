/*
 * Creates one MediaSessionHolder lazily on the first getInstance call and returns that same
 * instance on every later call.
 */
package com.fenvolia.common8;

public abstract class SharedStateHolder {
    private static final kotlin.Lazy instanceLazy = kotlin.LazyKt.lazy(() -> new MediaSessionHolder());

    public static final MediaSessionHolder getInstance() {
        return (MediaSessionHolder) instanceLazy.getValue();
    }
}
