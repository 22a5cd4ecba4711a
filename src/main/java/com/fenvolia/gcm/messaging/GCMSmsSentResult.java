package com.fenvolia.gcm.messaging;

/**
 * The result of sending an SMS that another device asked for, keyed by that request's id.
 */
public class GCMSmsSentResult extends GCM {
    private String requestId;
    private String errorMessage;
    private Boolean success;
    private boolean forTasker;

    public GCMSmsSentResult(String requestId, String errorMessage, Boolean success) {
        this.requestId = requestId;
        this.errorMessage = errorMessage;
        this.success = success;
    }

    public String getRequestId() {
        return requestId;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public Boolean getSuccess() {
        return success;
    }

    public boolean isForTasker() {
        return forTasker;
    }

    public GCMSmsSentResult setForTasker(boolean forTasker) {
        this.forTasker = forTasker;
        return this;
    }
}
