package com.fenvolia.join.response;

import com.fenvolia.join.request.RequestFile;

/**
 * The answer to a file request: where the file is, or why there is none.
 */
public class ResponseFile {
    private RequestFile request;
    private String downloadUrl;
    private String fileId;
    private String errorMessage;

    public RequestFile getRequest() {
        return request;
    }

    public ResponseFile setRequest(RequestFile request) {
        this.request = request;
        return this;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public ResponseFile setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
        return this;
    }

    public String getFileId() {
        return fileId;
    }

    public ResponseFile setFileId(String fileId) {
        this.fileId = fileId;
        return this;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public ResponseFile setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
        return this;
    }
}
