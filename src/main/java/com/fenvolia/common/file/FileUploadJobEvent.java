package com.fenvolia.common.file;

/**
 * Posted on EventBus while a file upload runs as a job: once when it starts and once when it is
 * finished.
 */
public class FileUploadJobEvent {
    private final String fileName;
    private final boolean finished;

    public FileUploadJobEvent(String fileName, boolean finished) {
        this.fileName = fileName;
        this.finished = finished;
    }

    public String getFileName() {
        return fileName;
    }

    public boolean isFinished() {
        return finished;
    }
}
