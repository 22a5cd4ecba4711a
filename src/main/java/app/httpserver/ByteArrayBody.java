/*
 * Wraps a byte array as an HTTP body whose stream reads the array and whose length is the array's
 * size. A null array gives an empty body of length 0.
 */
package app.httpserver;

import kotlin.jvm.internal.Intrinsics;

import com.fenvolia.common.AndroidUtils;

import java.io.ByteArrayInputStream;
import java.util.HashMap;

public class ByteArrayBody extends HttpBody {
    public ByteArrayBody(HashMap<String, String> headers, byte[] bytes, String mimeType) {
        super(requireHeaders(headers), streamOf(bytes), bytes != null ? (long) bytes.length : 0L, mimeType);
    }

    private static HashMap<String, String> requireHeaders(HashMap<String, String> headers) {
        Intrinsics.checkNotNullParameter(headers, "headers");
        return headers;
    }

    /**
     * Falls back to a stream over an empty array when the input is null or bytesToStream returns
     * null, because HttpBody rejects a null stream.
     */
    private static ByteArrayInputStream streamOf(byte[] bytes) {
        ByteArrayInputStream byteArrayInputStream;
        if (bytes == null || (byteArrayInputStream = AndroidUtils.bytesToStream(bytes)) == null) {
            byteArrayInputStream = AndroidUtils.bytesToStream(new byte[0]);
        }
        return byteArrayInputStream;
    }
}
