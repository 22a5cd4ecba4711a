/*
 * Maps each kind of HTTP response body to its Content-Type header value. Text types carry an
 * explicit UTF-8 charset, while Binary uses the generic octet-stream type.
 */
package com.fenvolia.join.server;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum HTTPResponseType {
    PlainText("text/plain; charset=UTF-8"),
    HTML("text/html; charset=UTF-8"),
    Binary("application/octet-stream"),
    JSON("application/json; charset=UTF-8"),
    XML("text/xml; charset=UTF-8")
    ;

    private final String mimeType;

    private HTTPResponseType(String mimeType){
        this.mimeType = mimeType;
    }

    public final String getMimeType() {
        return mimeType;
    }

    public static EnumEntries getEntries() {
        return $ENTRIES;
    }

    /**
     * Built once from values() during class initialization, so getEntries returns the constants in
     * declaration order.
     */
    private static final /* synthetic */ EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());
}
