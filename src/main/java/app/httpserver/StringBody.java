/*
 * Sends a string as a body by encoding it to UTF-8 and passing the bytes to ByteArrayBody, so the
 * length is a byte count: é gives 2, not 1. A null string reaches ByteArrayBody as a null array
 * and becomes an empty body.
 */
package app.httpserver;

import kotlin.jvm.internal.Intrinsics;

import java.nio.charset.Charset;
import java.util.HashMap;

import kotlin.text.Charsets;

public final class StringBody extends ByteArrayBody {
    public StringBody(HashMap<String, String> headers, String str, String mimeType) {
        super(requireHeaders(headers), bytesOf(str), mimeType);
    }

    private static HashMap<String, String> requireHeaders(HashMap<String, String> headers) {
        Intrinsics.checkNotNullParameter(headers, "headers");
        return headers;
    }

    private static byte[] bytesOf(String str) {
        byte[] bytes;
        if (str != null) {
            Charset charset = Charsets.UTF_8;
            bytes = str.getBytes(charset);
            Intrinsics.checkNotNullExpressionValue(bytes, "getBytes(...)");
        } else {
            bytes = null;
        }
        return bytes;
    }
}
