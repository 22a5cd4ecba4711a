/*
 * Loads JSON into objects from an app resource, a local file or an HTTP GET. It keeps one lazily
 * built Gson that the package's other JSON helpers share. fromJsonUrlOrPath and fromJsonUrl both
 * go through fromJsonLocation, which picks the source from the form of the location string.
 * resetGson drops the cached instance, so the next getGson call builds a fresh one.
 */
package com.fenvolia.common;

import android.content.Context;
import android.net.Uri;

import com.google.gson.Gson;
import com.fenvolia.common.web.HttpRequest;

import org.apache.http.NameValuePair;

public abstract class JsonUtils {
    /**
     * Created on the first getGson call and set back to null by resetGson.
     */
    private static Gson gson = null;

    public static Object fromJsonResource(Context context, Class<?> clzz, int resourceId, Gson customGson) {
        String json = UriUtil.readResourceText(context, resourceId);
        // A null customGson falls back to the shared instance.
        if (customGson == null) {
            customGson = getGson();
        }
        return customGson.fromJson(json, clzz);
    }

    public static Object fromJsonUrlOrPath(Class<?> clzz, String file) {
        // Passes null name-value pairs and, through fromJsonUrl, no custom Gson.
        return fromJsonUrl(clzz, file, (NameValuePair[]) null);
    }

    public static Object fromJsonLocation(Class<?> clzz, String location, Gson customGson, NameValuePair... nameValuePairs) {
        try {
            if (location.startsWith("/")) {
                location = "file://" + location;
            }
            // Any other location is fetched with sendGet, with the name-value pairs passed along,
            // and the response text is parsed.
            String json = location.startsWith("file://")
                    ? UriUtil.readUriText(App.getContext(), Uri.parse(location))
                    : new HttpRequest().sendGet(location, (String) null, nameValuePairs).getResult();
            if (customGson == null) {
                customGson = getGson();
            }
            return customGson.fromJson(json, clzz);
        } catch (Throwable error) {
            throw sneakyThrow(error);
        }
    }

    public static Object fromJsonUrl(Class<?> clzz, String url, NameValuePair... nameValuePairs) {
        return fromJsonLocation(clzz, url, null, nameValuePairs);
    }

    public static Gson getGson() {
        if (JsonUtils.gson == null) {
            JsonUtils.gson = new Gson();
        }
        return JsonUtils.gson;
    }

    public static void resetGson() {
        JsonUtils.gson = null;
    }

    // Rethrows a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
