package app.zalrivex;

import androidx.room.RoomDatabase;
import androidx.room.y_2;

import c0.a_2;

import com.fenvolia.common.App;
import com.fenvolia.join.shortucts.stored.StoredCommandDatabase;

import java.util.concurrent.TimeUnit;

import r3.k_2;

/**
 * Holds the dao and the change subjects, all built once in the static initializer.
 */
public final class StoredCommandStore {
    public static final StoredCommandStore INSTANCE;
    private static final a_2 migration1To2;
    private static final a_2 migration2To3;
    private static final a_2 migration3To4;
    private static final BlockingIntSource dao;
    private static final BlockingIntSource daoWithoutMigrations;
    private static final N3.b_2 subject;
    private static final k_2 debouncedSubject;

    public static final BlockingIntSource getDao() {
        return dao;
    }

    public final N3.b_2 getSubject() {
        return subject;
    }

    public final k_2 getDebouncedSubject() {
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
        // The database file is named after the app's package name.
        RoomDatabase.a_2 builder = y_2.a(App.getContext(), StoredCommandDatabase.class,
                App.getContext().getPackageName());
        builder.c();
        // The migrations chain versions 1 to 2, 2 to 3 and 3 to 4, so a version 1 file passes
        // through all three in turn.
        RoomDatabase database = builder.b(migration1To2, migration2To3, migration3To4).d();
        dao = ((StoredCommandDatabase)database).getStoredCommandDao();
        // A second database of the same class, built with no migrations passed in.
        RoomDatabase.a_2 inMemoryBuilder = y_2.c(App.getContext(), StoredCommandDatabase.class);
        inMemoryBuilder.c();
        RoomDatabase inMemoryDatabase = inMemoryBuilder.d();
        daoWithoutMigrations = ((StoredCommandDatabase)inMemoryDatabase).getStoredCommandDao();
        N3.b_2 created = N3.b_2.o0();
        subject = created;

        // Derived from subject, so subject must be assigned first.
        k_2 debounced = subject.m(1L, TimeUnit.SECONDS);
        debouncedSubject = debounced;
    }
}
