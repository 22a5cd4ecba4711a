/*
 * Carries an opened input stream with its optional length, name and response headers, and reads
 * the content type from those headers.
 */
package com.fenvolia.common.file;

import java.io.InputStream;
import java.util.List;
import java.util.Map;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;

public final class FileStreamInfo {

    private final String name;

    private final InputStream stream;

    private final Long length;

    /**
     * Header names map to lists of values, as the cast in getContentType requires.
     */
    private final Map headers;

    // Default-argument constructor: bits 4 and 8 of the mask replace name and headers with null.
    public FileStreamInfo(InputStream inputStream, Long length, String name, Map headers, int mask, DefaultConstructorMarker marker) {
        this(inputStream, length, (mask & 4) != 0 ? null : name, (mask & 8) != 0 ? null : headers);
    }

    public final String getName() {
        return name;
    }

    public FileStreamInfo(InputStream inputStream, Long length, String name, Map headers) {
        this.stream = inputStream;
        this.length = length;
        this.name = name;
        this.headers = headers;
    }

    public final InputStream getStream() {
        return this.stream;
    }

    public final Long getLength() {
        return this.length;
    }

    public final String getContentType() {
        List<String> list;
        Map headers = this.headers;
        // Looks up the exact lowercase key "content-type" and returns its first value. Null
        // headers, a missing key or an empty list all give null.
        if (headers != null && (list = (List) headers.get("content-type")) != null) {
            return (String) CollectionsKt.getOrNull(list, 0);
        }
        return null;
    }
}
