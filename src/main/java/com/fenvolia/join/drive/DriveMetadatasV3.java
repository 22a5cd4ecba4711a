package com.fenvolia.join.drive;

import java.util.ArrayList;
import java.util.List;

/**
 * A Drive v3 "files" listing.
 */
public class DriveMetadatasV3 {
    public List<DriveMetadataV3> files;

    public List<DriveMetadataV3> getFiles() {
        if (files == null) {
            files = new ArrayList<>();
        }
        return files;
    }

    public int getCount() {
        return getFiles().size();
    }

    public DriveMetadataV3 get(int index) {
        return getFiles().get(index);
    }
}
