package com.fenvolia.join.files;

import java.util.Arrays;
import java.util.List;

/**
 * Files (local paths, file: or content: URIs, or links) to make available to other devices, the
 * folder they go in and the devices they are for.
 */
public final class FileSource {
    private final List<String> paths;
    private final String namespace;
    private final String[] deviceIds;

    public FileSource(List<String> paths, String namespace, String[] deviceIds) {
        this.paths = paths;
        this.namespace = namespace;
        this.deviceIds = deviceIds == null ? new String[0] : deviceIds;
    }

    public FileSource(String[] paths, String namespace, String deviceId) {
        this(Arrays.asList(paths), namespace, deviceId == null ? new String[0] : new String[]{deviceId});
    }

    public List<String> getPaths() {
        return paths;
    }

    public String getNamespace() {
        return namespace;
    }

    public String[] getDeviceIds() {
        return deviceIds;
    }
}
