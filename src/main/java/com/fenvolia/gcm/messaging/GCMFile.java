package com.fenvolia.gcm.messaging;

/**
 * Answer to a folder request for a file: its Drive download url, or the error that stopped the
 * upload.
 */
public class GCMFile extends GCM {
    private String errorMessage;
    private String downloadUrl;
    private String fileName;

    public GCMFile(String errorMessage, String downloadUrl, String fileName) {
        this.errorMessage = errorMessage;
        this.downloadUrl = downloadUrl;
        this.fileName = fileName;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public String getFileName() {
        return fileName;
    }
}
