/*
 * Upload content backed by a file on disk. Any explicit name goes to the base class, and the
 * file's own name is kept as the fallback.
 */
package com.fenvolia.join.drive.v2;

import kotlin.jvm.internal.DefaultConstructorMarker;

import java.io.File;

public final class UploadContentFile extends UploadContent {
    private final File file;
    private final String uploadedFileNameSpecific;

    // Each bit set in mask replaces the matching argument with its default value.
    public UploadContentFile(File file, String fileName, int mask, DefaultConstructorMarker marker) {
        // Mask 2 drops fileName to null, so the file's own name is used.
        this(file, (mask & 2) != 0 ? null : fileName);
    }

    public final File getFile() {
        return this.file;
    }

    @Override // com.fenvolia.join.drive.v2.UploadContent
    protected String getUploadedFileNameSpecific() {
        return this.uploadedFileNameSpecific;
    }

    public UploadContentFile(File file, String fileName) {
        super(fileName, null);
        this.file = file;
        // The last path element becomes the fallback upload name, for example report.pdf for
        // /sdcard/report.pdf.
        String name = file.getName();
        this.uploadedFileNameSpecific = name;
    }

    public UploadContentFile(File file) {
        // Same as passing a null name.
        this(file, null, 2, null);
    }
}
