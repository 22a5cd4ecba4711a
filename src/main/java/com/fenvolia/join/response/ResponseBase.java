/*
 * Holds a response result in public fields. The constructors set the success flag and an optional
 * error message, and setBaseProperties copies all three fields onto another response.
 */
package com.fenvolia.join.response;

public class ResponseBase {
    public String errorMessage;
    public boolean success;
    public boolean userAuthError;

    public ResponseBase() {
        this(true);
    }

    public ResponseBase(boolean success) {
        this.success = success;
    }

    public ResponseBase(boolean success, String errorMessage) {
        this.success = success;
        this.errorMessage = errorMessage;
    }

    /**
     * Passing only a message marks the response as failed, and userAuthError stays false unless it
     * is set directly.
     */
    public ResponseBase(String errorMessage) {
        this(false, errorMessage);
    }

    /**
     * Copies from this object onto the argument, overwriting the argument's own values, not the
     * other way round.
     */
    public void setBaseProperties(ResponseBase response) {
        response.success = this.success;
        response.errorMessage = this.errorMessage;
        response.userAuthError = this.userAuthError;
    }
}
