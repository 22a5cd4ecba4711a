package com.google.android.gms.common.api;

/**
 * Stand-in for Google Play services' exception for a failed API call.
 */
public class ApiException extends Exception {
    public ApiException(String message) {
        super(message);
    }
}
