/*
 * Upload content read from an already open stream, with an optional length and the name to upload
 * under.
 */
package com.fenvolia.join.drive.v2;

import java.io.InputStream;

public class UploadContentStream extends UploadContent {
    private final InputStream stream;
    /**
     * Null when the size is unknown, as UploadContentMMS passes it.
     */
    private final Long streamLength;
    private final String uploadedFileNameSpecific;

    public UploadContentStream(InputStream stream, Long streamLength, String uploadedFileNameSpecific) {
        // Mask 1 leaves the base name null, so the name given here is always the one uploaded.
        super(null, 1, null);
        this.stream = stream;
        this.streamLength = streamLength;
        this.uploadedFileNameSpecific = uploadedFileNameSpecific;
    }

    public final InputStream getStream() {
        return this.stream;
    }

    public final Long getStreamLength() {
        return this.streamLength;
    }

    @Override // com.fenvolia.join.drive.v2.UploadContent
    protected String getUploadedFileNameSpecific() {
        return this.uploadedFileNameSpecific;
    }
}
