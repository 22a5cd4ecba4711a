package com.fenvolia.join.sms;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.ContactsContract;

import org.robolectric.shadows.ShadowContentResolver;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.file.Files;
import java.util.List;

/**
 * The phone's own SMS, MMS and contacts providers as the tests' host has none: content://sms, content://mms (messages,
 * their addresses and parts) and ContactsContract's data rows, in an SQLite database of the test, with the change
 * notices the phone's providers send.
 */
final class PhoneProviders extends ContentProvider {
    private final Context context;
    private final SQLiteDatabase db = SQLiteDatabase.create(null);

    private PhoneProviders(Context context) {
        this.context = context;
        db.execSQL("CREATE TABLE sms (_id INTEGER PRIMARY KEY AUTOINCREMENT, address TEXT, body TEXT, type TEXT, date INTEGER, read INTEGER DEFAULT 0)");
        db.execSQL("CREATE TABLE pdu (_id INTEGER PRIMARY KEY AUTOINCREMENT, sub TEXT, msg_box TEXT, date INTEGER, thread_id TEXT, pri INTEGER)");
        db.execSQL("CREATE TABLE addr (_id INTEGER PRIMARY KEY AUTOINCREMENT, msg_id TEXT, address TEXT, type TEXT)");
        db.execSQL("CREATE TABLE part (_id INTEGER PRIMARY KEY AUTOINCREMENT, mid TEXT, ct TEXT, text TEXT, data BLOB)");
        db.execSQL("CREATE TABLE data (_id INTEGER PRIMARY KEY AUTOINCREMENT, mimetype TEXT, data1 TEXT, data4 TEXT, display_name TEXT, photo_uri TEXT, photo_thumb_uri TEXT)");
    }

    static PhoneProviders install(Context context) {
        PhoneProviders providers = new PhoneProviders(context);
        ProviderInfo info = new ProviderInfo();
        info.authority = "sms;mms;" + ContactsContract.AUTHORITY;
        providers.attachInfo(context, info);
        for (String authority : new String[]{"sms", "mms", ContactsContract.AUTHORITY})
            ShadowContentResolver.registerProviderInternal(authority, providers);
        return providers;
    }

    void addContact(String name, String number) {
        ContentValues values = new ContentValues();
        values.put("mimetype", ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE);
        values.put("data1", number);
        values.put("display_name", name);
        context.getContentResolver().insert(ContactsContract.Data.CONTENT_URI, values);
    }

    /** A message the phone received (type 1) or sent (type 2). */
    void addSms(String address, String body, boolean received, long date) {
        ContentValues values = new ContentValues();
        values.put("address", address);
        values.put("body", body);
        values.put("type", received ? "1" : "2");
        values.put("date", date);
        context.getContentResolver().insert(Uri.parse("content://sms/"), values);
    }

    /** An MMS the phone received from one number on its own, with a text and an image part; returns the image part's id. */
    long addMms(String from, String own, String text, byte[] image, long date) {
        ContentValues message = new ContentValues();
        message.put("msg_box", "1");
        message.put("date", date / 1000);
        message.put("thread_id", "7");
        message.put("pri", 129);
        long id = db.insert("pdu", null, message);
        String[][] addresses = {{from, "137"}, {own, "151"}};
        for (String[] address : addresses) {
            ContentValues row = new ContentValues();
            row.put("msg_id", String.valueOf(id));
            row.put("address", address[0]);
            row.put("type", address[1]);
            db.insert("addr", null, row);
        }
        ContentValues textPart = new ContentValues();
        textPart.put("mid", String.valueOf(id));
        textPart.put("ct", "text/plain");
        textPart.put("text", text);
        db.insert("part", null, textPart);
        ContentValues imagePart = new ContentValues();
        imagePart.put("mid", String.valueOf(id));
        imagePart.put("ct", "image/png");
        imagePart.put("data", image);
        long partId = db.insert("part", null, imagePart);
        context.getContentResolver().notifyChange(Uri.parse("content://mms/"), null);
        return partId;
    }

    /** An MMS part's bytes, as content://mms/part/<id> gives them. */
    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        try (Cursor cursor = db.query("part", new String[]{"data"}, "_id = ?", new String[]{uri.getLastPathSegment()}, null, null, null)) {
            if (!cursor.moveToFirst() || cursor.getBlob(0) == null) throw new FileNotFoundException(uri.toString());
            File file = new File(context.getCacheDir(), "mmspart" + uri.getLastPathSegment());
            Files.write(file.toPath(), cursor.getBlob(0));
            return ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
        } catch (IOException e) {
            throw new FileNotFoundException(e.toString());
        }
    }

    /** The table and the row selection that a uri of the three providers stands for. */
    private String[] where(Uri uri, String selection) {
        List<String> path = uri.getPathSegments();
        switch (uri.getAuthority()) {
            case "sms": return new String[]{"sms", selection};
            case ContactsContract.AUTHORITY: return new String[]{"data", selection};
            default:
                if (path.isEmpty()) return new String[]{"pdu", selection};
                if (path.get(0).equals("part")) return new String[]{"part", selection};
                if (path.size() > 1) return new String[]{"addr", and("msg_id = " + Long.parseLong(path.get(0)), selection)};
                return new String[]{"pdu", and("_id = " + Long.parseLong(path.get(0)), selection)};
        }
    }

    private static String and(String condition, String selection) {
        return selection == null ? condition : condition + " AND (" + selection + ")";
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        String[] where = where(uri, selection);
        return db.query(where[0], projection, where[1], selectionArgs, null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        long id = db.insert(where(uri, null)[0], null, values);
        context.getContentResolver().notifyChange(uri, null);
        return Uri.withAppendedPath(uri, String.valueOf(id));
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        String[] where = where(uri, selection);
        return db.update(where[0], values, where[1], selectionArgs);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        String[] where = where(uri, selection);
        return db.delete(where[0], where[1], selectionArgs);
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }
}
