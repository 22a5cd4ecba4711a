/*
 * Wraps the IFileWrapper that MultipartParser opens an output stream on for an uploaded part.
 * isInMemory returns false for every instance.
 */
package app.httpserver;

import kotlin.jvm.internal.Intrinsics;

import com.fenvolia.file.IFileWrapper;

public final class ProvidedFile {
    private final IFileWrapper file;

    public ProvidedFile(IFileWrapper file) {
        Intrinsics.checkNotNullParameter(file, "file");
        this.file = file;
    }

    public final boolean isInMemory() {
        return false;
    }

    public final IFileWrapper getFile() {
        return this.file;
    }
}
