/*
 * Implements IFileWrapper directly over a java.io.File, delegating each operation to the file.
 * Parents are wrapped as further LocalFileWrapper instances.
 */
package com.fenvolia.file;

import android.content.Context;
import android.net.Uri;

import com.fenvolia.common.AndroidUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

final class LocalFileWrapper implements IFileWrapper {
    private final File rawFile;

    private final File file;

    public LocalFileWrapper(File raw) {
        // Both fields hold the same File.
        this.rawFile = raw;
        this.file = raw;
    }

    @Override
    public IFileWrapper getParent() {
        File parentFile = this.rawFile.getParentFile();
        // A filesystem root, or a relative single-name path, has no parent.
        return parentFile != null ? new LocalFileWrapper(parentFile) : null;
    }

    @Override
    public File getFile() {
        return this.file;
    }

    @Override
    public boolean isLocal() {
        return true;
    }

    @Override
    public boolean canWrite() {
        return this.rawFile.canWrite();
    }

    @Override
    public FileInputStream openInputStream() {
        try {
            return new FileInputStream(this.rawFile);
        } catch (Throwable thrown) {
            // A FileNotFoundException for a missing or unreadable file escapes unchecked.
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public FileOutputStream openOutputStream() {
        try {
            // Creates the file or truncates it to zero length.
            return new FileOutputStream(this.rawFile);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public Uri getUri() {
        return AndroidUtils.toUriOrNull("file://" + this.getFile().getAbsolutePath());
    }

    @Override
    public long length() {
        return this.rawFile.length();
    }

    @Override
    public boolean fileExists() {
        return this.rawFile.exists();
    }

    @Override
    public boolean isReadable() {
        return this.rawFile.canRead();
    }

    @Override
    public int compareTo(Object other) {
        // Throws ClassCastException if other is not an IFileWrapper.
        return this.compareFiles((IFileWrapper) other);
    }

    @Override
    public String toString() {
        return this.getDescription();
    }

    @Override
    public boolean createDirectory(Context context, boolean recursive) {
        // Both calls return false when the directory already exists. mkdir also fails when a
        // parent is missing.
        return recursive
                ? this.rawFile.mkdirs()
                : this.rawFile.mkdir();
    }

    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
