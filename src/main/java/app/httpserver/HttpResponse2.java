package app.httpserver;

import N3.b_2;

import P3.r_2;

import Y3.a_2;

import collectionsutil.g_2;
import collectionsutil.k_2;

import com.fenvolia.common.AndroidUtils;
import com.fenvolia.common.StreamUtils;
import com.fenvolia.common.file.DownloadProgress;
import com.fenvolia.join.server.HTTPStatusCode;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import r3.p_2;

public final class HttpResponse2 {
    private final int statusCode;
    private final HttpBody body;

    public HttpResponse2(int statusCode, HttpBody body) {
        this.statusCode = statusCode;
        this.body = body;
    }

    public HttpResponse2(HTTPStatusCode status, HttpBody body) {
        this(requireStatus(status).getCode(), body);
    }

    private static HTTPStatusCode requireStatus(HTTPStatusCode status) {
        k_2.f(status, "status");
        return status;
    }

    public HttpResponse2(int statusCode, HttpBody body, int mask, g_2 marker) {
        this(statusCode, (mask & 2) != 0 ? null : body);
    }

    public final void writeTo(OutputStream outputStream, b_2 progressReporter) throws IOException {
        k_2.f(outputStream, "outputStream");
        k_2.f(progressReporter, "progressReporter");
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("HTTP/1.1 " + this.statusCode + " OK");
        HttpBody httpBody = this.body;
        String mimeType = httpBody != null ? httpBody.getMimeType() : null;
        if (mimeType != null) {
            stringBuilder.append("\n");
            stringBuilder.append("Content-Type: " + mimeType);
        }
        stringBuilder.append("\n");
        stringBuilder.append("Access-Control-Allow-Origin: *");
        stringBuilder.append("\n");
        stringBuilder.append("Access-Control-Allow-Methods: *");
        stringBuilder.append("\n");
        stringBuilder.append("Access-Control-Allow-Headers: *");
        HttpBody httpBody2 = this.body;
        if (httpBody2 != null) {
            HashMap<String, String> headers = httpBody2.getHeaders();
            if (headers != null) {
                Iterator<Map.Entry<String, String>> it = headers.entrySet().iterator();

                while (it.hasNext()) {
                    stringBuilder.append("\n");
                    Map.Entry<String, String> next = it.next();
                    String key = next.getKey();
                    String value = next.getValue();
                    stringBuilder.append(key + ": " + value);
                }
            }
        }
        StringBuilder append = stringBuilder.append("\n");
        HttpBody httpBody3 = this.body;
        String sb = append.append("Content-Length: " + (httpBody3 != null ? httpBody3.getLength() : 0)).append("\n\n").toString();
        k_2.e(sb, "toString(...)");
        a_2.b(AndroidUtils.stringToStream(sb), outputStream, 0, 2, null);
        HttpBody httpBody4 = this.body;
        InputStream inputStream = httpBody4 != null ? httpBody4.getInputStream() : null;
        if (inputStream != null) {
            p_2 copy = StreamUtils.copyWithProgress$default(inputStream, outputStream, null, null, 0,
                    it -> writeTo$lambda3$lambda2$lambda1(progressReporter, (DownloadProgress) it), 14, null);
            if (copy != null) {
                copy.d();
            }
        }
        outputStream.flush();
    }

    private static final r_2 writeTo$lambda3$lambda2$lambda1(b_2 progressReporter, DownloadProgress downloadProgress) {
        k_2.f(downloadProgress, "it");
        progressReporter.onNext(downloadProgress);
        return r_2.a;
    }
}
