/*
 * Reads one CRLF-delimited line from the shared reader, reporting progress as bytes arrive, and
 * decodes it with the platform default charset; readLine is the public entry and readHeaderLine
 * does the work.
 */
package app.httpserver;

import com.fenvolia.common.AndroidUtils;
import com.fenvolia.common.BufferedDelimitedReader;
import com.fenvolia.common.file.DownloadProgress;

import java.nio.charset.Charset;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public abstract class HeaderLineReader {
    public static final String readLine(BufferedDelimitedReader inputStream, Function1<? super DownloadProgress, Unit> progressReporter) {
        return readHeaderLine(inputStream, progressReporter);
    }

    private static final String readHeaderLine(BufferedDelimitedReader inputStream, Function1<? super DownloadProgress, Unit> progressReporter) {
        byte[] lineBytes = BufferedDelimitedReader.toDelimiterBytes$default(inputStream, "\r\n", null, progressReporter, 2, null);
        Charset defaultCharset = Charset.defaultCharset();
        Intrinsics.checkNotNullExpressionValue(defaultCharset, "defaultCharset(...)");
        String hl = new String(lineBytes, defaultCharset);
        // Any carriage return left in the decoded text is removed, so the blank line that ends a
        // header block comes back as an empty string.
        return AndroidUtils.removeAll(hl, "\r");
    }
}
