package com.fenvolia.join.drive.v2;

/**
 * A file the user sends to other devices. It is shared with the accounts of those devices that are
 * shared with this one.
 */
public final class UploadArgs2UserFile extends UploadArgs2 {
    public UploadArgs2UserFile(UploadContent content, String folder, String[] deviceIdsToShareWith, boolean isNotified) {
        super(folder, true, content, null, false, deviceIdsToShareWith != null && deviceIdsToShareWith.length > 0, deviceIdsToShareWith, isNotified);
    }

    public UploadArgs2UserFile(UploadContent content, String folder, String[] deviceIdsToShareWith) {
        this(content, folder, deviceIdsToShareWith, true);
    }
}
