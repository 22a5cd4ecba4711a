package app.zalrivex;

import app.sources.BlockingSource;

import io.reactivex.Single;

public abstract class BlockingIntSource implements BlockingSource {
    public abstract Single source();

    public abstract Single delayed(long j);

    public abstract Single loadAll();

    public abstract Single withLimit(int i);

    /**
     * Blocks until source() emits; a value that is not a Number throws ClassCastException, and
     * source errors are rethrown.
     */
    public final int blockingInt() {
        Object blockingGet = source().blockingGet();
        return ((Number) blockingGet).intValue();
    }
}
