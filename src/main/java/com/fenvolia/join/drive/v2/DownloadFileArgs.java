package com.fenvolia.join.drive.v2;

/**
 * A file DriveFiles2 saves on this device, in a sub-folder of the app's save folder (the save
 * folder itself when the sub-folder is null).
 */
public final class DownloadFileArgs extends DownloadArgs {
    private final String folder;

    public DownloadFileArgs(QueryInfo query, String folder) {
        super(query);
        this.folder = folder;
    }

    public DownloadFileArgs(QueryInfo query) {
        this(query, null);
    }

    public final String getFolder() {
        return this.folder;
    }
}
