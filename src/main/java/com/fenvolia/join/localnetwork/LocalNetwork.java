package com.fenvolia.join.localnetwork;

import android.os.Environment;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;

import kotlin.jvm.internal.Intrinsics;

/**
 * Where the local file browser starts, and checks of other devices' local addresses.
 */
public final class LocalNetwork {
    public static final LocalNetwork INSTANCE = new LocalNetwork();

    private LocalNetwork() {
    }

    /**
     * The shared storage folder without its leading "/", e.g. "storage/emulated/0".
     */
    public final String getRootPath() {
        String path = Environment.getExternalStorageDirectory().getAbsolutePath();
        return path.startsWith("/") ? path.substring(1) : path;
    }

    public final File getFile(String absolutePath) {
        Intrinsics.checkNotNullParameter(absolutePath, "absolutePath");
        return new File(absolutePath);
    }

    /**
     * The URL itself when a server answers there within 5 seconds, whatever the status code;
     * null when it can't be reached.
     */
    public final String getAccessibleAddress(String url) {
        Intrinsics.checkNotNullParameter(url, "url");
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(5000);
            connection.setRequestMethod("GET");
            connection.getResponseCode();
            return url;
        } catch (Throwable throwable) {
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
