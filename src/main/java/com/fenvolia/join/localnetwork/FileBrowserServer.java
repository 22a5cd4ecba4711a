package com.fenvolia.join.localnetwork;

/**
 * Link to this device's file browser on its local HTTP server, for sharing with other devices.
 */
public final class FileBrowserServer {
    private static final String PATH = "files/";

    private FileBrowserServer() {
    }

    /**
     * Null while the device has no local IP address.
     */
    public static String getBrowseUrl() {
        return DeviceLocalNetwork.Companion.buildUrl(PATH, false);
    }
}
