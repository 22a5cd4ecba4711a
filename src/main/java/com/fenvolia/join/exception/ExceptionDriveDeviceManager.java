package com.fenvolia.join.exception;

/**
 * A device file (device info and push history) could not be read from or written to Drive.
 */
public class ExceptionDriveDeviceManager extends RuntimeException {
    public ExceptionDriveDeviceManager(String message) {
        super(message);
    }
}
