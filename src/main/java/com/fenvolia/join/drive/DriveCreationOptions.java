package com.fenvolia.join.drive;

/**
 * The metadata of a file or folder to create with the Drive v3 API (request body of files.create
 * and the JSON part of a multipart upload).
 */
public class DriveCreationOptions {
    public static final String APP_DATA_FOLDER = "appDataFolder";
    public String name;
    public String mimeType;
    public String description;
    public String[] parents;

    public DriveCreationOptions(String name, String mimeType, String parent) {
        this.name = name;
        this.mimeType = mimeType;
        setParent(parent);
    }

    /**
     * With inAppDataFolder the item goes in the hidden application data folder.
     */
    public DriveCreationOptions(String name, String mimeType, boolean inAppDataFolder) {
        this(name, mimeType, inAppDataFolder ? APP_DATA_FOLDER : null);
    }

    public DriveCreationOptions setParent(String parent) {
        this.parents = parent == null ? null : new String[]{parent};
        return this;
    }

    public DriveCreationOptions setDescription(String description) {
        this.description = description;
        return this;
    }
}
