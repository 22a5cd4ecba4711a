/*
 * Runtime exception whose message may be a JSON error body. getError parses it into
 * DriveFilesError on first use and returns null if parsing fails.
 */
package com.fenvolia.join.drive.v2;

import kotlin.Lazy;
import kotlin.LazyKt;

import com.fenvolia.common.JsonUtils;

public final class UploadFailedException extends RuntimeException {
    private final Lazy error$delegate;

    public final DriveFilesError getError() {
        return (DriveFilesError) this.error$delegate.getValue();
    }

    public UploadFailedException(String message) {
        super(message);
        // Parsing is deferred until getError is first called, and the result is then reused.
        this.error$delegate = LazyKt.lazy(() -> parseError(message));
    }

    // The message may hold the JSON error body; anything unparsable gives no error.
    private static DriveFilesError parseError(String message) {
        try {
            return JsonUtils.getGson().fromJson(message, DriveFilesError.class);
        } catch (Throwable th) {
            return null;
        }
    }
}
