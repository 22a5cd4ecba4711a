package com.fenvolia.join.exception;

/**
 * The Google API client could not connect, so Drive can't be used yet.
 */
public class ExceptionGoogleApiClientNotReady extends RuntimeException {
    public ExceptionGoogleApiClientNotReady(String message) {
        super(message);
    }
}
