/*
 * Builds an HTTP body that streams a file. Its length comes from the file, and a
 * Content-Disposition header is added to the caller's header map before the base class stores that
 * map.
 */
package app.httpserver;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import com.fenvolia.common.AndroidUtils;

import java.io.File;
import java.util.HashMap;

public final class FileBody extends HttpBody {
    public FileBody(HashMap<String, String> headers, File file, boolean inline, String mimeType, String fileName) {
        super(prepareHeaders(headers, file, inline, mimeType, fileName), AndroidUtils.openFileStream(file), file.length(), mimeType);
    }

    /**
     * Bit 16 of the mask stands for the fileName argument. When it is set, the file's own name is
     * used instead, so a file named report.pdf sent as an attachment gets filename="report.pdf".
     */
    public FileBody(HashMap<String, String> headers, File file, boolean inline, String mimeType, String fileName, int mask, DefaultConstructorMarker marker) {
        this(headers, file, inline, mimeType, (mask & 16) != 0 ? defaultFileName(file) : fileName);
    }

    /**
     * Writes into the map it was given and returns that same map. fileName must be non-null even
     * when inline is true, although it then goes unused.
     */
    private static HashMap<String, String> prepareHeaders(HashMap<String, String> headers, File file, boolean inline, String mimeType, String fileName) {
        Intrinsics.checkNotNullParameter(headers, "headers");
        Intrinsics.checkNotNullParameter(file, "file");
        Intrinsics.checkNotNullParameter(mimeType, "mimeType");
        Intrinsics.checkNotNullParameter(fileName, "fileName");
        String string = inline ? "inline" : "attachment; filename=\"" + fileName + "\"";
        headers.put("Content-Disposition", string);
        return headers;
    }

    private static String defaultFileName(File file) {
        String name = file.getName();
        Intrinsics.checkNotNullExpressionValue(name, "getName(...)");
        return name;
    }
}
