package com.fenvolia.assistant;

/**
 * Outcome of a natural language query: the code is 200 when the call succeeded, otherwise the
 * error type tells what went wrong.
 */
public class Status {
    private int code;
    private String errorType;

    public String getErrorType() {
        return errorType;
    }

    public boolean isSuccess() {
        return code == 200;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setErrorType(String errorType) {
        this.errorType = errorType;
    }
}
