package app.httpserver;

import collectionsutil.k_2;

import java.nio.charset.Charset;
import java.util.HashMap;

import kotlin.text.e_2;

public final class StringBody extends ByteArrayBody {
    public StringBody(HashMap<String, String> headers, String str, String mimeType) {
        super(requireHeaders(headers), bytesOf(str), mimeType);
    }

    private static HashMap<String, String> requireHeaders(HashMap<String, String> headers) {
        k_2.f(headers, "headers");
        return headers;
    }

    private static byte[] bytesOf(String str) {
        byte[] bytes;
        if (str != null) {
            Charset charset = e_2.b;
            bytes = str.getBytes(charset);
            k_2.e(bytes, "getBytes(...)");
        } else {
            bytes = null;
        }
        return bytes;
    }
}
