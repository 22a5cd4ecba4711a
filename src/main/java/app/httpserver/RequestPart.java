/*
 * Common base for a multipart part: holds the part's headers and an untyped body that each
 * subclass casts to its own type. The public constructor ignores its marker and delegates to the
 * private one.
 */
package app.httpserver;

import kotlin.jvm.internal.DefaultConstructorMarker;

public abstract class RequestPart {
    private final Headers headers;
    private final Object body;

    public RequestPart(Headers headers, Object body, DefaultConstructorMarker marker) {
        this(headers, body);
    }

    public final Headers getHeaders() {
        return this.headers;
    }

    public final Object getBody() {
        return this.body;
    }

    public abstract String getContent();
    public abstract String describe();

    private RequestPart(Headers headers, Object body) {
        this.headers = headers;
        this.body = body;
    }
}
