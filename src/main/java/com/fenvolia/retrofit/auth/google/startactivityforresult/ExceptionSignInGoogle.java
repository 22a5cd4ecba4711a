package com.fenvolia.retrofit.auth.google.startactivityforresult;

/**
 * Signing in with Google, or out, did not work; the message says why.
 */
public class ExceptionSignInGoogle extends RuntimeException {
    private final String errorMessage;

    public ExceptionSignInGoogle(String errorMessage) {
        super(errorMessage);
        this.errorMessage = errorMessage;
    }

    public ExceptionSignInGoogle(String errorMessage, Throwable cause) {
        super(errorMessage, cause);
        this.errorMessage = errorMessage;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
