/*
 * Carries string content under a given upload name.
 */
package com.fenvolia.join.drive.v2;

public final class UploadContentString extends UploadContent {
    private final String string;
    private final String uploadedFileNameSpecific;

    public UploadContentString(String string, String uploadedFileNameSpecific) {
        // Mask 1 leaves the base name null, so getUploadedFileName always returns
        // uploadedFileNameSpecific.
        super(null, 1, null);
        this.string = string;
        this.uploadedFileNameSpecific = uploadedFileNameSpecific;
    }

    public final String getString() {
        return this.string;
    }

    @Override // com.fenvolia.join.drive.v2.UploadContent
    protected String getUploadedFileNameSpecific() {
        return this.uploadedFileNameSpecific;
    }
}
