package com.fenvolia.join.drive.v2;

import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * Which Drive files DriveFiles2 lists; with firstOnly only the first match is kept.
 */
public final class GetInfoArgs {
    private final QueryInfo query;
    private final boolean firstOnly;

    public GetInfoArgs(QueryInfo query, boolean firstOnly) {
        this.query = query;
        this.firstOnly = firstOnly;
    }

    // Each bit set in mask replaces the matching argument with its default value.
    public GetInfoArgs(QueryInfo query, boolean firstOnly, int mask, DefaultConstructorMarker marker) {
        this(query, (mask & 2) != 0 ? false : firstOnly);
    }

    public final QueryInfo getQuery() {
        return this.query;
    }

    public final boolean getFirstOnly() {
        return this.firstOnly;
    }
}
