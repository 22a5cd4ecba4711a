/*
 * Carries an arbitrary object under a given upload name, with no explicit base name.
 */
package com.fenvolia.join.drive.v2;

public final class UploadContentObject extends UploadContent {
    private final Object obj;
    private final String uploadedFileNameSpecific;

    public UploadContentObject(Object obj, String uploadedFileNameSpecific) {
        // Mask 1 leaves the base name null, so getUploadedFileName always returns the name stored
        // here.
        super(null, 1, null);
        this.obj = obj;
        this.uploadedFileNameSpecific = uploadedFileNameSpecific;
    }

    public final Object getObj() {
        return this.obj;
    }

    @Override // com.fenvolia.join.drive.v2.UploadContent
    protected String getUploadedFileNameSpecific() {
        return this.uploadedFileNameSpecific;
    }
}
