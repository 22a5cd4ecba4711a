/*
 * A FileSource backed by a plain path string, whose Uri is parsed from that path once at
 * construction.
 */
package com.fenvolia.common.file;

import android.net.Uri;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class PathFileSource extends FileSource {
    private final String path;

    private final String fullPath;

    private final Uri uri;

    // Default-argument constructor: bits 2 and 4 of the mask replace length and overrideName with null.
    public PathFileSource(String path, Long length, String overrideName, int mask, DefaultConstructorMarker marker) {
        this(path, (mask & 2) != 0 ? null : length, (mask & 4) != 0 ? null : overrideName);
    }

    @Override
    public String getPath() {
        return this.fullPath;
    }


    @Override
    public Uri getUri() {
        return this.uri;
    }


    public PathFileSource(String path, Long length, String overrideName) {
        super(length, null);
        this.path = path;
        setOverrideName(overrideName);
        // fullPath has to be set before Uri.parse runs, because getPath reads it; otherwise
        // getPath would still return null at this point.
        this.fullPath = this.path;
        Uri parse = Uri.parse(this.getPath());
        this.uri = parse;
    }
}
