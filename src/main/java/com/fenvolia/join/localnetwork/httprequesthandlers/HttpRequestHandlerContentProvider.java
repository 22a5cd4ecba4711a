package com.fenvolia.join.localnetwork.httprequesthandlers;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;

import com.fenvolia.common.AndroidUtils;
import com.fenvolia.join.localnetwork.DeviceLocalNetwork;
import com.fenvolia.join.server.HTTPResponseType;
import com.fenvolia.join.server.HTTPStatusCode;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLConnection;
import java.util.HashMap;

import app.httpserver.ByteArrayBody;
import app.httpserver.HttpRequest2;
import app.httpserver.HttpResponse2;
import kotlin.io.ByteStreamsKt;
import kotlin.io.CloseableKt;

/**
 * Serves images this device points other devices to (notification pictures, media art, cached
 * icons): content URIs of images, android.resource URIs, and files in the app's cache folder,
 * given in the "uri" parameter.
 */
public final class HttpRequestHandlerContentProvider extends HttpRequestHandler {
    public static final Companion Companion = new Companion();

    private static final String PATH = "contenturi";

    @Override
    protected String getPath() {
        return PATH;
    }

    @Override
    protected HttpResponse2 handleRequest(HttpRequest2 request) throws IOException {
        String uriString = request.getParams().getParam("uri");
        if (uriString == null || uriString.isEmpty()) {
            return result(false, "No uri given");
        }
        Context context = AndroidUtils.getAppContext();
        Uri uri = uriString.startsWith("/") ? Uri.fromFile(new File(uriString)) : Uri.parse(uriString);
        String scheme = uri.getScheme();
        boolean servable = (ContentResolver.SCHEME_CONTENT.equals(scheme) && String.valueOf(context.getContentResolver().getType(uri)).startsWith("image/"))
                || ContentResolver.SCHEME_ANDROID_RESOURCE.equals(scheme)
                || (ContentResolver.SCHEME_FILE.equals(scheme) && isInFolder(context.getCacheDir(), new File(uri.getPath())));
        if (!servable) {
            return jsonResponse(HTTPStatusCode._403, new HttpResponse(false, "Can't serve " + uriString));
        }
        ContentResolver contentResolver = context.getContentResolver();
        InputStream inputStream = contentResolver.openInputStream(uri);
        if (inputStream == null) {
            return jsonResponse(HTTPStatusCode._404, new HttpResponse(false, "Couldn't open " + uriString));
        }
        byte[] bytes;
        try {
            bytes = ByteStreamsKt.readBytes(inputStream);
        } finally {
            CloseableKt.closeFinally(inputStream, null);
        }
        String mimeType = contentResolver.getType(uri);
        if (mimeType == null) {
            mimeType = URLConnection.guessContentTypeFromName(uriString);
        }
        if (mimeType == null) {
            mimeType = HTTPResponseType.Binary.getMimeType();
        }
        return new HttpResponse2(HTTPStatusCode._200, new ByteArrayBody(new HashMap<>(), bytes, mimeType));
    }

    private static boolean isInFolder(File folder, File file) {
        try {
            String folderPath = folder.getCanonicalPath() + File.separator;
            return file.getCanonicalPath().startsWith(folderPath);
        } catch (IOException e) {
            return false;
        }
    }

    public static final class Companion {
        private Companion() {
        }

        /**
         * URL on this device's local server that serves the given URI, or null when the URI is
         * empty or there is no local address. Secure gives the https server's URL.
         */
        public final String getContentUriServerPath(String uri, boolean secure) {
            if (uri == null || uri.isEmpty()) {
                return null;
            }
            return DeviceLocalNetwork.Companion.buildUrl(PATH + "?uri=" + AndroidUtils.urlEncode(uri), secure);
        }

        public final String getContentUriServerPath(String uri) {
            return getContentUriServerPath(uri, false);
        }
    }

    public static final String getContentUriServerPath(String uri) {
        return Companion.getContentUriServerPath(uri, false);
    }

    public static final String getContentUriServerPath(String uri, boolean secure) {
        return Companion.getContentUriServerPath(uri, secure);
    }
}
