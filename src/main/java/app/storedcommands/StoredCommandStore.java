/*
 * Builds the shared command storage and a change signal once, when the class is first used. A Room
 * database named after the package is opened with three chained migrations, and getDao exposes its
 * DAO. A separate in-memory database is built without migrations. A publish subject and a
 * debounced view of it are reached through INSTANCE.
 */
package app.storedcommands;

import androidx.room.RoomDatabase;
import androidx.room.Room;

import androidx.room.migration.Migration;

import com.fenvolia.common.App;
import com.fenvolia.join.shortucts.stored.StoredCommandDatabase;

import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

public final class StoredCommandStore {
    public static final StoredCommandStore INSTANCE;
    private static final Migration migration1To2;
    private static final Migration migration2To3;
    private static final Migration migration3To4;
    private static final BlockingIntSource dao;
    private static final BlockingIntSource daoWithoutMigrations;
    private static final PublishSubject subject;
    private static final Observable debouncedSubject;

    public static final BlockingIntSource getDao() {
        return dao;
    }

    public final PublishSubject getSubject() {
        return subject;
    }

    public final Observable getDebouncedSubject() {
        return debouncedSubject;
    }

    private StoredCommandStore() {
    }

    static {
        StoredCommandStore instance = new StoredCommandStore();
        INSTANCE = instance;
        // The mask 4 leaves the third argument at its default value
        migration1To2 = new AddColumnsMigration(1, 2, 0, new String[] {"position"}, 4, null);
        migration2To3 = new AddColumnsMigration(2, 3, 1, new String[] {"tile", "shortcut"});
        migration3To4 = new AddColumnsMigration(3, 4, 100, new String[] {"shareTarget"});
        RoomDatabase.Builder builder = Room.databaseBuilder(App.getContext(), StoredCommandDatabase.class,
                App.getContext().getPackageName());
        // Lets DAO calls such as the insert in StoredCommandList.persist run on the main thread.
        builder.allowMainThreadQueries();
        RoomDatabase database = builder.addMigrations(migration1To2, migration2To3, migration3To4).build();
        dao = ((StoredCommandDatabase)database).getStoredCommandDao();
        RoomDatabase.Builder inMemoryBuilder = Room.inMemoryDatabaseBuilder(App.getContext(), StoredCommandDatabase.class);
        inMemoryBuilder.allowMainThreadQueries();
        RoomDatabase inMemoryDatabase = inMemoryBuilder.build();
        daoWithoutMigrations = ((StoredCommandDatabase)inMemoryDatabase).getStoredCommandDao();
        PublishSubject created = PublishSubject.create();
        subject = created;

        // Emits only after a quiet second: three items 200 ms apart give one emission, the last,
        // one second later.
        Observable debounced = subject.debounce(1L, TimeUnit.SECONDS);
        debouncedSubject = debounced;
    }
}
