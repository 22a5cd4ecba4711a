/*
 * Maps one annotated entity class to a single SQLite table named after the class's simple name, in
 * a database file of the same name, with the schema version taken from its AutoDbTable annotation.
 * Columns come from AutoDbColumn fields, gathered by reflection once and cached; they drive table
 * creation, upgrades, writing ContentValues and filling fresh items from cursor rows. Subclasses
 * supply empty items and lists, and every entity read loop relies on selectFromCursor moving the
 * cursor forward. Backup and restore copy the raw database file, with DatabaseBackup running the
 * restore sequence and its rollback.
 */
package com.fenvolia.common8.db.autodb;

import sql.SqlHelper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteClosable;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;
import android.util.Pair;

import androidx.annotation.Keep;

import com.google.gson.Gson;
import com.fenvolia.common.Predicates;
import com.fenvolia.common.App;
import com.fenvolia.common.FileUtil;
import com.fenvolia.common.JsonUtils;
import com.fenvolia.common.Util;
import com.fenvolia.common8.AndroidVersion;
import com.fenvolia.file.IFileWrapper;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import util.function.Transformer;

public abstract class AutoDB<TItem, TList extends ArrayList<TItem>> extends SQLiteOpenHelper {

    private Context context;
    /**
     * Entity class whose simple name is both the table name and the database name, and whose
     * annotated fields are the columns.
     */
    private Class<Object> clss;
    /**
     * Built lazily by getColumnFields and null until first needed.
     */
    private FieldsAndInfos columnFields;
    /**
     * Cached id column found by getIdField; stays null until the first lookup.
     */
    private ColumnInfo idField = null;
    /**
     * Lock used only by select, so concurrent select calls run one at a time.
     */
    private Object sync = new Object();

    public AutoDB(Class clss) {
        // The class must carry AutoDbTable, since its Version() is read here directly; raising
        // that number makes SQLiteOpenHelper call onUpgrade on the next open.
        super(App.getContext(), simpleNameOf(clss), null, ((AutoDbTable) clss.getAnnotation(AutoDbTable.class)).Version());
        this.clss = clss;
        this.context = App.getContext();
    }

    private static String simpleNameOf(Class clss) {
        return clss.getSimpleName();
    }

    public Context getContext() {
        // Falls back to App.getContext() whenever the stored context is null.
        if (context == null)
            this.context = App.getContext();
        return context;
    }

    /**
     * Closes whichever of cursor and database are non-null and swallows any Throwable, so cleanup
     * in a finally block can't replace the real outcome.
     */
    private void closeQuietly(Cursor cursor, SQLiteDatabase db) {
        if (cursor != null)
            try {
                cursor.close();
            } catch (Throwable ignored) {
            }
        if (db != null)
            try {
                db.close();
            } catch (Throwable ignored) {
            }
    }

    private IFileWrapper getDatabaseFile() {
        Context context = this.context;
        // This is the file SQLiteOpenHelper opens, because the helper was constructed with the
        // class's simple name as the database name.
        return IFileWrapper.fromFile(context, context.getDatabasePath(simpleNameOf(clss)));
    }

    private IFileWrapper getCacheFile() {
        Context context = this.context;
        // Scratch copy in the cache dir, where restore keeps the current database while a backup
        // is tried.
        return IFileWrapper.fromFile(context, new File(context.getCacheDir(), simpleNameOf(clss)));
    }

    private IFileWrapper getBackupFile(String filename) {
        Context context = this.context;
        // A null name falls back to the class's simple name, so backup() and canRestore(null)
        // refer to the same file in the backup folder.
        if (filename == null)
            filename = simpleNameOf(clss);
        return IFileWrapper.fromFile(context, new File(FileUtil.getBackupFolder(context), filename));
    }

    /**
     * Synchronized so two threads can't both run collectFields and publish different lists.
     */
    private synchronized FieldsAndInfos getColumnFields() {
        if (columnFields == null)
            columnFields = collectFields(clss);
        return columnFields;
    }

    private String buildCreateTableSql() {
        // Example: an entity Note with a String field id and a Boolean field done yields "CREATE
        // TABLE Note (id TEXT ,done NUMBER);".
        StringBuilder builder = new StringBuilder();
        builder.append("CREATE TABLE ");
        builder.append(getTableName());
        builder.append(" (");
        int i = 0;
        for (ColumnInfo field : getColumnFields()) {
            if (i > 0)
                builder.append(" ,");
            builder.append(field.getColumnName());
            builder.append(" ");
            builder.append(field.getSqlType());
            i++;
        }
        builder.append(");");
        return builder.toString();
    }

    /**
     * Keeps only fields annotated with AutoDbColumn; IsId() fields become IdColumnInfo so id reads
     * can auto-generate values. This class's own fields come first, then those of its
     * superclasses.
     */
    private FieldsAndInfos collectFields(Class clss) {
        Field[] declaredFields = clss.getDeclaredFields();
        FieldsAndInfos list = new FieldsAndInfos();
        for (Field declaredField : declaredFields) {
            AutoDbColumn annotation = declaredField.getAnnotation(AutoDbColumn.class);
            if (annotation != null)
                list.add(annotation.IsId() ? new IdColumnInfo(declaredField, annotation) : new ColumnInfo(declaredField, annotation));
        }

        // columns declared in entity superclasses belong to the same table
        Class superclass = clss.getSuperclass();
        // Recursion stops at the first superclass not assignable to AutoDbEntity.
        if (AutoDbEntity.class.isAssignableFrom(superclass)) {
            list.addAll(collectFields(superclass));
        }

        return list;
    }

    private String getIdValue(Object item) {
        return getIdField().getStringValue(item);
    }

    private IdColumnInfo getIdField() {
        if (idField == null) {
            // Caches the first column whose annotation has IsId(); with no such column,
            // NoIdFieldException is handed to Util.handleException.
            idField = (ColumnInfo) Predicates.findFirst(getContext(), getColumnFields(), new Transformer<ColumnInfo, Boolean>() {
                @Override
                public Boolean call(ColumnInfo columnInfo) {
                    return columnInfo.annotation.IsId();
                }
            });
        }
        if (idField == null) Util.handleException(getContext(), new NoIdFieldException());
        return (IdColumnInfo) idField;
    }

    private String getTableName() {
        return clss.getSimpleName();
    }

    public String backup() throws IOException {
        // Copies to the default backup file named after the class and returns its absolute path.
        return backup(null);
    }

    public boolean canRestore(String fileName) {
        // True when the named file, or the default one for null, exists in the backup folder.
        return getBackupFile(fileName).exists();
    }

    public int clear() {
        // Deletes every row but keeps the table and its schema.
        return getWritableDatabase().delete(getTableName(), null, null);
    }

    @Override
    public void onConfigure(SQLiteDatabase db) {
        super.onConfigure(db);
        // With write-ahead logging off, committed data sits in the main database file, which is
        // the only file backup and restore copy.
        if (AndroidVersion.isAtLeast(16))
            db.disableWriteAheadLogging();
    }

    public void closeDatabase() {
        // getReadableDatabase opens the database if needed and it is then closed, so the next
        // access reopens the file from disk.
        closeQuietly(null, getReadableDatabase());
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Runs only when the database file is new, creating all current columns at once.
        String sql = buildCreateTableSql();
        db.execSQL(sql);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Each column goes to SqlHelper.addColumn with its annotated Version() and the old schema
        // version. An SQLiteException saying the column already exists is logged and skipped, so
        // one existing column doesn't stop the rest; any other error is rethrown, which fails the
        // upgrade.
        for (ColumnInfo field : getColumnFields()) {
            try {
                SqlHelper.addColumn(
                        db,
                        field.getColumnName(),
                        getTableName(),
                        field.annotation.Version(),
                        oldVersion,
                        field.getSqlType()
                );
            } catch (SQLiteException e) {
                String message = e.getMessage();
                if (message != null && message.contains("duplicate column name")) {
                    Log.v("AUTODB", e.toString());
                    continue;
                }
                throw e;
            }

        }
    }

    public void delete(TItem item) {
        // Deletes by the item's id string; see IdColumnInfo for what a null id turns into.
        delete(getIdField().getStringValue(item));
    }

    public int count() {
        Cursor cursor = null;
        {
            try {
                cursor = getReadableDatabase()
                        .rawQuery(String.format("SELECT count(*) from " + getTableName()), null);
                cursor.moveToFirst();
                return cursor.getInt(0);
            } catch (SQLiteException e) {
                // The error goes to Util.handleException and 0 is returned, so callers can't tell
                // an empty table from a failed query.
                Util.handleException(getContext(), e);
                return 0;
            } finally {
                if (cursor != null)
                    cursor.close();
            }
        }

    }

    public String backup(String fileName) throws IOException {
        IFileWrapper backupFile = getBackupFile(fileName);
        IFileWrapper parent = backupFile.getParent();
        // The backup folder may not exist yet, so its directories are created before copying.
        if (parent != null) parent.createDirectories(context);

        // Copies the raw bytes of the live database file while the connection stays open.
        DatabaseBackup.copyFile(getDatabaseFile(), backupFile);
        return backupFile.getAbsolutePath();
    }

    public Integer restore(String fileName) throws IOException {
        // Hands over this helper's checks as callbacks: isValid reads every row of the swapped-in
        // file, count supplies the returned number, closeDatabase drops the open connection, and
        // the cache file holds the previous database for rollback.
        return DatabaseBackup.restore(context, fileName, this::isValid, this::count, this::closeDatabase, getDatabaseFile(), getCacheFile());
    }

    public Boolean isValid() {
        TList items = getEmptyItems();

        // Closes any open connection first so the database reopens on the file now on disk, which
        // restore has just replaced.
        SQLiteClosable readableDatabase = getReadableDatabase();
        if (readableDatabase != null)
            readableDatabase.close();
        SQLiteDatabase db = getReadableDatabase();

        Cursor cursor = null;
        try {
            cursor = db.query(
                    true,
                    getTableName(),
                    null,
                    null,
                    null,
                    null,
                    null,
                    null,
                    null
            );
            // Reads every row into a throwaway list only to prove each one maps onto the entity;
            // any SQLiteException, such as a missing column from fillField, yields false.
            for (cursor.moveToFirst(); !cursor.isAfterLast(); ) {
                items.add(selectFromCursor(cursor));
            }
            return true;
        } catch (SQLiteException e) {
            return false;
        } finally {
            closeQuietly(cursor, db);
        }

    }

    public TItem select(String id) {
        // Returns null for a null or empty id without querying.
        if (Util.isEmpty(id))
            return null;
        Cursor cursor = null;
        synchronized (sync) {
            try {
                IdColumnInfo idField = getIdField();
                cursor =
                        getReadableDatabase()
                                .query(
                                        getTableName()
                                        , null
                                        , idField.getColumnName() + " = ?",
                                        new String[]{id},
                                        null,
                                        null,
                                        null,
                                        null
                                );
                TItem selected = null;
                // If several rows share the id, the last one read is returned.
                for (cursor.moveToFirst(); !cursor.isAfterLast(); ) {
                    selected = selectFromCursor(cursor);
                }
                return selected;
            } catch (SQLiteException e) {
                throw e;
            } finally {
                if (cursor != null)
                    cursor.close();
            }
        }

    }

    public void insert(TItem item) {
        SQLiteDatabase db = getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        fillContentValues(contentValues, item);
        db.insert(
                getTableName()
                , null
                , contentValues);
    }

    public void insertOrUpdate(TItem item) {
        TItem existing = select(getIdValue(item));
        if (existing == null)
            insert(item);
        else
            update(item);
    }

    public void update(TItem item) {
        // Overwrites every mapped column of the row whose id equals the item's id; with no
        // matching row nothing changes and nothing is inserted.
        SQLiteDatabase db = getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        fillContentValues(contentValues, item);
        IdColumnInfo idField = getIdField();
        db.update(
                getTableName()
                , contentValues
                , idField.getColumnName() + " = ?"
                , new String[]{
                        idField.getStringValue(item)
                }
        );
    }

    public void delete(String idValue) {
        getWritableDatabase().delete(getTableName()
                , getIdField().getColumnName() + " = ?"
                , new String[]{
                        idValue
                }
        );
    }


    /**
     * Subclasses return a new empty list that the read methods fill and return.
     */
    protected abstract TList getEmptyItems();

    public void insertAll(Collection<? extends TItem> items) {
        // Inserts items one at a time; no transaction is opened here, so each insert commits on
        // its own.
        for (TItem object : items)
            insert(object);
    }

    public TList selectAll() {
        TList result = getEmptyItems();
        Cursor cursor = null;
        try {
            cursor =
                    getReadableDatabase()
                            .query(
                                    true,
                                    getTableName(),
                                    null,
                                    null,
                                    null,
                                    null,
                                    null,
                                    null,
                                    null
                            );
            for (cursor.moveToFirst(); !cursor.isAfterLast(); ) {
                result.add(selectFromCursor(cursor));
            }
        } catch (SQLiteException e) {
            // Rows read before the error stay in the returned list.
            Util.handleException(getContext(), e);
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return result;
    }

    protected TItem selectFirstWithFilter(Pair<String, String>... filters) {
        TList objects = selectWithFilter(filters);
        // Returns null when no row matches.
        return objects.size() > 0 ? objects.get(0) : null;
    }

    /**
     * Binds one annotated field to one column, choosing its SQL type, writing it into
     * ContentValues and reading it back from a cursor, all keyed on the field's declared type.
     */
    private class ColumnInfo {
        public Field field;
        public AutoDbColumn annotation;

        public ColumnInfo(Field field, AutoDbColumn annotation) {
            this.field = field;
            this.annotation = annotation;
        }

        /**
         * String, Integer, Boolean and Long are stored as themselves; String[] and every other
         * type are stored as Gson JSON text, so such types must round-trip through Gson.
         */
        public void putValue(ContentValues contentValues, Object fromObject) {
            Class<?> type = field.getType();
            String columnName = getColumnName();
            if (type.equals(String.class))
                contentValues.put(columnName, getStringValue(fromObject));
            else if (type.equals(Integer.class))
                contentValues.put(columnName, getIntegerValue(fromObject));
            else if (type.equals(Boolean.class))
                contentValues.put(columnName, getBooleanValue(fromObject));
            else if (type.equals(Long.class))
                contentValues.put(columnName, getLongValue(fromObject));
            else if (type.equals(String[].class))
                contentValues.put(columnName, getStringArrayJson(fromObject));
            else {
                Object fieldValue = getFieldValue(fromObject, type);
                contentValues.put(columnName, getGson().toJson(fieldValue));
            }
        }

        public void fillField(Object item, Cursor cursor) {
            Class<?> type = field.getType();

            // A missing column throws SQLiteException, which isValid turns into false and the list
            // readers pass to Util.handleException.
            int columnIndex = cursor.getColumnIndex(getColumnName());
            if (columnIndex < 0)
                throw new SQLiteException("no such column: " + getColumnName());
            // SQL NULL leaves the field at whatever the new empty item set.
            if (cursor.isNull(columnIndex))
                return;
            Object value;
            // Booleans come back true only for the integer 1, matching the 1 or 0 that Android
            // binds for a Boolean in ContentValues.
            if (type.equals(String.class))
                value = cursor.getString(columnIndex);
            else if (type.equals(Integer.class))
                value = cursor.getInt(columnIndex);
            else if (type.equals(Boolean.class))
                value = cursor.getInt(columnIndex) == 1;
            else if (type.equals(Long.class))
                value = cursor.getLong(columnIndex);
            else if (type.equals(String[].class)) {
                String stringArray = cursor.getString(columnIndex);
                value = getGson().fromJson(stringArray, String[].class);
            } else {
                String stringArray = cursor.getString(columnIndex);
                value = getGson().fromJson(stringArray, type);
            }

            try {
                // setAccessible lets private entity fields be written.
                if (!field.isAccessible())
                    field.setAccessible(true);
                field.set(item, value);
            } catch (IllegalAccessException e) {
                e.printStackTrace();
                Util.handleException(getContext(), e);
            }
        }

        public Boolean getBooleanValue(Object fromObject) {
            return (Boolean) getFieldValue(fromObject, Boolean.class);
        }

        public Integer getIntegerValue(Object fromObject) {
            return (Integer) getFieldValue(fromObject, Integer.class);
        }

        public Long getLongValue(Object fromObject) {
            return (Long) getFieldValue(fromObject, Long.class);
        }

        public String getColumnName() {
            // An empty Name() in the annotation means the field name is the column name.
            if (annotation.Name().equals(""))
                return field.getName();
            else
                return annotation.Name();
        }

        public String getStringValue(Object fromObject) {
            return (String) getFieldValue(fromObject, String.class);
        }

        public String getStringArrayJson(Object fromObject) {
            String[] value = (String[]) getFieldValue(fromObject, String[].class);
            return getGson().toJson(value);
        }

        public String getSqlType() {
            // Integer, Boolean and Long map to NUMBER; String, String[] and all other types map to
            // TEXT since they are stored as text or JSON.
            Class<?> type = field.getType();
            if (type.equals(String.class))
                return "TEXT";
            else if (type.equals(Integer.class))
                return "NUMBER";
            else if (type.equals(Boolean.class))
                return "NUMBER";
            else if (type.equals(Long.class))
                return "NUMBER";
            else if (type.equals(String[].class))
                return "TEXT";
            else
                return "TEXT";

        }

        /**
         * Returns the field's raw value whatever class is passed, and callers cast it; on
         * IllegalAccessException it returns null after Util.handleException.
         */
        public Object getFieldValue(Object fromObject, Class clss) {
            try {
                if (!field.isAccessible())
                    field.setAccessible(true);
                return field.get(fromObject);
            } catch (IllegalAccessException e) {
                e.printStackTrace();
                Util.handleException(getContext(), e);
                return null;
            }
        }
    }

    /**
     * When the id field is null and AutoGenerateId() is set, a random UUID string is returned
     * instead; it is not written back to the field, so each call gives a new one.
     */
    private class IdColumnInfo extends ColumnInfo {
        public IdColumnInfo(Field field, AutoDbColumn annotation) {
            super(field, annotation);
        }

        @Override
        public String getStringValue(Object fromObject) {
            String stringValue = super.getStringValue(fromObject);
            if (stringValue == null) {
                if (annotation.AutoGenerateId()) {
                    stringValue = UUID.randomUUID().toString();
                }
            }
            return stringValue;
        }
    }

    @Keep
    private class FieldsAndInfos extends ArrayList<ColumnInfo> {
    }

    protected void fillContentValues(ContentValues contentValues, Object fromObject) {
        // Writes every mapped column of fromObject into contentValues.
        for (ColumnInfo field : getColumnFields()) {
            field.putValue(contentValues, fromObject);
        }
    }

    protected void fillItem(Object item, Cursor cursor) {
        // Copies every mapped column from the cursor's current row into item without moving the
        // cursor.
        for (ColumnInfo field : getColumnFields()) {
            field.fillField(item, cursor);
        }
    }

    protected TList selectWithFilter(Pair<String, String>... filters) {
        // Uses sensitive=false and isOr=false, with no ordering, extra selects or limit.
        return selectWithFilter(false, false, filters);
    }

    protected TList selectWithOrder(String columnName, String direction) {
        // Wraps one column and its direction in a map for the map-based overload.
        HashMap<String, String> map = new HashMap<>();
        map.put(columnName, direction);
        return selectWithOrder(map);
    }

    protected TList selectWithOrder(Map<String, String> orderColumnInfo) {
        // The cast null for the filter array picks the overload that takes an order map, so no
        // filters apply.
        return selectWithFilter(false, false, orderColumnInfo, (Pair<String, String>[]) null);
    }

    public ArrayList<String> selectDistinct(String column) {
        ArrayList<String> result = new ArrayList<>();
        Cursor cursor = null;

        try {
            cursor =
                    getReadableDatabase()
                            .query(
                                    true,
                                    getTableName(),
                                    new String[]{column},
                                    null,
                                    null,
                                    null,
                                    null,
                                    null,
                                    null
                            );
            // Reads the column as strings and advances the cursor itself, because this loop
            // doesn't go through selectFromCursor.
            for (cursor.moveToFirst(); !cursor.isAfterLast(); ) {
                result.add(cursor.getString(cursor.getColumnIndex(column)));
                cursor.moveToNext();
            }
        } catch (SQLiteException e) {
            Util.handleException(getContext(), e);
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return result;
    }

    // Also advances the cursor, so callers loop until isAfterLast()
    public TItem selectFromCursor(Cursor cursor) {
        TItem entity = getEmptyItem();
        fillItem(entity, cursor);
        cursor.moveToNext();
        return entity;
    }

    protected TList selectWithFilter(boolean sensitive, boolean isOr, Pair<String, String>... filters) {
        return selectWithFilter(sensitive, isOr, null, filters);
    }

    protected TList selectWithFilter(boolean sensitive, boolean isOr, Map<String, String> orderColumnInfo, Pair<String, String>... filters) {
        return selectWithFilter(sensitive, isOr, orderColumnInfo, null, filters);
    }

    protected TList selectWithFilter(boolean sensitive, boolean isOr, Map<String, String> orderColumnInfo, Pair<String, Integer>[] selects, Pair<String, String>... filters) {
        return selectWithFilter(sensitive, isOr, orderColumnInfo, selects, null, filters);
    }

    /**
     * Passed as limit it becomes "-1", which SQLite treats as no upper bound.
     */
    public static final int LIMIT_ALL = -1;

    /**
     * Builds the selection, bound args and ORDER BY through SqlHelper; a null limit sends no LIMIT
     * clause. The query is DISTINCT over all columns, so identical rows come back once.
     */
    protected TList selectWithFilter(boolean sensitive, boolean isOr, Map<String, String> orderColumnInfo, Pair<String, Integer>[] selects, Integer limit, Pair<String, String>... filters) {
        TList list = getEmptyItems();

        String querySelection = SqlHelper.selection(sensitive, isOr, selects, filters);
        String[] selectionArgs = SqlHelper.selectionArgs(sensitive, filters);
        String orderBy = SqlHelper.orderBy(orderColumnInfo);

        Cursor cursor = null;
        try {
            cursor =
                    getReadableDatabase()
                            .query(
                                    true,
                                    getTableName(),
                                    null,
                                    querySelection,
                                    selectionArgs,
                                    null,
                                    null,
                                    orderBy,
                                    limit == null ? null : Integer.toString(limit)
                            );
            for (cursor.moveToFirst(); !cursor.isAfterLast(); ) {
                list.add(selectFromCursor(cursor));
            }

        } catch (SQLiteException e) {
            Util.handleException(getContext(), e);
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return list;
    }

    /**
     * Subclasses return a new entity that fillItem then populates from a row.
     */
    protected abstract TItem getEmptyItem();

    public int deleteWithFilter(Pair<String, String>... filters) {
        SQLiteDatabase db = getWritableDatabase();
        // Where clause and args come from SqlHelper; returns the number of rows deleted.
        String whereClause = SqlHelper.whereClause(filters);
        String[] whereArgs = SqlHelper.whereArgs(filters);
        return db.delete(getTableName(), whereClause, whereArgs);
    }


    /**
     * Shared Gson used in both directions for every JSON column, so its settings decide the stored
     * format.
     */
    protected Gson getGson() {
        return JsonUtils.getGson();
    }

    /**
     * The column name is concatenated into the SQL while threshold is bound as a string; for
     * example ("createdAt", 1000) deletes rows whose createdAt is below 1000.
     */
    public int deleteWhereSmallerThen(String field, long threshold) {
        return getWritableDatabase().delete(
                getTableName(),
                field + " < ?",
                new String[]{Long.toString(threshold)}
        );
    }


}
