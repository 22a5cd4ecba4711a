package com.fenvolia.common;

import android.content.Context;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import util.function.Action;

/**
 * Reading files from URIs and links, and saving streams into folders. A folder given by a relative
 * path is taken inside the shared storage root.
 */
public abstract class FileHelper {
    public static InputStream getInputStreamFromUri(Context context, Uri uri) throws IOException {
        InputStream stream = context.getContentResolver().openInputStream(uri);
        if (stream == null) {
            throw new IOException("Couldn't open " + uri);
        }
        return stream;
    }

    public static InputStream getInputStreamFromUrl(Context context, String url) throws IOException {
        URL location = new URL(url);
        HttpURLConnection connection = (HttpURLConnection) location.openConnection();
        Util.prepareConnection(location, connection);
        return connection.getInputStream();
    }

    /**
     * Downloads the link into the folder under the last part of the link's file name, so that the
     * file stays in the folder, and gives the saved file's path; on failure onError gets the
     * exception and the result is null.
     */
    public static String downloadToFolder(Context context, String url, String targetDir, Action<Exception> onError) {
        try {
            String name = Uri.parse(url).getLastPathSegment();
            if (Util.isEmpty(name)) {
                name = "download-" + System.currentTimeMillis();
            }
            name = new File(name).getName();
            return saveToFile(getInputStreamFromUrl(context, url), targetDir, name);
        } catch (Exception e) {
            if (onError != null) {
                onError.run(e);
            }
            return null;
        }
    }

    /**
     * Writes the stream to a file of that name in the folder (created if missing), closes the
     * stream and gives the file's path.
     */
    public static String saveToFile(InputStream stream, String targetDir, String fileName) throws IOException {
        if (stream == null) {
            throw new IOException("Nothing to save as " + fileName);
        }
        File folder = new File(targetDir);
        if (!folder.isAbsolute()) {
            folder = new File(UriUtil.getStorageRoot(), targetDir);
        }
        folder.mkdirs();
        File file = new File(folder, fileName);
        try (InputStream input = stream; OutputStream output = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = input.read(buffer)) != -1) {
                output.write(buffer, 0, read);
            }
        }
        return file.getAbsolutePath();
    }
}
