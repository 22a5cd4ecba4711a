package com.fenvolia.join.localnetwork.httprequesthandlers;

import com.fenvolia.common.AndroidUtils;
import com.fenvolia.common.JsonKt;
import com.fenvolia.join.server.HTTPResponseType;
import com.fenvolia.join.server.HTTPStatusCode;
import com.fenvolia.join.util.ActivityLogger;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import app.httpserver.HttpRequest2;
import app.httpserver.HttpResponse2;
import app.httpserver.StringBody;
import kotlin.jvm.internal.Intrinsics;

/**
 * One path of the local HTTP server. The first path segment of a request picks the handler; a
 * path no handler serves is answered with 404.
 */
public abstract class HttpRequestHandler {
    public static final Companion Companion = new Companion();

    /**
     * First path segment this handler serves, without slashes.
     */
    protected abstract String getPath();

    protected abstract HttpResponse2 handleRequest(HttpRequest2 request) throws Exception;

    static HttpResponse2 jsonResponse(HTTPStatusCode status, Object payload) {
        return new HttpResponse2(status, new StringBody(new HashMap<>(), JsonKt.toJsonText(payload), HTTPResponseType.JSON.getMimeType()));
    }

    static HttpResponse2 result(boolean success, String errorMessage) {
        return jsonResponse(success ? HTTPStatusCode._200 : HTTPStatusCode._400, new HttpResponse(success, errorMessage));
    }

    /**
     * The path of a request without leading and trailing slashes: "/gcm/" gives "gcm".
     */
    static String trimmedPath(HttpRequest2 request) {
        String path = request.getPath();
        if (path == null) {
            return "";
        }
        int start = 0;
        int end = path.length();
        while (start < end && path.charAt(start) == '/') start++;
        while (end > start && path.charAt(end - 1) == '/') end--;
        return path.substring(start, end);
    }

    public static final class Companion {
        private final List<HttpRequestHandler> handlers = Arrays.asList(new HttpRequestHandlerGCM(), new HttpRequestHandlerContentProvider(), new HttpRequestHandlerFolder());

        private Companion() {
        }

        /**
         * Never returns null: a failing handler gives a 500 answer with the error's text.
         */
        public final HttpResponse2 handle(HttpRequest2 request) {
            Intrinsics.checkNotNullParameter(request, "request");
            String path = trimmedPath(request);
            String firstSegment = path.contains("/") ? path.substring(0, path.indexOf('/')) : path;
            for (HttpRequestHandler handler : this.handlers) {
                if (!handler.getPath().equals(firstSegment)) {
                    continue;
                }
                try {
                    return handler.handleRequest(request);
                } catch (Throwable throwable) {
                    ActivityLogger.logLocalNetwork("Error handling " + request.getPath() + ": " + AndroidUtils.getCauses(throwable));
                    return jsonResponse(HTTPStatusCode._500, new HttpResponse(false, AndroidUtils.getCauses(throwable)));
                }
            }
            return jsonResponse(HTTPStatusCode._404, new HttpResponse(false, "Nothing at " + request.getPath()));
        }
    }
}
