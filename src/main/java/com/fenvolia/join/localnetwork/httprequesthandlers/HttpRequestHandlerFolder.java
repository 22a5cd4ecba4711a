package com.fenvolia.join.localnetwork.httprequesthandlers;

import android.text.TextUtils;

import com.fenvolia.common.AndroidUtils;
import com.fenvolia.gcm.messaging.GCMFolder;
import com.fenvolia.join.AppSettings;
import com.fenvolia.join.localnetwork.LocalNetwork;
import com.fenvolia.join.server.HTTPResponseType;
import com.fenvolia.join.server.HTTPStatusCode;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.io.IOException;
import java.net.URLConnection;
import java.util.HashMap;

import app.httpserver.FileBody;
import app.httpserver.HttpRequest2;
import app.httpserver.HttpResponse2;
import app.httpserver.StringBody;

/**
 * The file browser: "files/" followed by a path below the storage root. A folder is listed (an
 * HTML page for browsers, else JSON like the folder push), a file is sent as a download. Every
 * request is announced with a ReceivedFileSystemRequest, even when serving files is not allowed.
 */
public final class HttpRequestHandlerFolder extends HttpRequestHandler {
    static final String PATH = "files";

    @Override
    protected String getPath() {
        return PATH;
    }

    @Override
    protected HttpResponse2 handleRequest(HttpRequest2 request) throws IOException {
        String path = trimmedPath(request);
        String relativePath = path.length() > PATH.length() ? AndroidUtils.urlDecode(path.substring(PATH.length())) : "";
        EventBus.getDefault().post(new ReceivedFileSystemRequest(relativePath));
        if (!AppSettings.canServeFiles()) {
            AppSettings.requestServeFilesPermission();
            return jsonResponse(HTTPStatusCode._403, new HttpResponse(false, "Serving files is not allowed on this device"));
        }
        LocalNetwork localNetwork = LocalNetwork.INSTANCE;
        File root = localNetwork.getFile("/" + localNetwork.getRootPath());
        File file = localNetwork.getFile("/" + localNetwork.getRootPath() + relativePath);
        if (!isInside(root, file)) {
            return jsonResponse(HTTPStatusCode._403, new HttpResponse(false, "Outside of the shared files"));
        }
        if (!file.exists()) {
            return jsonResponse(HTTPStatusCode._404, new HttpResponse(false, "Not found: " + relativePath));
        }
        if (!file.isDirectory()) {
            String mimeType = URLConnection.guessContentTypeFromName(file.getName());
            return new HttpResponse2(HTTPStatusCode._200, new FileBody(new HashMap<>(), file, false, mimeType != null ? mimeType : HTTPResponseType.Binary.getMimeType(), file.getName()));
        }
        GCMFolder folder = HttpRequestHandlerFolderKt.GCMFolder(file);
        String accept = request.getHeaders().getHeader("Accept");
        if (accept == null || !accept.contains("text/html")) {
            return jsonResponse(HTTPStatusCode._200, folder);
        }
        return new HttpResponse2(HTTPStatusCode._200, new StringBody(new HashMap<>(), toHtml(relativePath, folder), HTTPResponseType.HTML.getMimeType()));
    }

    private static String toHtml(String relativePath, GCMFolder folder) {
        String base = "/" + PATH + (relativePath.endsWith("/") ? relativePath : relativePath + "/");
        StringBuilder html = new StringBuilder("<html><head><meta name=\"viewport\" content=\"width=device-width\"><title>")
                .append(TextUtils.htmlEncode(base)).append("</title></head><body><h3>")
                .append(TextUtils.htmlEncode(base)).append("</h3><ul>");
        if (!relativePath.isEmpty() && !relativePath.equals("/")) {
            html.append("<li><a href=\"..\">..</a></li>");
        }
        for (GCMFolder.FileForList entry : folder.getFiles()) {
            String name = entry.getName() + (entry.isFolder() ? "/" : "");
            html.append("<li><a href=\"").append(base).append(AndroidUtils.urlEncode(entry.getName())).append(entry.isFolder() ? "/" : "")
                    .append("\">").append(TextUtils.htmlEncode(name)).append("</a></li>");
        }
        return html.append("</ul></body></html>").toString();
    }

    private static boolean isInside(File base, File file) {
        try {
            String basePath = base.getCanonicalPath();
            String filePath = file.getCanonicalPath();
            return filePath.equals(basePath) || filePath.startsWith(basePath + File.separator);
        } catch (IOException e) {
            return false;
        }
    }
}
