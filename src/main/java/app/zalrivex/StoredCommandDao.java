package app.zalrivex;

import android.database.Cursor;

import androidx.room.E_2;
import androidx.room.H_2;
import androidx.room.RoomDatabase;
import androidx.room.q_2;

import d0.c_2;

import f0.k_2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import r3.p_2;

/**
 * Room data access for the StoredCommand table. Each read builds its query once and hands a
 * Callable to E_2.a; the cursor work happens inside call().
 */
public final class StoredCommandDao extends BlockingIntSource {
    private final RoomDatabase database;
    private final androidx.room.r_2 insertionAdapter;
    private final q_2 deletionAdapter;
    private final q_2 updateAdapter;
    private final H_2 deleteAllStatement;

    public StoredCommandDao(RoomDatabase database) {
        this.database = database;
        // Writes all nine columns. With INSERT OR REPLACE, an entity whose id already exists
        // overwrites that row instead of failing.
        insertionAdapter = new androidx.room.r_2(database) {
            @Override
            public String d() {
                // nullif(?, 0) binds id 0 as NULL, which lets the table generate the key. Any
                // other id, say 5, is written as given and replaces an existing row 5.
                return "INSERT OR REPLACE INTO `StoredCommand` (`id`,`genericActionId`,`genericActionClassName`,`genericActionJson`,`date`,`position`,`tile`,`shortcut`,`shareTarget`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?)";
            }

            @Override
            public void g(k_2 statement, Object item) {
                bindEntity(statement, (StoredCommandEntity) item);
            }

            public void bindEntity(k_2 statement, StoredCommandEntity entity) {
                // Binding indexes start at 1 and follow the column order of the SQL above;
                // reordering either side puts values in the wrong columns.
                statement.S0(1, entity.getId());
                // Null strings are bound as SQL NULL through a separate call rather than passed
                // through as values.
                if (entity.getGenericActionId() == null) {
                    statement.x1(2);
                } else {
                    statement.G0(2, entity.getGenericActionId());
                }
                if (entity.getGenericActionClassName() == null) {
                    statement.x1(3);
                } else {
                    statement.G0(3, entity.getGenericActionClassName());
                }
                if (entity.getGenericActionJson() == null) {
                    statement.x1(4);
                } else {
                    statement.G0(4, entity.getGenericActionJson());
                }
                statement.S0(5, entity.getDate());
                statement.S0(6, entity.getPosition());
                // Booleans are stored as integers, true as 1 and false as 0; the readers turn any
                // nonzero value back into true.
                statement.S0(7, (long) (entity.getTile() ? 1 : 0));
                statement.S0(8, (long) (entity.getShortcut() ? 1 : 0));
                statement.S0(9, entity.getShareTarget());
            }
        };
        deletionAdapter = new q_2(database) {
            @Override
            public String d() {
                // Matches by id only; the other fields of the entity are not used.
                return "DELETE FROM `StoredCommand` WHERE `id` = ?";
            }

            @Override
            public void g(k_2 statement, Object item) {
                bindEntity(statement, (StoredCommandEntity) item);
            }

            public void bindEntity(k_2 statement, StoredCommandEntity entity) {
                statement.S0(1, entity.getId());
            }
        };
        updateAdapter = new q_2(database) {
            @Override
            public String d() {
                // The id appears in both SET and WHERE with the same value, so the row keeps its
                // key. OR ABORT makes a constraint violation fail the statement instead of
                // replacing rows.
                return "UPDATE OR ABORT `StoredCommand` SET `id` = ?,`genericActionId` = ?,`genericActionClassName` = ?,`genericActionJson` = ?,`date` = ?,`position` = ?,`tile` = ?,`shortcut` = ?,`shareTarget` = ? WHERE `id` = ?";
            }

            @Override
            public void g(k_2 statement, Object item) {
                bindEntity(statement, (StoredCommandEntity) item);
            }

            public void bindEntity(k_2 statement, StoredCommandEntity entity) {
                statement.S0(1, entity.getId());
                if (entity.getGenericActionId() == null) {
                    statement.x1(2);
                } else {
                    statement.G0(2, entity.getGenericActionId());
                }
                if (entity.getGenericActionClassName() == null) {
                    statement.x1(3);
                } else {
                    statement.G0(3, entity.getGenericActionClassName());
                }
                if (entity.getGenericActionJson() == null) {
                    statement.x1(4);
                } else {
                    statement.G0(4, entity.getGenericActionJson());
                }
                statement.S0(5, entity.getDate());
                statement.S0(6, entity.getPosition());
                statement.S0(7, (long) (entity.getTile() ? 1 : 0));
                statement.S0(8, (long) (entity.getShortcut() ? 1 : 0));
                statement.S0(9, entity.getShareTarget());
                // Parameter 10 fills the WHERE clause.
                statement.S0(10, entity.getId());
            }
        };
        deleteAllStatement = new H_2(database) {
            @Override
            public String d() {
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

    @Override
    public void insert(Object[] items) {
        insertEntities((StoredCommandEntity[]) items);
    }

    @Override
    public void delete(Object[] items) {
        deleteEntities((StoredCommandEntity[]) items);
    }

    @Override
    public p_2 count() {
        final androidx.room.D_2 query = androidx.room.D_2.i("SELECT COUNT(*) FROM StoredCommand", 0);
        return E_2.a(new Callable<Integer>() {
            @Override
            public Integer call() {
                Integer result = null;
                Cursor cursor = c_2.b(database, query, false, null);
                try {
                    // COUNT(*) always yields one row, so an empty table gives 0 rather than the
                    // exception below.
                    if (cursor.moveToFirst() && !cursor.isNull(0)) {
                        result = cursor.getInt(0);
                    }
                    if (result == null) {
                        // Reached only if the cursor has no row or holds NULL.
                        throw new androidx.room.p_2("Query returned empty result set: " + query.b());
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
    public p_2 getById(long id) {
        final androidx.room.D_2 query = androidx.room.D_2.i("select * from StoredCommand where id = ?", 1);
        // The argument is bound once here, so every run of the Callable looks up the same id.
        query.S0(1, id);
        return E_2.a(new Callable<StoredCommandEntity>() {
            @Override
            public StoredCommandEntity call() {
                StoredCommandEntity result = null;
                Cursor cursor = c_2.b(database, query, false, null);
                try {
                    // Column indexes are looked up by name, so reading does not depend on the
                    // column order of select *.
                    int idColumn = d0.b_2.e(cursor, "id");
                    int genericActionIdColumn = d0.b_2.e(cursor, "genericActionId");
                    int genericActionClassNameColumn = d0.b_2.e(cursor, "genericActionClassName");
                    int genericActionJsonColumn = d0.b_2.e(cursor, "genericActionJson");
                    int dateColumn = d0.b_2.e(cursor, "date");
                    int positionColumn = d0.b_2.e(cursor, "position");
                    int tileColumn = d0.b_2.e(cursor, "tile");
                    int shortcutColumn = d0.b_2.e(cursor, "shortcut");
                    int shareTargetColumn = d0.b_2.e(cursor, "shareTarget");
                    if (cursor.moveToFirst()) {
                        long entityId = cursor.getLong(idColumn);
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
                        throw new androidx.room.p_2("Query returned empty result set: " + query.b());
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
    public p_2 getAll() {
        // Rows come back in ascending position, the order the list shows. An empty table yields an
        // empty list.
        final androidx.room.D_2 query = androidx.room.D_2.i("select * from StoredCommand ORDER BY position ASC", 0);
        return E_2.a(new Callable<List>() {
            @Override
            public List call() {
                Cursor cursor = c_2.b(database, query, false, null);
                List list;
                try {
                    int idColumn = d0.b_2.e(cursor, "id");
                    int genericActionIdColumn = d0.b_2.e(cursor, "genericActionId");
                    int genericActionClassNameColumn = d0.b_2.e(cursor, "genericActionClassName");
                    int genericActionJsonColumn = d0.b_2.e(cursor, "genericActionJson");
                    int dateColumn = d0.b_2.e(cursor, "date");
                    int positionColumn = d0.b_2.e(cursor, "position");
                    int tileColumn = d0.b_2.e(cursor, "tile");
                    int shortcutColumn = d0.b_2.e(cursor, "shortcut");
                    int shareTargetColumn = d0.b_2.e(cursor, "shareTarget");
                    // The list is sized from the row count, so it does not grow during the loop.
                    list = new ArrayList<>(cursor.getCount());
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
                return list;
            }

            @Override
            protected void finalize() {
                query.release();
            }
        });
    }

    @Override
    public p_2 getByPosition(int position) {
        // Several rows may share a position. moveToFirst then takes whichever row SQLite returns
        // first, since no ORDER BY decides.
        final androidx.room.D_2 query = androidx.room.D_2.i("select * from StoredCommand where position = ?", 1);
        query.S0(1, position);
        return E_2.a(new Callable<StoredCommandEntity>() {
            @Override
            public StoredCommandEntity call() {
                StoredCommandEntity result = null;
                Cursor cursor = c_2.b(database, query, false, null);
                try {
                    int idColumn = d0.b_2.e(cursor, "id");
                    int genericActionIdColumn = d0.b_2.e(cursor, "genericActionId");
                    int genericActionClassNameColumn = d0.b_2.e(cursor, "genericActionClassName");
                    int genericActionJsonColumn = d0.b_2.e(cursor, "genericActionJson");
                    int dateColumn = d0.b_2.e(cursor, "date");
                    int positionColumn = d0.b_2.e(cursor, "position");
                    int tileColumn = d0.b_2.e(cursor, "tile");
                    int shortcutColumn = d0.b_2.e(cursor, "shortcut");
                    int shareTargetColumn = d0.b_2.e(cursor, "shareTarget");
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
                        throw new androidx.room.p_2("Query returned empty result set: " + query.b());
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
     * h() runs between e() and z(). If it throws, z() is skipped and i() still runs through the
     * finally block.
     */
    public void deleteEntities(StoredCommandEntity... entities) {
        database.d();
        database.e();
        try {
            deletionAdapter.h(entities);
            database.z();
        } finally {
            database.i();
        }
    }

    /**
     * Same structure as deleteEntities: z() is reached only after every entity is written, and i()
     * runs on every path.
     */
    public void insertEntities(StoredCommandEntity... entities) {
        database.d();
        database.e();
        try {
            insertionAdapter.i(entities);
            database.z();
        } finally {
            database.i();
        }
    }
}
