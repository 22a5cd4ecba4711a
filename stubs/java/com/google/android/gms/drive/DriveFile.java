package com.google.android.gms.drive;

/**
 * Stand-in for a file of the Play services Drive API (play-services-drive is not served).
 */
public interface DriveFile extends DriveResource {
}
