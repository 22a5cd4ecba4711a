package com.fenvolia.join.drive;

import java.util.List;

/**
 * A Drive "files" listing read with the plain metadata type.
 */
public class DriveMetadatas {
    public List<DriveMetadata> files;
}
