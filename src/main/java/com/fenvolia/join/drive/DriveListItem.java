package com.fenvolia.join.drive;

/**
 * One file of a Drive v3 listing.
 */
public class DriveListItem {
    private String id;

    public String getId() {
        return id;
    }
}
