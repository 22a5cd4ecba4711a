/*
 * Upload content identified by a path string. Any explicit name goes to the base class, and a name
 * derived from the path is kept as the fallback.
 */
package com.fenvolia.join.drive.v2;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class UploadContentFilePath extends UploadContent {
    private final String filePath;
    private final String uploadedFileNameSpecific;

    // Each bit set in mask replaces the matching argument with its default value.
    public UploadContentFilePath(String filePath, String fileName, int mask, DefaultConstructorMarker marker) {
        // Mask 2 drops fileName to null, so the derived name is used.
        this(filePath, (mask & 2) != 0 ? null : fileName);
    }

    public final String getFilePath() {
        return this.filePath;
    }

    @Override // com.fenvolia.join.drive.v2.UploadContent
    protected String getUploadedFileNameSpecific() {
        return this.uploadedFileNameSpecific;
    }

    public UploadContentFilePath(String filePath, String fileName) {
        super(fileName, null);
        this.filePath = filePath;
        // The fallback comes from DriveFilesClassesKt.getFileNameFromPath and is computed here
        // every time, even when an explicit name means it will not be used.
        this.uploadedFileNameSpecific = DriveFilesClassesKt.getFileNameFromPath(filePath);
    }

    public UploadContentFilePath(String filePath) {
        // Same as passing a null name.
        this(filePath, null, 2, null);
    }
}
