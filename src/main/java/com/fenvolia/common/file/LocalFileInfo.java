/*
 * Names where a download is stored: a local folder that can be changed after construction, and an
 * optional remote name that the single-argument constructor leaves null.
 */
package com.fenvolia.common.file;

public final class LocalFileInfo {
    private final String remoteName;
    private String localFolderName;

    public LocalFileInfo(String remoteName, String localFolderName) {
        this.remoteName = remoteName;
        this.localFolderName = localFolderName;
    }

    public LocalFileInfo(String localFolderName) {
        this(null, localFolderName);
    }

    public final String getRemoteName() {
        return this.remoteName;
    }

    public final String getLocalFolderName() {
        return this.localFolderName;
    }

    public final void setLocalFolderName(String str) {
        this.localFolderName = str;
    }
}
