package com.google.android.gms.drive.events;

import com.google.android.gms.drive.DriveId;

import java.util.List;

/**
 * Stand-in for the Play services Drive API's event that an upload finished on the server
 * (play-services-drive is not served).
 */
public interface CompletionEvent {
    List<String> getTrackingTags();

    DriveId getDriveId();
}
