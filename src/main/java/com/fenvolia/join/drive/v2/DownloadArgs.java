package com.fenvolia.join.drive.v2;

/**
 * Which file DriveFiles2 reads.
 */
public class DownloadArgs {
    private final QueryInfo query;

    public DownloadArgs(QueryInfo query) {
        this.query = query;
    }

    public final QueryInfo getQuery() {
        return this.query;
    }
}
