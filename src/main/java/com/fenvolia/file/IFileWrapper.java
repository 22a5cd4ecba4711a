/*
 * Describes a file that implementations reach in their own way. They supply the primitives:
 * streams, existence, permissions, parent, URI and directory creation. Default methods build
 * bitmap decoding, text reading and File-based path, description and ordering helpers on top of
 * those primitives. The static fromFile and fromPath go through the Companion to
 * FileUtilsKt.wrapPath. The helpers close the streams they open themselves, while streams returned
 * to the caller stay open.
 */
package com.fenvolia.file;

import kotlin.io.TextStreamsKt;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.storage.StorageVolume;

import com.fenvolia.common.AndroidUtils;
import com.fenvolia.common.StorageFiles;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.nio.charset.Charset;

import kotlin.text.Charsets;

public interface IFileWrapper extends Comparable {
    public enum FileAccessMode {
        Read,
        Write;

        private static final kotlin.enums.EnumEntries $ENTRIES = kotlin.enums.EnumEntriesKt.enumEntries(values());

        public static kotlin.enums.EnumEntries getEntries() {
            return $ENTRIES;
        }
    }

    public enum FileAccessType {
        File,
        Directory;

        private static final kotlin.enums.EnumEntries $ENTRIES = kotlin.enums.EnumEntriesKt.enumEntries(values());

        public static kotlin.enums.EnumEntries getEntries() {
            return $ENTRIES;
        }
    }

    /**
     * Fields of an interface are implicitly final, so this always refers to the single Companion
     * instance.
     */
    public static Companion factory = IFileWrapper.Companion.$$INSTANCE;

    /**
     * Bit 0 of mask set means the caller left charset out, so Charsets.UTF_8 is used in its place. A
     * non-null handler marks a super call with defaults, which is rejected.
     */
    static String readText$default(IFileWrapper wrapper, Charset charset, int mask, Object handler) {
        if (handler != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: readText");
        }
        // Mask 1 uses UTF_8 even when a charset is passed, and mask 0 uses the given charset.
        return wrapper.readText((mask & 1) != 0 ? Charsets.UTF_8 : charset);
    }

    static IFileWrapper fromFile(Context context, File file) {
        return factory.fromFile(context, file);
    }

    static IFileWrapper fromPath(Context context, String path) {
        return factory.fromPath(context, path);
    }

    default String getAbsolutePath() {
        // Relies on getFile returning a non-null File unless getPathString is overridden.
        return this.getPathString();
    }

    IFileWrapper getParent();

    default Bitmap getBitmap() {
        InputStream stream = this.openInputStream();
        try {
            // The stream is closed even when decoding throws.
            return BitmapFactory.decodeStream(stream);
        } finally {
            kotlin.io.CloseableKt.closeFinally(stream, null);
        }
    }

    InputStream openInputStream();

    long length();

    File getFile();

    default StorageVolume getStorageVolume() {
        // The volume is looked up by path string, so it depends on getPathString matching a
        // mounted volume path.
        return StorageFiles.findVolumeByPath(AndroidUtils.getAppContext(), getPathString());
    }

    public Uri getUri();

    public boolean fileExists();

    default String getPathString() {
        return getFile().getAbsolutePath();
    }

    public boolean isLocal();

    default boolean canRead() {
        return this.isReadable();
    }

    default int compareFiles(IFileWrapper other) {
        // Orders by File.compareTo, the lexicographic order of path names. Passing null throws.
        return this.getFile().compareTo(other.getFile());
    }

    default Bitmap getBitmap(BitmapFactory.Options options) {
        InputStream stream = this.openInputStream();
        try {
            return BitmapFactory.decodeStream(stream, null, options);
        } finally {
            kotlin.io.CloseableKt.closeFinally(stream, null);
        }
    }

    default String getDescription() {
        return this.getFile().toString();
    }

    default File getParentFile2() {
        return this.getFile().getParentFile();
    }

    /** Returns the input stream only if it is a file stream; any other stream is closed. */
    default FileInputStream openFileInputStream() throws IOException {
        InputStream stream = this.openInputStream();
        if (stream != null) {
            if (stream instanceof FileInputStream) {
                return (FileInputStream) stream;
            }
            // Closed here because the caller never receives this stream.
            stream.close();
        }
        return null;
    }

    public boolean canWrite();

    public boolean isReadable();

    default boolean exists() {
        return this.fileExists();
    }

    default InputStream openStream() {
        return this.openInputStream();
    }

    default InputStreamReader openReader(Charset charset) {
        try {
            InputStream stream = this.openStream();
            if (stream == null) {
                // Failures are rethrown unchanged through sneakyThrow, so callers can get a
                // checked IOException without a throws clause.
                throw new IOException("Can't get input stream or reader from " + this.getPathString());
            }
            return new InputStreamReader(stream, charset);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    OutputStream openOutputStream();

    /** Returns the output stream only if it is a file stream; any other stream is closed. */
    default FileOutputStream openFileOutputStream() throws IOException {
        OutputStream stream = this.openOutputStream();
        if (stream != null) {
            if (stream instanceof FileOutputStream) {
                return (FileOutputStream) stream;
            }
            stream.close();
        }
        return null;
    }

    default String readText(Charset charset) {
        InputStreamReader reader = this.openReader(charset);
        String text;
        try {
            // Reads the whole text into memory, and closing the reader also closes the underlying
            // stream.
            text = TextStreamsKt.readText(reader);
        } catch (Throwable e) {
            try {
                throw e;
            } finally {
                // On failure CloseableKt.closeFinally gets the thrown error before it propagates. On success it
                // gets null below, so it runs exactly once on either path.
                kotlin.io.CloseableKt.closeFinally(reader, e);
            }
        }
        kotlin.io.CloseableKt.closeFinally(reader, null);
        return text;
    }

    public static final class Companion
    {
        /**
         * The private constructor keeps this the only instance.
         */
        static final IFileWrapper.Companion $$INSTANCE = new IFileWrapper.Companion();

        private Companion() {
        }

        public final IFileWrapper fromFile(Context context, File file) {
            String absolutePath = file.getAbsolutePath();
            // Converts the file to its absolute path first, so a relative File resolves against
            // the working directory.
            return FileUtilsKt.wrapPath(context, absolutePath);
        }

        public final IFileWrapper fromPath(Context context, String path) {
            return FileUtilsKt.wrapPath(context, path);
        }
    }

    public boolean createDirectory(Context context, boolean recursive);

    default boolean createDirectories(Context context) {
        // Creates any missing parent directories as well.
        return this.createDirectory(context, true);
    }

    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Generics erase the cast, so the original Throwable propagates as it is while the
        // compiler treats it as unchecked. It never returns, and the return type only lets callers
        // write "throw sneakyThrow(...)".
        throw (T) thrown;
    }
}
