/*
 * Implements StoredCommandDatabase for Room. It creates the open helper that builds the
 * StoredCommand table, checks an existing table against the expected columns, and forwards create,
 * open and destructive-migration events to the registered callbacks. Schema version 4 and the
 * identity hashes go to RoomOpenHelper, which uses them to detect a changed schema. The DAO is
 * created lazily, at most once, and clearAllTables goes through the parent's endTransaction, so
 * observers are also notified there.
 */
package com.fenvolia.join.shortucts.stored;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import app.storedcommands.BlockingIntSource;
import app.storedcommands.StoredCommandDao;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class StoredCommandDatabase_Impl extends StoredCommandDatabase {
    /**
     * Volatile so the unsynchronized first read in getStoredCommandDao sees a fully built DAO.
     */
    private volatile BlockingIntSource _storedCommandDao;

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // The delegate supplies schema version 4. The two strings passed after it are identity
        // hashes that RoomOpenHelper compares with the one stored in room_master_table.
        final RoomOpenHelper _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(4) {
            @Override
            public void createAllTables(SupportSQLiteDatabase _db) {
                // Every column is NOT NULL, which matches getForDb returning null instead of an
                // entity when any required field is missing.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `StoredCommand` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `genericActionId` TEXT NOT NULL, `genericActionClassName` TEXT NOT NULL, `genericActionJson` TEXT NOT NULL, `date` INTEGER NOT NULL, `position` INTEGER NOT NULL, `tile` INTEGER NOT NULL, `shortcut` INTEGER NOT NULL, `shareTarget` INTEGER NOT NULL)");
                _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // Stores the identity hash in a single fixed row, replacing any earlier value.
                _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'ea6f6040947fc54399f8d630dfca280d')");
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase _db) {
                // Used for destructive migration: the table is dropped and then each callback's
                // onDestructiveMigration runs.
                _db.execSQL("DROP TABLE IF EXISTS `StoredCommand`");
                if(StoredCommandDatabase_Impl.this.mCallbacks != null) {
                    int size = StoredCommandDatabase_Impl.this.mCallbacks.size();
                    for(int i = 0; i < size; i++) {
                        ((RoomDatabase.Callback)StoredCommandDatabase_Impl.this.mCallbacks.get(i)).onDestructiveMigration(_db);
                    }
                }

            }

            @Override
            protected void onCreate(SupportSQLiteDatabase _db) {
                if(StoredCommandDatabase_Impl.this.mCallbacks != null) {
                    int size = StoredCommandDatabase_Impl.this.mCallbacks.size();
                    for(int i = 0; i < size; i++) {
                        ((RoomDatabase.Callback)StoredCommandDatabase_Impl.this.mCallbacks.get(i)).onCreate(_db);
                    }
                }

            }

            @Override
            public void onOpen(SupportSQLiteDatabase _db) {
                // The database and invalidation tracker are set before the user callbacks run, so
                // those callbacks can already query and be observed.
                StoredCommandDatabase_Impl.this.mDatabase = _db;
                StoredCommandDatabase_Impl.this.internalInitInvalidationTracker(_db);
                if(StoredCommandDatabase_Impl.this.mCallbacks != null) {
                    int size = StoredCommandDatabase_Impl.this.mCallbacks.size();
                    for(int i = 0; i < size; i++) {
                        ((RoomDatabase.Callback)StoredCommandDatabase_Impl.this.mCallbacks.get(i)).onOpen(_db);
                    }
                }

            }

            @Override
            public void onPreMigrate(SupportSQLiteDatabase _db) {
            }

            @Override
            public void onPostMigrate(SupportSQLiteDatabase _db) {
                DBUtil.dropFtsSyncTriggers(_db);
            }

            @Override
            protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
                // Column arguments are name, type, not-null, primary-key position, default value
                // and origin. Only id has primary-key position 1; the others have 0.
                HashMap _columnsStoredCommand = new HashMap(9);
                _columnsStoredCommand.put("id", new TableInfo.Column("id", "INTEGER", true, 1, (String)null, 1));
                _columnsStoredCommand.put("genericActionId", new TableInfo.Column("genericActionId", "TEXT", true, 0, (String)null, 1));
                _columnsStoredCommand.put("genericActionClassName", new TableInfo.Column("genericActionClassName", "TEXT", true, 0, (String)null, 1));
                _columnsStoredCommand.put("genericActionJson", new TableInfo.Column("genericActionJson", "TEXT", true, 0, (String)null, 1));
                _columnsStoredCommand.put("date", new TableInfo.Column("date", "INTEGER", true, 0, (String)null, 1));
                _columnsStoredCommand.put("position", new TableInfo.Column("position", "INTEGER", true, 0, (String)null, 1));
                _columnsStoredCommand.put("tile", new TableInfo.Column("tile", "INTEGER", true, 0, (String)null, 1));
                _columnsStoredCommand.put("shortcut", new TableInfo.Column("shortcut", "INTEGER", true, 0, (String)null, 1));
                _columnsStoredCommand.put("shareTarget", new TableInfo.Column("shareTarget", "INTEGER", true, 0, (String)null, 1));
                HashSet _foreignKeysStoredCommand = new HashSet(0);
                HashSet _indicesStoredCommand = new HashSet(0);
                TableInfo _infoStoredCommand = new TableInfo("StoredCommand", _columnsStoredCommand, _foreignKeysStoredCommand, _indicesStoredCommand);
                TableInfo _existingStoredCommand = TableInfo.read(_db, "StoredCommand");
                // A mismatch returns an invalid result holding both table dumps, and
                // RoomOpenHelper then fails the open instead of using the table.
                if(!_infoStoredCommand.equals(_existingStoredCommand)) {
                    return new RoomOpenHelper.ValidationResult(false, "StoredCommand(com.fenvolia.join.shortucts.stored.StoredCommandForDB).\n Expected:\n" + _infoStoredCommand + "\n Found:\n" + _existingStoredCommand);
                } else {
                    return new RoomOpenHelper.ValidationResult(true, (String)null);
                }
            }
        }, "ea6f6040947fc54399f8d630dfca280d", "8407e7f14320a7d01d90c00ec0f3429a");
        SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context).name(configuration.name).callback(_openCallback).build();
        SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
        return _helper;
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        HashMap _shadowTablesMap = new HashMap(0);
        HashMap _viewTables = new HashMap(0);
        // Only the StoredCommand table is tracked; there are no shadow tables and no views.
        return new InvalidationTracker((RoomDatabase)this, _shadowTablesMap, _viewTables, new String[]{"StoredCommand"});
    }

    /**
     * Must run off the main thread. The delete runs inside a transaction, and endTransaction here
     * is StoredCommandDatabase's override, so the store's subject is notified.
     */
    @Override
    public void clearAllTables() {
        super.assertNotMainThread();
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            super.beginTransaction();
            _db.execSQL("DELETE FROM `StoredCommand`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            // The WAL checkpoint and VACUUM run after the transaction ends, because SQLite refuses
            // VACUUM inside a transaction; hence the inTransaction check.
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }

    @Override
    public List getAutoMigrations(Map autoMigrationSpecs) {
        // No automatic migrations are defined, so schema changes rely on the migrations in the
        // configuration or on destructive migration.
        return Arrays.asList(new Migration[0]);
    }

    @Override
    public Set getRequiredAutoMigrationSpecs() {
        return (Set)(new HashSet());
    }

    @Override
    protected Map getRequiredTypeConverters() {
        HashMap _typeConvertersMap = new HashMap();
        // Registers the converters that StoredCommandDao requires, keyed by its interface
        // BlockingIntSource.
        _typeConvertersMap.put(BlockingIntSource.class, StoredCommandDao.getRequiredConverters());
        return (Map)_typeConvertersMap;
    }

    /**
     * Double-checked locking: the fast path returns the cached DAO, and otherwise the check is
     * repeated under the lock, so only one StoredCommandDao is ever created.
     */
    @Override
    public BlockingIntSource getStoredCommandDao() {
        if(this._storedCommandDao != null) {
            return this._storedCommandDao;
        }
        BlockingIntSource dao;
        synchronized(this) {
            if(this._storedCommandDao == null) {
                this._storedCommandDao = new StoredCommandDao(this);
            }
            dao = this._storedCommandDao;
        }
        return dao;
    }
}
