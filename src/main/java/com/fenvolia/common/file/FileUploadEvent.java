/*
 * Message and success flag that FileUploadJob posts on the EventBus around each upload attempt.
 */
package com.fenvolia.common.file;

public class FileUploadEvent {
    private String message;
    public FileUploadEvent(String message, boolean success) {
        this.message = message;
        this.success = success;
    }

    private boolean success;
}
