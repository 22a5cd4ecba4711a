package com.fenvolia.join.exception;

/**
 * A local file that should be uploaded is not there.
 */
public class ExceptionFileDoesNotExist extends RuntimeException {
    private final String filePath;

    public ExceptionFileDoesNotExist(String filePath) {
        super("File does not exist: " + filePath);
        this.filePath = filePath;
    }

    public String getFilePath() {
        return filePath;
    }
}
