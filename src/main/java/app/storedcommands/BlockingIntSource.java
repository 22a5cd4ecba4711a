package app.storedcommands;

import app.sources.BlockingSource;

import androidx.lifecycle.LiveData;

import io.reactivex.Single;

import java.util.List;

/**
 * Data access for the StoredCommand table. source() gives the next free position.
 */
public abstract class BlockingIntSource implements BlockingSource {
    public abstract Single source();

    public abstract Single delayed(long j);

    public abstract Single<List<StoredCommandEntity>> loadAll();

    /**
     * The command with the tile flag at index i among those, in position order.
     */
    public abstract Single<StoredCommandEntity> withLimit(int i);

    public abstract void insert(StoredCommandEntity... items);

    public abstract void delete(StoredCommandEntity... items);

    public abstract Single count();

    public abstract LiveData<Integer> getCount();

    public abstract Single getTileCount();

    public abstract Single getById(long id);

    public abstract Single getAll();

    public abstract Single<List<StoredCommandEntity>> getAllStoredCommands();

    public abstract Single getByPosition(int position);

    public final int nextPosition() {
        return blockingInt();
    }

    /**
     * Blocks until source() emits; a value that is not a Number throws ClassCastException, and
     * source errors are rethrown.
     */
    public final int blockingInt() {
        Object blockingGet = source().blockingGet();
        return ((Number) blockingGet).intValue();
    }
}
