package com.fenvolia.join.drive.v2;

/**
 * Which Drive files DriveFiles2 deletes.
 */
public final class DeleteArgs {
    private final QueryInfo query;

    public DeleteArgs(QueryInfo query) {
        this.query = query;
    }

    public final QueryInfo getQuery() {
        return this.query;
    }
}
