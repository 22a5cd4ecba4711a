package com.fenvolia.common.web;

import android.net.Uri;

import com.fenvolia.common.Util;

import org.apache.http.NameValuePair;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * A plain HTTP GET whose body comes back as text.
 */
public class HttpRequest {
    private static final int TIMEOUT_MILLIS = 30000;

    /**
     * The answer of a request: its status code and its body.
     */
    public static class Response {
        private final int code;
        private final String result;

        public Response(int code, String result) {
            this.code = code;
            this.result = result;
        }

        public int getCode() {
            return code;
        }

        public String getResult() {
            return result;
        }
    }

    /**
     * GETs the URL with the pairs added to its query; a non-null authToken goes in a bearer
     * Authorization header. A status of 400 or more throws.
     */
    public Response sendGet(String url, String authToken, NameValuePair... nameValuePairs) throws IOException {
        Uri.Builder builder = Uri.parse(url).buildUpon();
        if (nameValuePairs != null) {
            for (NameValuePair pair : nameValuePairs) {
                builder.appendQueryParameter(pair.getName(), pair.getValue());
            }
        }
        String fullUrl = builder.build().toString();
        HttpURLConnection connection = (HttpURLConnection) new URL(fullUrl).openConnection();
        try {
            Util.prepareConnection(connection.getURL(), connection);
            Util.applyHeaders(fullUrl, connection);
            connection.setConnectTimeout(TIMEOUT_MILLIS);
            connection.setReadTimeout(TIMEOUT_MILLIS);
            if (authToken != null) {
                connection.setRequestProperty("Authorization", "Bearer " + authToken);
            }
            int code = connection.getResponseCode();
            if (code >= 400) {
                throw new IOException("HTTP " + code + " " + connection.getResponseMessage() + " for " + url);
            }
            return new Response(code, Util.readStreamNonNull(connection.getInputStream()));
        } finally {
            connection.disconnect();
        }
    }

    /**
     * GETs the URL as it is, without token or added query pairs.
     */
    public Response sendGetNew(String url) throws IOException {
        return sendGet(url, null);
    }
}
