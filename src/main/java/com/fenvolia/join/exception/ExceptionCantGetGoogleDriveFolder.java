package com.fenvolia.join.exception;

/**
 * A Drive folder could not be found or created.
 */
public class ExceptionCantGetGoogleDriveFolder extends RuntimeException {
    public ExceptionCantGetGoogleDriveFolder(String folderPath) {
        super("Couldn't get Google Drive folder: " + folderPath);
    }
}
