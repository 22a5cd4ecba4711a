package com.fenvolia.join.drive.v2;

import java.util.ArrayList;
import java.util.List;

/**
 * Several contents uploaded with the same settings; each one is uploaded as its own UploadArgs2.
 */
public class UploadArgs2Multiple {
    private final String folder;
    private final boolean isUserFile;
    private final List<? extends UploadContent> content;
    private final String description;
    private final boolean isPublic;
    private final boolean isShared;
    private final String[] deviceIdsToShareWith;
    private final boolean isNotified;

    public UploadArgs2Multiple(String folder, boolean isUserFile, List<? extends UploadContent> content, String description, boolean isPublic, boolean isShared, String[] deviceIdsToShareWith, boolean isNotified) {
        this.folder = folder;
        this.isUserFile = isUserFile;
        this.content = content;
        this.description = description;
        this.isPublic = isPublic;
        this.isShared = isShared;
        this.deviceIdsToShareWith = deviceIdsToShareWith;
        this.isNotified = isNotified;
    }

    public final List<UploadArgs2> getArgs() {
        List<UploadArgs2> args = new ArrayList<>();
        for (UploadContent uploadContent : content) {
            args.add(new UploadArgs2(folder, isUserFile, uploadContent, description, isPublic, isShared, deviceIdsToShareWith, isNotified));
        }
        return args;
    }
}
