/*
 * Multipart part whose body is the field's text itself: content returns that string, and describe
 * reports its length in chars, so "abc" gives "Text - 3".
 */
package app.httpserver;

import kotlin.jvm.internal.Intrinsics;

public final class TextPart extends RequestPart {

    public TextPart(Headers headers, String content) {
        super(headers, content, null);
        Intrinsics.checkNotNullParameter(headers, "headers");
        Intrinsics.checkNotNullParameter(content, "content");
    }

    @Override // app.httpserver.RequestPart
    public String getContent() {
        return (String) getBody();
    }

    @Override // app.httpserver.RequestPart
    public String describe() {
        return "Text - " + ((String) getBody()).length();
    }
}
