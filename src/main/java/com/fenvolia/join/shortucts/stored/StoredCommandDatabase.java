/*
 * Room database for stored commands. Whenever a transaction ends, it pushes TRUE to
 * StoredCommandStore's subject so observers can reload.
 */
package com.fenvolia.join.shortucts.stored;

import androidx.room.RoomDatabase;

import app.storedcommands.BlockingIntSource;
import app.storedcommands.StoredCommandStore;

public abstract class StoredCommandDatabase extends RoomDatabase {
    public abstract BlockingIntSource getStoredCommandDao();

    @Override
    public void endTransaction() {
        // The parent method runs first, so the transaction has closed before observers are told.
        super.endTransaction();
        StoredCommandStore.INSTANCE.getSubject().onNext(Boolean.TRUE);
    }
}
