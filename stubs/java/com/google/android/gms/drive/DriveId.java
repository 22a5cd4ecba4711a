package com.google.android.gms.drive;

/**
 * Stand-in for the Play services Drive API's file id (play-services-drive is not served).
 */
public interface DriveId {
    String getResourceId();

    DriveFile asDriveFile();
}
