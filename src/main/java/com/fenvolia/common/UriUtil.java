package com.fenvolia.common;

import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

/**
 * Paths, file: URIs and the text or stream behind a URI.
 */
public abstract class UriUtil {
    private static final String TAG = "UriUtil";
    private static final String FILE_PREFIX = "file://";

    /**
     * The path without a leading "file://" ("file:///sdcard/a.txt" gives "/sdcard/a.txt"); other
     * text stays as it is.
     */
    public static String removeFilePrefixNotNull(String path) {
        if (path == null) return "";
        return path.startsWith(FILE_PREFIX) ? path.substring(FILE_PREFIX.length()) : path;
    }

    /**
     * A plain file path as a file: URI ("/sdcard/a.jpg" gives "file:///sdcard/a.jpg"); a URI with a
     * scheme stays as it is, null gives "".
     */
    public static String fixFilePathNonNull(String path) {
        if (path == null) return "";
        return path.startsWith("/") ? FILE_PREFIX + path : path;
    }

    /**
     * The file system path of a "file..." resource name: a file: URI is decoded, "file:" or
     * "file://" before a plain path is cut off.
     */
    public static String toFilePath(String fileUri) {
        String path = Util.toLocalPath(fileUri);
        if (path != null) return path;
        return removeFilePrefixNotNull(fileUri).replaceFirst("^file:", "");
    }

    /**
     * The file system path of a path or file: URI; null for anything else (content:, http:, ...).
     */
    public static String getFilePath(String uriString) {
        return Util.toLocalPath(uriString);
    }

    /**
     * The extension after the last dot of the path's last segment, or the one the MIME map gives
     * for the URL; null if there is none.
     */
    public static String getExtension(String path) {
        if (Util.isEmpty(path)) return null;
        String extension = MimeTypeMap.getFileExtensionFromUrl(path);
        if (!Util.isEmpty(extension)) return extension;
        String name = path.substring(path.lastIndexOf('/') + 1);
        int dot = name.lastIndexOf('.');
        return dot < 0 || dot == name.length() - 1 ? null : name.substring(dot + 1);
    }

    /**
     * A stream of the URI: a plain path or file: URI from the file system, http(s) from the
     * network, anything else through the content resolver. Null if it can't be opened.
     */
    public static InputStream openInputStream(Context context, Uri uri) {
        if (uri == null) return null;
        String scheme = uri.getScheme();
        try {
            if (scheme == null || "file".equals(scheme)) {
                return new FileInputStream(uri.getPath());
            }
            if ("http".equals(scheme) || "https".equals(scheme)) {
                URL url = new URL(uri.toString());
                URLConnection connection = url.openConnection();
                Util.prepareConnection(url, connection);
                Util.applyHeaders(uri.toString(), connection);
                return connection.getInputStream();
            }
            return context.getContentResolver().openInputStream(uri);
        } catch (IOException | SecurityException e) {
            Log.w(TAG, "Couldn't open " + uri + ": " + e);
            return null;
        }
    }

    public static InputStream openInputStream(Context context, String uriString) {
        if (Util.isEmpty(uriString)) return null;
        return openInputStream(context, Uri.parse(uriString));
    }

    /**
     * The whole text of the URI as UTF-8.
     */
    public static String readUriText(Context context, Uri uri) throws IOException {
        InputStream stream = openInputStream(context, uri);
        if (stream == null) throw new IOException("Couldn't open " + uri);
        return Util.readStreamNonNull(stream);
    }

    /**
     * The whole text of a raw resource as UTF-8.
     */
    public static String readResourceText(Context context, int resourceId) {
        try {
            return Util.readStreamNonNull(context.getResources().openRawResource(resourceId));
        } catch (IOException e) {
            Log.w(TAG, "Couldn't read resource " + resourceId + ": " + e);
            return null;
        }
    }

    /**
     * Whether the text is an http, https or file URL rather than, for example, HTML to show as it
     * is.
     */
    public static boolean isUrl(String text) {
        return text != null && (text.startsWith("http://") || text.startsWith("https://") || text.startsWith(FILE_PREFIX));
    }

    // files: save folder

    /**
     * The preference StorageFiles keeps the save folder's suffix in ("" or "2", "3", ...), so that
     * a fresh folder can be used when the app's folder is left over from an earlier install.
     */
    private static final String SAVE_FOLDER_SUFFIX_KEY = "saveFileLocationSuffix";

    /**
     * The root of shared storage, where the app keeps its folder.
     */
    public static File getStorageRoot() {
        return Environment.getExternalStorageDirectory();
    }

    /**
     * The app's own folder in shared storage, named after the app ("/storage/emulated/0/Join").
     */
    public static File getAppFolder(Context context) {
        return new File(getStorageRoot(), Util.getAppName(context, context.getPackageName(), "App"));
    }

    /**
     * The folder the app saves files to: its own folder, with the save-folder suffix when
     * withSuffix is set ("/storage/emulated/0/Join2").
     */
    public static File getSaveFileLocationFolder(Context context, boolean withSuffix) {
        File folder = getAppFolder(context);
        if (!withSuffix) return folder;
        String suffix = SharedPrefs.getString2(context, SAVE_FOLDER_SUFFIX_KEY);
        return Util.isEmpty(suffix) ? folder : new File(folder.getAbsolutePath() + suffix);
    }

    public static File getSaveFileLocation(Context context) {
        return getSaveFileLocationFolder(context, true);
    }

    /**
     * The app's folder under the public Downloads folder, where downloads were kept before they
     * moved to the save folder.
     */
    public static File getDownloadsFolder(Context context) {
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), getAppFolder(context).getName());
    }

    /**
     * The save folder's path ("/storage/emulated/0/Join").
     */
    public static String getStoragePath(Context context) {
        return getSaveFileLocation(context).getAbsolutePath();
    }

    /**
     * The folder that picked files are copied to, as shown to the user.
     */
    public static String getCopyFolderName(Context context) {
        return getStoragePath(context);
    }

    /**
     * A file of that name in the save folder; the folder is created if it is missing.
     */
    public static File getOutputFile(Context context, String fileName) {
        File folder = getSaveFileLocation(context);
        folder.mkdirs();
        return new File(folder, fileName);
    }

    /**
     * The path with the characters that file names can't hold (\ : * ? " < > |) in its last
     * segment replaced by "_".
     */
    public static String sanitizeFileName(String path) {
        if (path == null) return null;
        int nameStart = path.lastIndexOf('/') + 1;
        return path.substring(0, nameStart) + path.substring(nameStart).replaceAll("[\\\\:*?\"<>|]", "_");
    }

    /**
     * Copies what the URI points to into a file of that name in the app's own files folder and
     * gives its path; an error goes to onError and gives null.
     */
    public static String copyToLocalFile(Context context, Uri uri, String fileName, util.function.Action<IOException> onError) {
        File file = new File(context.getFilesDir(), fileName);
        try (InputStream input = context.getContentResolver().openInputStream(uri);
             java.io.OutputStream output = new java.io.FileOutputStream(file)) {
            if (input == null) throw new IOException("Can't open " + uri);
            byte[] buffer = new byte[8192];
            int read;
            while ((read = input.read(buffer)) != -1) {
                output.write(buffer, 0, read);
            }
            return file.getAbsolutePath();
        } catch (IOException | SecurityException e) {
            if (onError != null) onError.run(e instanceof IOException ? (IOException) e : new IOException(e));
            return null;
        }
    }

    /**
     * A content URI other apps can open for the file, served by the app's FileProvider (authority
     * "<package>.fileprovider").
     */
    public static Uri getUriForFile(File file) {
        Context context = App.getContext();
        return androidx.core.content.FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
    }

    /**
     * A file of that name in the app's cache folder.
     */
    public static File getCacheFileLocation(String fileName) {
        return new File(App.getContext().getCacheDir(), sanitizeFileName(fileName).replace('/', '_'));
    }

    /**
     * A path other apps can read for the URI: the path of a file URI, or for a content URI a copy
     * of its content in the app's files folder, under its display name. Anything else, or a copy
     * that fails, gives the fallback.
     */
    public static String resolveUriString(Context context, Uri uri, String fallback) {
        if (uri == null) return fallback;
        if ("file".equals(uri.getScheme())) return uri.getPath();
        if (!"content".equals(uri.getScheme())) return fallback;
        String name = null;
        try (android.database.Cursor cursor = context.getContentResolver().query(uri, new String[]{android.provider.OpenableColumns.DISPLAY_NAME}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) name = cursor.getString(0);
        } catch (RuntimeException e) {
            Log.w(TAG, "Can't read the name of " + uri + ": " + e);
        }
        if (name == null) name = uri.getLastPathSegment();
        if (name == null) return fallback;
        String path = copyToLocalFile(context, uri, sanitizeFileName(name).replace('/', '_'), null);
        return path == null ? fallback : path;
    }
}
