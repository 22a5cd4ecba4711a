/*
 * Singleton SQLite helper owning one table, log, with text columns date, message and category,
 * kept in a database file named "settings". Rows are added by insertLog, removed all at once by
 * clearTable and read back by readLogs. Any schema version change drops the table and recreates
 * it, discarding every stored entry.
 */
package com.fenvolia.log;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

public class LogDatabase extends SQLiteOpenHelper {
    private static LogDatabase instance;
    private static final int DATABASE_VERSION = 5;

    private LogDatabase(Context context) {
        super(context, "settings", null, DATABASE_VERSION);
    }

    /**
     * Synchronized so callers from jobs and the UI get one shared instance; the context from the
     * first call is the one kept.
     */
    public static synchronized LogDatabase getInstance(Context context) {
        if (instance == null)
            instance = new LogDatabase(context);
        return instance;
    }

    /**
     * No key or index; rows are ordered only by their date text when read.
     */
    private static final String CREATE_TABLE_CMD = "CREATE TABLE log (date TEXT,  message TEXT,  category TEXT);";

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(CREATE_TABLE_CMD);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Every stored entry is lost on any version change; nothing is migrated.
        String cmd = "DROP TABLE log";
        db.execSQL(cmd);
        onCreate(db);
    }

    public void clearTable() {
        SQLiteDatabase db = getWritableDatabase();
        db.delete("log", null, null);
    }

    // Reads the 100 most recent entries, newest first
    public Logs readLogs() {
        Logs allLogs = new Logs();
        try {
            SQLiteDatabase db = getReadableDatabase();
            String[] columns = null;
            String selection = null;
            String[] selectionArgs = null;
            String groupBy = null;
            String having = null;
            // InsertLogJob writes dates as "yyyy-MM-dd HH:mm:ss.SSS", a format whose text order
            // matches time order, so sorting the strings gives newest first.
            String orderBy = "date DESC";
            String limit = "100";
            // Null columns selects all columns; the indices 0, 1 and 2 below rely on the creation
            // order date, message, category.
            Cursor cursor = db.query("log", columns, selection, selectionArgs, groupBy, having, orderBy, limit);
            try {

            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                LogEntry log = new LogEntry();
                log.setDate(cursor.getString(0));
                log.setMessage(cursor.getString(1));
                String category = cursor.getString(2);
                //noinspection ResourceType
                if (category == null)
                    log.setCategory("No Category");
                else
                    //noinspection ResourceType
                    log.setCategory(category);
                allLogs.add(log);
                cursor.moveToNext();
            }
            } finally {
                cursor.close();
            }
        } catch (SQLiteException ex) {

        }
        return allLogs;
    }

    public void insertLog(String when, String message, String category) {
        SQLiteDatabase db = getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("date", when);
        values.put("message", message);
        values.put("category", category == null ? "No Category" : category);
        db.insert("log", null, values);
    }
}
