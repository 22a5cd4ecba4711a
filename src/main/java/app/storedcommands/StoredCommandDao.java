/*
 * Reads and writes StoredCommandEntity rows through one RoomDatabase. The constructor sets up the
 * insert, delete-by-id, update and delete-all statements, and insert and delete send a whole batch
 * through insertEntities or deleteEntities inside one transaction. The reads getAll, getById,
 * getByPosition, withLimit, count and the integer queries each return an RxJava Single that runs
 * its query and turns the cursor into entities or a number. The single-row lookups fail with
 * EmptyResultSetException when nothing matches. loadAll and getAllStoredCommands both return
 * getAll, and getCount wraps a blocking count.
 */
package app.storedcommands;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RxRoom;
import androidx.room.SharedSQLiteStatement;

import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import io.reactivex.Single;

/**
 * Room data access for the StoredCommand table. Each read builds its query once and hands a
 * Callable to RxRoom.createSingle; the cursor work happens inside call().
 */
public final class StoredCommandDao extends BlockingIntSource {
    /**
     * The one database that every statement and query in this class runs against; the transaction
     * helpers begin and end their transactions on it.
     */
    private final RoomDatabase database;
    /**
     * Holds the INSERT OR REPLACE statement; insertEntities feeds each entity of a batch through
     * it.
     */
    private final EntityInsertionAdapter insertionAdapter;
    /**
     * Holds the delete-by-id statement; deleteEntities passes each entity through it.
     */
    private final EntityDeletionOrUpdateAdapter deletionAdapter;
    /**
     * Holds the UPDATE OR ABORT statement that rewrites a whole row chosen by id.
     */
    private final EntityDeletionOrUpdateAdapter updateAdapter;
    /**
     * One reusable statement holding the unconditional delete of all rows.
     */
    private final SharedSQLiteStatement deleteAllStatement;

    /**
     * All four statement objects are built here against the given database, before any other
     * method can use them.
     */
    public StoredCommandDao(RoomDatabase database) {
        this.database = database;
        // Writes all nine columns. With INSERT OR REPLACE, an entity whose id already exists
        // overwrites that row instead of failing.
        insertionAdapter = new EntityInsertionAdapter(database) {
            @Override
            public String createQuery() {
                // nullif(?, 0) binds id 0 as NULL, which lets the table generate the key. Any
                // other id, say 5, is written as given and replaces an existing row 5.
                return "INSERT OR REPLACE INTO `StoredCommand` (`id`,`genericActionId`,`genericActionClassName`,`genericActionJson`,`date`,`position`,`tile`,`shortcut`,`shareTarget`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, Object item) {
                // The adapter hands items over as Object; anything other than a
                // StoredCommandEntity fails this cast with ClassCastException.
                bindEntity(statement, (StoredCommandEntity) item);
            }

            // Called once per entity by the adapter on a statement that is reused between
            // entities, so every parameter is bound again each time.
            public void bindEntity(SupportSQLiteStatement statement, StoredCommandEntity entity) {
                // Binding indexes start at 1 and follow the column order of the SQL above;
                // reordering either side puts values in the wrong columns.
                statement.bindLong(1, entity.getId());
                // Null strings are bound as SQL NULL through a separate call rather than passed
                // through as values.
                if (entity.getGenericActionId() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, entity.getGenericActionId());
                }
                if (entity.getGenericActionClassName() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, entity.getGenericActionClassName());
                }
                if (entity.getGenericActionJson() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, entity.getGenericActionJson());
                }
                // date and position go in as plain integers, with no conversion in either
                // direction.
                statement.bindLong(5, entity.getDate());
                statement.bindLong(6, entity.getPosition());
                // Booleans are stored as integers, true as 1 and false as 0; the readers turn any
                // nonzero value back into true.
                statement.bindLong(7, (long) (entity.getTile() ? 1 : 0));
                statement.bindLong(8, (long) (entity.getShortcut() ? 1 : 0));
                // shareTarget is an int widened to long for binding, and the readers get it back
                // with getInt.
                statement.bindLong(9, entity.getShareTarget());
            }
        };
        // Deletes one row per entity, keyed only by id; an id with no matching row deletes nothing
        // and raises no error.
        deletionAdapter = new EntityDeletionOrUpdateAdapter(database) {
            @Override
            public String createQuery() {
                // Matches by id only; the other fields of the entity are not used.
                return "DELETE FROM `StoredCommand` WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, Object item) {
                bindEntity(statement, (StoredCommandEntity) item);
            }

            public void bindEntity(SupportSQLiteStatement statement, StoredCommandEntity entity) {
                statement.bindLong(1, entity.getId());
            }
        };
        // Rewrites every column of the row whose id matches the entity; the bindings follow the
        // same order as the insert, with the id bound again at the end.
        updateAdapter = new EntityDeletionOrUpdateAdapter(database) {
            @Override
            public String createQuery() {
                // The id appears in both SET and WHERE with the same value, so the row keeps its
                // key. OR ABORT makes a constraint violation fail the statement instead of
                // replacing rows.
                return "UPDATE OR ABORT `StoredCommand` SET `id` = ?,`genericActionId` = ?,`genericActionClassName` = ?,`genericActionJson` = ?,`date` = ?,`position` = ?,`tile` = ?,`shortcut` = ?,`shareTarget` = ? WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, Object item) {
                bindEntity(statement, (StoredCommandEntity) item);
            }

            public void bindEntity(SupportSQLiteStatement statement, StoredCommandEntity entity) {
                statement.bindLong(1, entity.getId());
                if (entity.getGenericActionId() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, entity.getGenericActionId());
                }
                if (entity.getGenericActionClassName() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, entity.getGenericActionClassName());
                }
                if (entity.getGenericActionJson() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, entity.getGenericActionJson());
                }
                statement.bindLong(5, entity.getDate());
                statement.bindLong(6, entity.getPosition());
                statement.bindLong(7, (long) (entity.getTile() ? 1 : 0));
                statement.bindLong(8, (long) (entity.getShortcut() ? 1 : 0));
                statement.bindLong(9, entity.getShareTarget());
                // Parameter 10 fills the WHERE clause.
                statement.bindLong(10, entity.getId());
            }
        };
        // SharedSQLiteStatement keeps one compiled statement and hands it out for reuse instead of
        // compiling it on every call.
        deleteAllStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                // Removes every row, with no condition.
                return "DELETE FROM StoredCommand";
            }
        };
    }

    /**
     * No type converters are needed, because every column is a long, int, boolean or String.
     */
    public static List getRequiredConverters() {
        return Collections.EMPTY_LIST;
    }

    /**
     * Writes every given entity in a single transaction; an empty call opens and commits a
     * transaction that writes nothing.
     */
    @Override
    public void insert(StoredCommandEntity... items) {
        insertEntities(items);
    }

    @Override
    public void delete(StoredCommandEntity... items) {
        // Each entity is removed by its id alone, and the whole batch runs in one transaction.
        deleteEntities(items);
    }

    @Override
    public Single source() {
        // Gives the next free position. With rows at positions 0, 1 and 4, MAX is 4 and the result
        // is 5. On an empty table MAX is NULL, NULL + 1 is NULL and IFNULL turns it into 0, so
        // queryInt never sees a NULL here.
        return queryInt("SELECT IFNULL(MAX(position) + 1, 0) FROM StoredCommand");
    }

    @Override
    public Single delayed(long j) {
        // Runs the same next-position query; Single.delay holds back the successful result by j
        // milliseconds, and the query itself is not postponed.
        return source().delay(j, TimeUnit.MILLISECONDS);
    }

    @Override
    public Single<List<StoredCommandEntity>> loadAll() {
        // loadAll and getAllStoredCommands both return the same position-ordered query as getAll.
        return getAll();
    }

    @Override
    public Single<List<StoredCommandEntity>> getAllStoredCommands() {
        return getAll();
    }

    @Override
    public LiveData<Integer> getCount() {
        // count() runs with blockingGet on the calling thread, so the call waits for the query and
        // rethrows its error. The LiveData is created holding that one value, and later inserts or
        // deletes do not change it.
        return new MutableLiveData<>((Integer) count().blockingGet());
    }

    @Override
    public Single getTileCount() {
        // Counts only rows whose tile column is exactly 1, which is how insert and update store
        // true; an empty table or a table without tiles gives 0.
        return queryInt("SELECT COUNT(*) FROM StoredCommand WHERE tile = 1");
    }

    @Override
    public Single<StoredCommandEntity> withLimit(int i) {
        // Selects the tile at index i in position order: with tiles at positions 2, 5 and 9, i = 1
        // skips one row and returns the row at position 5.
        final androidx.room.RoomSQLiteQuery query = androidx.room.RoomSQLiteQuery.acquire("SELECT * FROM StoredCommand WHERE tile = 1 ORDER BY position ASC LIMIT 1 OFFSET ?", 1);
        // i is bound once, so every subscription asks for the same index.
        query.bindLong(1, i);
        return RxRoom.createSingle(new Callable<StoredCommandEntity>() {
            @Override
            public StoredCommandEntity call() {
                StoredCommandEntity result = null;
                Cursor cursor = DBUtil.query(database, query, false, null);
                try {
                    // Only the first row is read, and LIMIT 1 allows at most one. Unlike the other
                    // lookups, the column indexes are resolved inside the constructor call, after
                    // the cursor has moved.
                    if (cursor.moveToFirst()) {
                        result = new StoredCommandEntity(
                                cursor.getLong(CursorUtil.getColumnIndexOrThrow(cursor, "id")),
                                cursor.getString(CursorUtil.getColumnIndexOrThrow(cursor, "genericActionId")),
                                cursor.getString(CursorUtil.getColumnIndexOrThrow(cursor, "genericActionClassName")),
                                cursor.getString(CursorUtil.getColumnIndexOrThrow(cursor, "genericActionJson")),
                                cursor.getLong(CursorUtil.getColumnIndexOrThrow(cursor, "date")),
                                cursor.getInt(CursorUtil.getColumnIndexOrThrow(cursor, "position")),
                                cursor.getInt(CursorUtil.getColumnIndexOrThrow(cursor, "tile")) != 0,
                                cursor.getInt(CursorUtil.getColumnIndexOrThrow(cursor, "shortcut")) != 0,
                                cursor.getInt(CursorUtil.getColumnIndexOrThrow(cursor, "shareTarget")));
                    }
                    // An offset at or past the number of tiles leaves result null and ends in this
                    // exception, for example i = 3 with three tiles.
                    if (result == null) {
                        throw new androidx.room.EmptyResultSetException("Query returned empty result set: " + query.getSql());
                    }
                } finally {
                    cursor.close();
                }
                return result;
            }

            @Override
            protected void finalize() {
                query.release();
            }
        });
    }

    /**
     * A single-number query without arguments.
     */
    private Single queryInt(String sql) {
        // Zero placeholders are reserved because the callers pass finished SQL with no arguments.
        final androidx.room.RoomSQLiteQuery query = androidx.room.RoomSQLiteQuery.acquire(sql, 0);
        return RxRoom.createSingle(new Callable<Integer>() {
            @Override
            public Integer call() {
                Cursor cursor = DBUtil.query(database, query, false, null);
                try {
                    // A missing row and a NULL in the first column both fail. The two callers,
                    // next position and tile count, are written so that SQLite returns one
                    // non-NULL row.
                    if (cursor.moveToFirst() && !cursor.isNull(0)) {
                        // Only column 0 is read, because the callers select a single value.
                        return cursor.getInt(0);
                    }
                    // The message carries the SQL text, so the failing query can be told apart.
                    throw new androidx.room.EmptyResultSetException("Query returned empty result set: " + query.getSql());
                } finally {
                    cursor.close();
                }
            }

            @Override
            protected void finalize() {
                query.release();
            }
        });
    }

    @Override
    public Single count() {
        // Counts every row, tiles or not.
        final androidx.room.RoomSQLiteQuery query = androidx.room.RoomSQLiteQuery.acquire("SELECT COUNT(*) FROM StoredCommand", 0);
        return RxRoom.createSingle(new Callable<Integer>() {
            @Override
            public Integer call() {
                Integer result = null;
                Cursor cursor = DBUtil.query(database, query, false, null);
                try {
                    // COUNT(*) always yields one row, so an empty table gives 0 rather than the
                    // exception below.
                    if (cursor.moveToFirst() && !cursor.isNull(0)) {
                        result = cursor.getInt(0);
                    }
                    if (result == null) {
                        // Reached only if the cursor has no row or holds NULL.
                        throw new androidx.room.EmptyResultSetException("Query returned empty result set: " + query.getSql());
                    }
                } finally {
                    // Closing in finally frees the cursor even when the exception above is thrown.
                    cursor.close();
                }
                return result;
            }

            @Override
            protected void finalize() {
                // The query is released only when the Callable itself is garbage-collected, so
                // every call() reuses the same bound statement.
                query.release();
            }
        });
    }

    @Override
    public Single getById(long id) {
        // Looks up the row with this id; moveToFirst below takes the first match.
        final androidx.room.RoomSQLiteQuery query = androidx.room.RoomSQLiteQuery.acquire("select * from StoredCommand where id = ?", 1);
        // The argument is bound once here, so every run of the Callable looks up the same id.
        query.bindLong(1, id);
        return RxRoom.createSingle(new Callable<StoredCommandEntity>() {
            @Override
            public StoredCommandEntity call() {
                StoredCommandEntity result = null;
                Cursor cursor = DBUtil.query(database, query, false, null);
                try {
                    // Column indexes are looked up by name, so reading does not depend on the
                    // column order of select *.
                    int idColumn = CursorUtil.getColumnIndexOrThrow(cursor, "id");
                    int genericActionIdColumn = CursorUtil.getColumnIndexOrThrow(cursor, "genericActionId");
                    int genericActionClassNameColumn = CursorUtil.getColumnIndexOrThrow(cursor, "genericActionClassName");
                    int genericActionJsonColumn = CursorUtil.getColumnIndexOrThrow(cursor, "genericActionJson");
                    int dateColumn = CursorUtil.getColumnIndexOrThrow(cursor, "date");
                    int positionColumn = CursorUtil.getColumnIndexOrThrow(cursor, "position");
                    int tileColumn = CursorUtil.getColumnIndexOrThrow(cursor, "tile");
                    int shortcutColumn = CursorUtil.getColumnIndexOrThrow(cursor, "shortcut");
                    int shareTargetColumn = CursorUtil.getColumnIndexOrThrow(cursor, "shareTarget");
                    if (cursor.moveToFirst()) {
                        long entityId = cursor.getLong(idColumn);
                        // Each string column is checked with isNull, so a SQL NULL becomes a Java
                        // null, which matches how insert binds null strings.
                        String genericActionId = cursor.isNull(genericActionIdColumn) ? null : cursor.getString(genericActionIdColumn);
                        String genericActionClassName = cursor.isNull(genericActionClassNameColumn) ? null : cursor.getString(genericActionClassNameColumn);
                        String genericActionJson = cursor.isNull(genericActionJsonColumn) ? null : cursor.getString(genericActionJsonColumn);
                        long date = cursor.getLong(dateColumn);
                        int position = cursor.getInt(positionColumn);
                        boolean tile = cursor.getInt(tileColumn) != 0;
                        boolean shortcut = cursor.getInt(shortcutColumn) != 0;
                        int shareTarget = cursor.getInt(shareTargetColumn);
                        result = new StoredCommandEntity(entityId, genericActionId, genericActionClassName, genericActionJson,
                                date, position, tile, shortcut, shareTarget);
                    }
                    // An id with no row raises this exception instead of returning null.
                    if (result == null) {
                        throw new androidx.room.EmptyResultSetException("Query returned empty result set: " + query.getSql());
                    }
                } finally {
                    cursor.close();
                }
                return result;
            }

            @Override
            protected void finalize() {
                query.release();
            }
        });
    }

    @Override
    public Single getAll() {
        // Rows come back in ascending position, the order the list shows. An empty table yields an
        // empty list.
        final androidx.room.RoomSQLiteQuery query = androidx.room.RoomSQLiteQuery.acquire("select * from StoredCommand ORDER BY position ASC", 0);
        // The Callable returns the whole list at once, so the table is read in full before the
        // Single succeeds.
        return RxRoom.createSingle(new Callable<List>() {
            @Override
            public List call() {
                Cursor cursor = DBUtil.query(database, query, false, null);
                List list;
                try {
                    // A missing column makes getColumnIndexOrThrow throw before any row is read.
                    int idColumn = CursorUtil.getColumnIndexOrThrow(cursor, "id");
                    int genericActionIdColumn = CursorUtil.getColumnIndexOrThrow(cursor, "genericActionId");
                    int genericActionClassNameColumn = CursorUtil.getColumnIndexOrThrow(cursor, "genericActionClassName");
                    int genericActionJsonColumn = CursorUtil.getColumnIndexOrThrow(cursor, "genericActionJson");
                    int dateColumn = CursorUtil.getColumnIndexOrThrow(cursor, "date");
                    int positionColumn = CursorUtil.getColumnIndexOrThrow(cursor, "position");
                    int tileColumn = CursorUtil.getColumnIndexOrThrow(cursor, "tile");
                    int shortcutColumn = CursorUtil.getColumnIndexOrThrow(cursor, "shortcut");
                    int shareTargetColumn = CursorUtil.getColumnIndexOrThrow(cursor, "shareTarget");
                    // The list is sized from the row count, so it does not grow during the loop.
                    list = new ArrayList<>(cursor.getCount());
                    // moveToNext starts before the first row, so the first call lands on row 0; on
                    // an empty table it returns false at once and the list stays empty.
                    while (cursor.moveToNext()) {
                        long id = cursor.getLong(idColumn);
                        String genericActionId = cursor.isNull(genericActionIdColumn) ? null : cursor.getString(genericActionIdColumn);
                        String genericActionClassName = cursor.isNull(genericActionClassNameColumn) ? null : cursor.getString(genericActionClassNameColumn);
                        String genericActionJson = cursor.isNull(genericActionJsonColumn) ? null : cursor.getString(genericActionJsonColumn);
                        long date = cursor.getLong(dateColumn);
                        int position = cursor.getInt(positionColumn);
                        boolean tile = cursor.getInt(tileColumn) != 0;
                        boolean shortcut = cursor.getInt(shortcutColumn) != 0;
                        int shareTarget = cursor.getInt(shareTargetColumn);
                        list.add(new StoredCommandEntity(id, genericActionId, genericActionClassName, genericActionJson,
                                date, position, tile, shortcut, shareTarget));
                    }
                } finally {
                    cursor.close();
                }
                // Never null, because the list is created before the loop and returned even when
                // no row was read.
                return list;
            }

            @Override
            protected void finalize() {
                query.release();
            }
        });
    }

    @Override
    public Single getByPosition(int position) {
        // Several rows may share a position. moveToFirst then takes whichever row SQLite returns
        // first, since no ORDER BY decides.
        final androidx.room.RoomSQLiteQuery query = androidx.room.RoomSQLiteQuery.acquire("select * from StoredCommand where position = ?", 1);
        // The position is bound once here, as in getById.
        query.bindLong(1, position);
        return RxRoom.createSingle(new Callable<StoredCommandEntity>() {
            @Override
            public StoredCommandEntity call() {
                StoredCommandEntity result = null;
                Cursor cursor = DBUtil.query(database, query, false, null);
                try {
                    int idColumn = CursorUtil.getColumnIndexOrThrow(cursor, "id");
                    int genericActionIdColumn = CursorUtil.getColumnIndexOrThrow(cursor, "genericActionId");
                    int genericActionClassNameColumn = CursorUtil.getColumnIndexOrThrow(cursor, "genericActionClassName");
                    int genericActionJsonColumn = CursorUtil.getColumnIndexOrThrow(cursor, "genericActionJson");
                    int dateColumn = CursorUtil.getColumnIndexOrThrow(cursor, "date");
                    int positionColumn = CursorUtil.getColumnIndexOrThrow(cursor, "position");
                    int tileColumn = CursorUtil.getColumnIndexOrThrow(cursor, "tile");
                    int shortcutColumn = CursorUtil.getColumnIndexOrThrow(cursor, "shortcut");
                    int shareTargetColumn = CursorUtil.getColumnIndexOrThrow(cursor, "shareTarget");
                    // Only the first matching row becomes an entity; any others with the same
                    // position are ignored.
                    if (cursor.moveToFirst()) {
                        long id = cursor.getLong(idColumn);
                        String genericActionId = cursor.isNull(genericActionIdColumn) ? null : cursor.getString(genericActionIdColumn);
                        String genericActionClassName = cursor.isNull(genericActionClassNameColumn) ? null : cursor.getString(genericActionClassNameColumn);
                        String genericActionJson = cursor.isNull(genericActionJsonColumn) ? null : cursor.getString(genericActionJsonColumn);
                        long date = cursor.getLong(dateColumn);
                        int entityPosition = cursor.getInt(positionColumn);
                        boolean tile = cursor.getInt(tileColumn) != 0;
                        boolean shortcut = cursor.getInt(shortcutColumn) != 0;
                        int shareTarget = cursor.getInt(shareTargetColumn);
                        result = new StoredCommandEntity(id, genericActionId, genericActionClassName, genericActionJson,
                                date, entityPosition, tile, shortcut, shareTarget);
                    }
                    // A position with no row raises this exception instead of returning null.
                    if (result == null) {
                        throw new androidx.room.EmptyResultSetException("Query returned empty result set: " + query.getSql());
                    }
                } finally {
                    cursor.close();
                }
                return result;
            }

            @Override
            protected void finalize() {
                query.release();
            }
        });
    }

    /**
     * handleMultiple() runs between beginTransaction() and setTransactionSuccessful(). If it throws,
     * setTransactionSuccessful() is skipped and endTransaction() still runs through the finally block.
     */
    public void deleteEntities(StoredCommandEntity... entities) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            // handleMultiple runs the delete statement once for each entity, in array order.
            deletionAdapter.handleMultiple(entities);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    /**
     * Same structure as deleteEntities: setTransactionSuccessful() is reached only after every entity
     * is written, and endTransaction() runs on every path.
     */
    public void insertEntities(StoredCommandEntity... entities) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            // insert runs the INSERT OR REPLACE statement once per entity. A failure on one entity
            // ends the loop, setTransactionSuccessful is skipped, and endTransaction rolls back
            // the rows written before it.
            insertionAdapter.insert(entities);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }
}
