package com.google.android.gms.drive;

/**
 * Stand-in for the metadata of a Play services Drive API file (play-services-drive is not served).
 */
public abstract class Metadata {
    public abstract DriveId getDriveId();
}
