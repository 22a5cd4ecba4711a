/*
 * Thread-safe object pool: acquire and release on the androidx SimplePool run under one private
 * lock, so callers on different threads can share it.
 */
package pool;

import androidx.core.util.Pools.SimplePool;

import kotlin.jvm.internal.Intrinsics;

public class SynchronizedPool<T> extends SimplePool<T> {
    private final Object lock = new Object();

    public SynchronizedPool(int maxPoolSize) {
        super(maxPoolSize);
    }

    @Override
    public boolean release(T instance) {
        // A null instance is rejected before the lock is taken.
        Intrinsics.checkNotNullParameter(instance, "instance");
        Object object = lock;
        synchronized (object) {
            return super.release(instance);
        }
    }

    @Override
    public T acquire() {
        Object object = lock;
        synchronized (object) {
            // Returns null when the pool is empty, as SimplePool does.
            return (T)super.acquire();
        }
    }
}
