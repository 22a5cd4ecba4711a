package com.fenvolia.join.exception;

/**
 * No Drive file matched a query.
 */
public class ExceptionDriveFileNotFound extends RuntimeException {
    public ExceptionDriveFileNotFound(String query) {
        super("Drive file not found: " + query);
    }
}
