/*
 * Base for the upload payload types. It keeps an optional explicit file name, and
 * getUploadedFileName prefers that name over the subclass's own name.
 */
package com.fenvolia.join.drive.v2;

import kotlin.jvm.internal.DefaultConstructorMarker;

public abstract class UploadContent {
    private final String fileNameIfNotSetWillCheckInUrl;

    /**
     * Public bridge to the private constructor, which ignores the marker.
     */
    public UploadContent(String fileName, DefaultConstructorMarker marker) {
        this(fileName);
    }

    public final String getFileNameIfNotSetWillCheckInUrl() {
        return this.fileNameIfNotSetWillCheckInUrl;
    }

    public final String getUploadedFileName() {
        String str = this.fileNameIfNotSetWillCheckInUrl;
        // For example, a file content built with a null name falls back to the file's own name,
        // while an explicit name always wins.
        return str == null ? getUploadedFileNameSpecific() : str;
    }

    protected abstract String getUploadedFileNameSpecific();

    private UploadContent(String fileNameIfNotSetWillCheckInUrl) {
        this.fileNameIfNotSetWillCheckInUrl = fileNameIfNotSetWillCheckInUrl;
    }

    // Each bit set in mask replaces the matching argument with its default value.
    public UploadContent(String fileName, int mask, DefaultConstructorMarker marker) {
        // Mask 1 turns fileName into null, which is how subclasses without an explicit name call
        // super(null, 1, null).
        this((mask & 1) != 0 ? null : fileName, null);
    }
}
