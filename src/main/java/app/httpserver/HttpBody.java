/*
 * Holds what HttpResponse2 needs to send a body: extra headers, a stream to copy, its length for
 * Content-Length and progress, and an optional MIME type. Headers and stream must be non-null; a
 * null MIME type leaves out the Content-Type line.
 */
package app.httpserver;

import kotlin.jvm.internal.Intrinsics;

import java.io.InputStream;
import java.util.HashMap;

public abstract class HttpBody {
    private final String mimeType;
    private final HashMap<String, String> headers;
    private final InputStream inputStream;
    private final long length;

    public HttpBody(HashMap<String, String> headers, InputStream inputStream, long length, String mimeType) {
        Intrinsics.checkNotNullParameter(headers, "headers");
        Intrinsics.checkNotNullParameter(inputStream, "inputStream");
        this.headers = headers;
        this.inputStream = inputStream;
        this.length = length;
        this.mimeType = mimeType;
    }

    public final String getMimeType() {
        return this.mimeType;
    }

    public final HashMap<String, String> getHeaders() {
        return this.headers;
    }

    public final InputStream getInputStream() {
        return this.inputStream;
    }

    public final long getLength() {
        return this.length;
    }
}
