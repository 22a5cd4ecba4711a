package app.httpserver;

import collectionsutil.k_2;

import com.fenvolia.file.IFileWrapper;

public final class ProvidedFile {
    private final IFileWrapper file;

    public ProvidedFile(IFileWrapper file) {
        k_2.f(file, "file");
        this.file = file;
    }

    public final boolean isInMemory() {
        return false;
    }

    public final IFileWrapper getFile() {
        return this.file;
    }
}
