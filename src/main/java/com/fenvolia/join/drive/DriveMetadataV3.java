package com.fenvolia.join.drive;

/**
 * A file resource as the Drive v3 API answers it. The public field names are the v3 field names:
 * DriveFiles asks for exactly these fields.
 */
public class DriveMetadataV3 extends DriveMetadata {
    public String name;
    public String mimeType;
    public String description;
    public String[] parents;
    public Long size;
    public String webViewLink;
}
