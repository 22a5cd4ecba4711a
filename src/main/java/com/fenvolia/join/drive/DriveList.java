package com.fenvolia.join.drive;

import java.util.ArrayList;
import java.util.List;

/**
 * A Drive v3 "files" listing as DriveBase reads it.
 */
public class DriveList {
    private List<DriveListItem> files;

    public List<DriveListItem> getFiles() {
        if (files == null) {
            files = new ArrayList<>();
        }
        return files;
    }
}
