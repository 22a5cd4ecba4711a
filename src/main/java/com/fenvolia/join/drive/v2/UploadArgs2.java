package com.fenvolia.join.drive.v2;

import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * What DriveFiles2.upload uploads and where: one content, into a folder inside this device's Drive
 * folder, optionally shared with the accounts of other devices.
 */
public class UploadArgs2 {
    private final String folder;
    private final boolean isUserFile;
    private final UploadContent content;
    private final String description;
    private final boolean isPublic;
    private final boolean isShared;
    private final String[] deviceIdsToShareWith;
    private final boolean isNotified;
    /**
     * With this set the upload runs as a background job (FileUploadJob) and the call waits for it.
     */
    private boolean doInJob;

    public UploadArgs2(String folder, boolean isUserFile, UploadContent content, String description, boolean isPublic, boolean isShared, String[] deviceIdsToShareWith, boolean isNotified) {
        this.folder = folder;
        this.isUserFile = isUserFile;
        this.content = content;
        this.description = description;
        this.isPublic = isPublic;
        this.isShared = isShared;
        this.deviceIdsToShareWith = deviceIdsToShareWith == null ? new String[0] : deviceIdsToShareWith;
        this.isNotified = isNotified;
    }

    // Each bit set in mask replaces the matching argument with its default value.
    public UploadArgs2(String folder, boolean isUserFile, UploadContent content, String description, boolean isPublic, boolean isShared, String[] deviceIdsToShareWith, boolean isNotified, int mask, DefaultConstructorMarker marker) {
        this((mask & 1) != 0 ? null : folder, (mask & 2) != 0 ? true : isUserFile, content, (mask & 8) != 0 ? null : description, (mask & 16) != 0 ? false : isPublic, (mask & 32) != 0 ? false : isShared, (mask & 64) != 0 ? new String[0] : deviceIdsToShareWith, (mask & 128) != 0 ? false : isNotified);
    }

    public final String getFolder() {
        return this.folder;
    }

    public final boolean isUserFile() {
        return this.isUserFile;
    }

    public final UploadContent getContent() {
        return this.content;
    }

    public final String getDescription() {
        return this.description;
    }

    public final boolean isPublic() {
        return this.isPublic;
    }

    public final boolean isShared() {
        return this.isShared;
    }

    public final String[] getDeviceIdsToShareWith() {
        return this.deviceIdsToShareWith;
    }

    public final boolean isNotified() {
        return this.isNotified;
    }

    public final boolean getDoInJob() {
        return this.doInJob;
    }

    public final UploadArgs2 setDoInJob(boolean doInJob) {
        this.doInJob = doInJob;
        return this;
    }
}
