/*
 * Writes image bytes into an app cache file and exposes cached files for reading through content
 * URIs that use the package name as authority. The buffer variant of GetContentUri creates the
 * parent directory when needed, writes the bytes only if the file does not exist yet, and returns
 * the URI for the file's name. openFile serves only read mode and plain names of existing cache
 * files. The query, insert, update, delete and type operations return null or 0.
 */
package com.fenvolia.common.web;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import com.fenvolia.common.AndroidUtils;
import com.fenvolia.common.StorageFiles;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class ContentProviderImageManager extends ContentProvider {


    public static Uri GetContentUri(Context context, String fileName) {
        return Uri.parse("content://" + context.getPackageName() + String.format("/%s", new Object[]{fileName}));
    }

    public static Uri GetContentUri(Context context, String fileName, byte[] buffer) throws IOException {
        File image = AndroidUtils.getCacheFile(context, fileName, null);
        File parent = image.getParentFile();
        if (parent != null) {
            StorageFiles.ensureDirectory(parent);
        }
        // An existing file is kept as it is, so a later call with the same name but different
        // bytes still serves the old content.
        if (!image.exists()) {
            FileOutputStream stream = new FileOutputStream(image);
            try {
                stream.write(buffer);
                stream.flush();
            } finally {
                stream.close();
            }
        }
        return GetContentUri(context, image.getName());
    }

    public static String GetContentUriString(Context context, String fileName, byte[] buffer) throws IOException {
        Uri result = GetContentUri(context, fileName, buffer);
        if (result != null) {
            return result.toString();
        }
        return null;
    }

    public boolean onCreate() {
        return false;
    }

    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        String fileName = uri.getLastPathSegment();
        // Any mode other than "r" is refused, as is any name that fails isPlainFileName; refused
        // and missing files both yield null rather than an exception.
        if ("r".equals(mode) && isPlainFileName(fileName)) {
            File file = AndroidUtils.getCacheFile(getContext(), fileName, null);
            if (file.exists()) {
                return ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
            }
        }
        return null;
    }


    /**
     * Accepts only a single path component: null, empty, the dot entries and names containing a
     * slash, backslash or NUL are rejected. For example, "a.png" passes, while "../a.png" and
     * "x/a.png" fail.
     */
    private static boolean isPlainFileName(String fileName) {
        if (fileName == null || fileName.isEmpty() || ".".equals(fileName) || "..".equals(fileName)) {
            return false;
        }
        return fileName.indexOf('/') < 0 && fileName.indexOf('\\') < 0 && fileName.indexOf('\0') < 0;
    }

    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    public String getType(Uri uri) {
        return null;
    }

    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
