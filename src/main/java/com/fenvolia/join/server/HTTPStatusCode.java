/*
 * Pairs each HTTP status the server can answer with a string resource describing it. getCode gives
 * the numeric status line value, and getDescription gives the resource id to resolve through
 * Android resources.
 */
package com.fenvolia.join.server;

import com.fenvolia.join.R;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum HTTPStatusCode {
    _200(200,R.string.look),
    _301(301,R.string.link),
    _302(302,R.string.link2),
    _400(400,R.string.error),
    _406(406, R.string.invalidurl),
    _403(403,R.string.forb),
    _404(404, R.string.filenotfound),
    _500(500, R.string.error_running),
    _503(503, R.string.service_busy);

    private final int code;
    /**
     * A string resource id, not text; it must be resolved through a Context.
     */
    private final int description;
    HTTPStatusCode(int code, int description){
        this.code = code;
        this.description = description;
    }

    public final int getCode() {
        return code;
    }

    public final int getDescription() {
        return description;
    }

    public static EnumEntries getEntries() {
        return $ENTRIES;
    }

    private static final /* synthetic */ EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

}
