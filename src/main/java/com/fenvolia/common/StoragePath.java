package com.fenvolia.common;

/**
 * A place on a storage volume as the external storage provider names it: the volume ("primary" or
 * the volume's UUID) and the path relative to the volume's root ("Download/a.txt").
 */
public final class StoragePath {
    private final String volumeName;
    private final String path;

    public StoragePath(String volumeName, String path) {
        this.volumeName = volumeName;
        this.path = path;
    }

    public final String getVolumeName() {
        return this.volumeName;
    }

    public final String getPath() {
        return this.path;
    }

    /**
     * The provider's document id, "volume:path", e.g. "primary:Download/a.txt".
     */
    public final String getDocumentId() {
        return this.volumeName + ":" + this.path;
    }
}
