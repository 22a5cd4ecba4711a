/*
 * Message asking a device for the contents of a path; senderId names the device that should
 * receive the answer.
 */
package com.fenvolia.gcm.messaging;

public class GCMFolderRequest extends GCM {
    private String path;
    private String senderId;

    public String getPath() {
        return path;
    }

    public String getSenderId() {
        return senderId;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setSenderId(String senderId) {
        this.senderId = senderId;
    }
}
