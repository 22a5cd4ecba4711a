package app.httpserver;

import collectionsutil.g_2;
import collectionsutil.k_2;

import com.fenvolia.common.AndroidUtils;

import java.io.File;
import java.util.HashMap;

public final class FileBody extends HttpBody {
    public FileBody(HashMap<String, String> headers, File file, boolean inline, String mimeType, String fileName) {
        super(prepareHeaders(headers, file, inline, mimeType, fileName), AndroidUtils.openFileStream(file), file.length(), mimeType);
    }

    public FileBody(HashMap<String, String> headers, File file, boolean inline, String mimeType, String fileName, int mask, g_2 marker) {
        this(headers, file, inline, mimeType, (mask & 16) != 0 ? defaultFileName(file) : fileName);
    }

    private static HashMap<String, String> prepareHeaders(HashMap<String, String> headers, File file, boolean inline, String mimeType, String fileName) {
        k_2.f(headers, "headers");
        k_2.f(file, "file");
        k_2.f(mimeType, "mimeType");
        k_2.f(fileName, "fileName");
        String string = inline ? "inline" : "attachment; filename=\"" + fileName + "\"";
        headers.put("Content-Disposition", string);
        return headers;
    }

    private static String defaultFileName(File file) {
        String name = file.getName();
        k_2.e(name, "getName(...)");
        return name;
    }
}
