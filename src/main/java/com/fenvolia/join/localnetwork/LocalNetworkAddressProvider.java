package com.fenvolia.join.localnetwork;

/**
 * The address other devices open in a browser to reach this device: its file browser on the
 * local server.
 */
public final class LocalNetworkAddressProvider {
    public static final LocalNetworkAddressProvider instance = new LocalNetworkAddressProvider();

    private LocalNetworkAddressProvider() {
    }

    /**
     * Null while the device has no local IP address.
     */
    public final String fetchAddress() {
        return FileBrowserServer.getBrowseUrl();
    }
}
