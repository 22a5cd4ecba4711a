package com.fenvolia.join.drive;

/**
 * The part of a Drive file resource that every API version answers with: its id.
 */
public class DriveMetadata {
    public String id;
}
