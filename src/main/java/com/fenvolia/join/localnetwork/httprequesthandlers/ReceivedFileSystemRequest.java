package com.fenvolia.join.localnetwork.httprequesthandlers;

/**
 * Posted on the EventBus whenever the local server gets a request for its file system, so a
 * waiting diagnostics run knows that another device reached this one.
 */
public final class ReceivedFileSystemRequest {
    private final String path;

    public ReceivedFileSystemRequest(String path) {
        this.path = path;
    }

    public final String getPath() {
        return this.path;
    }
}
