package com.fenvolia.join.drive;

/**
 * A file resource as the Drive v2 API answers it (files/{id} and the v2 upload endpoint).
 */
public class DriveMetadataV2 extends DriveMetadata {
    public String title;
    public String mimeType;
    public Long fileSize;
}
