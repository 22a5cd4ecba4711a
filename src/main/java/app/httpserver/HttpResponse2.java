/*
 * Writes an HTTP/1.1 response to an output stream in one pass. The header block is built as a
 * string and copied first, then the body stream is copied while each progress update goes to the
 * caller's PublishSubject. A missing body means no Content-Type, no extra headers, no payload and
 * a Content-Length of 0.
 */
package app.httpserver;

import io.reactivex.subjects.PublishSubject;

import kotlin.Unit;

import kotlin.io.ByteStreamsKt;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import com.fenvolia.common.AndroidUtils;
import com.fenvolia.common.StorageFiles;
import com.fenvolia.common.file.DownloadProgress;
import com.fenvolia.join.server.HTTPStatusCode;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import io.reactivex.Single;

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
        Intrinsics.checkNotNullParameter(status, "status");
        return status;
    }

    /**
     * Bit 2 of the mask stands for the body argument and forces it to null. For example, new
     * HttpResponse2(503, null, 2, null) yields a 503 with no body.
     */
    public HttpResponse2(int statusCode, HttpBody body, int mask, DefaultConstructorMarker marker) {
        this(statusCode, (mask & 2) != 0 ? null : body);
    }

    /**
     * Header lines are joined with a single newline and the block ends with a blank line. For code
     * 200 with a five-byte text/plain body, the output starts with HTTP/1.1 200 OK and ends with
     * Content-Length: 5 followed by two newlines.
     */
    public final void writeTo(OutputStream outputStream, PublishSubject progressReporter) throws IOException {
        Intrinsics.checkNotNullParameter(outputStream, "outputStream");
        Intrinsics.checkNotNullParameter(progressReporter, "progressReporter");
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
        // Body headers are written after the three CORS lines. A body header with one of those
        // names is therefore sent as a second line rather than replacing the first.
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
        Intrinsics.checkNotNullExpressionValue(sb, "toString(...)");
        // The header string is copied in 8192-byte chunks before any body byte, so the head is
        // already on the stream even if the body copy fails afterwards.
        ByteStreamsKt.copyTo(AndroidUtils.stringToStream(sb), outputStream, 8192);
        HttpBody httpBody4 = this.body;
        InputStream inputStream = httpBody4 != null ? httpBody4.getInputStream() : null;
        if (inputStream != null) {
            // The body's declared length is passed along with the stream so that each
            // DownloadProgress is reported against that total.
            StorageFiles.copyStreamWithProgress(inputStream, outputStream, httpBody4.getLength(), 8192,
                    it -> writeTo$lambda3$lambda2$lambda1(progressReporter, (DownloadProgress) it));
        }
        outputStream.flush();
    }

    /**
     * Forwards each progress item to the subject, and returns Unit because the callback is a
     * Kotlin function.
     */
    private static final Unit writeTo$lambda3$lambda2$lambda1(PublishSubject progressReporter, DownloadProgress downloadProgress) {
        Intrinsics.checkNotNullParameter(downloadProgress, "it");
        progressReporter.onNext(downloadProgress);
        return Unit.INSTANCE;
    }
}
