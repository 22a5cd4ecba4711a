/*
 * Upload content fetched from a URL. Any explicit name goes to the base class, and a name derived
 * from the URL is the fallback.
 */
package com.fenvolia.join.drive.v2;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class UploadContentUrl extends UploadContent {
    private final String url;
    private final String uploadedFileNameSpecific;

    // Each bit set in mask replaces the matching argument with its default value.
    public UploadContentUrl(String url, String fileName, int mask, DefaultConstructorMarker marker) {
        // Mask 2 drops fileName to null, so the name taken from the URL is used.
        this(url, (mask & 2) != 0 ? null : fileName);
    }

    @Override // com.fenvolia.join.drive.v2.UploadContent
    protected String getUploadedFileNameSpecific() {
        return this.uploadedFileNameSpecific;
    }

    public final String getUrl() {
        return this.url;
    }

    public UploadContentUrl(String url, String fileName) {
        super(fileName, null);
        this.url = url;
        // The same path helper used for file paths is applied to the URL to get the fallback name.
        this.uploadedFileNameSpecific = DriveFilesClassesKt.getFileNameFromPath(url);
    }
}
