/*
 * Builds upload arguments for several contents at once. Every constructor ends in the six-argument
 * one, which passes its values to UploadArgs2Multiple after a leading null and true. The shorter
 * constructors go through the masked constructor, where the mask picks which trailing arguments
 * fall back to defaults.
 */
package com.fenvolia.join.drive.v2;

import kotlin.jvm.internal.DefaultConstructorMarker;

import java.util.List;

public final class UploadArgs2UserFileMultiple extends UploadArgs2Multiple {
    public UploadArgs2UserFileMultiple(List<? extends UploadContent> content) {
        // Mask 62 is 2+4+8+16+32, so description becomes null, isPublic, isShared and isNotified
        // become false, and the device list becomes an empty array.
        this(content, null, false, false, null, false, 62, null);
    }

    public UploadArgs2UserFileMultiple(List<? extends UploadContent> content, String description) {
        this(content, description, false, false, null, false, 60, null);
    }

    public UploadArgs2UserFileMultiple(List<? extends UploadContent> content, String description, boolean isPublic) {
        this(content, description, isPublic, false, null, false, 56, null);
    }

    public UploadArgs2UserFileMultiple(List<? extends UploadContent> content, String description, boolean isPublic, boolean isShared) {
        this(content, description, isPublic, isShared, null, false, 48, null);
    }

    public UploadArgs2UserFileMultiple(List<? extends UploadContent> content, String description, boolean isPublic, boolean isShared, String[] deviceIdsToShareWith) {
        // Mask 32 only defaults isNotified, so the given device array is passed on as it is, even
        // when it is null.
        this(content, description, isPublic, isShared, deviceIdsToShareWith, false, 32, null);
    }

    // Each bit set in mask replaces the matching argument with its default value.
    public UploadArgs2UserFileMultiple(List content, String description, boolean isPublic, boolean isShared, String[] deviceIdsToShareWith, boolean isNotified, int mask, DefaultConstructorMarker marker) {
        // Bit 1 is never tested, so content always passes through unchanged.
        this(content, (mask & 2) != 0 ? null : description, (mask & 4) != 0 ? false : isPublic, (mask & 8) != 0 ? false : isShared, (mask & 16) != 0 ? new String[0] : deviceIdsToShareWith, (mask & 32) != 0 ? false : isNotified);
    }

    public UploadArgs2UserFileMultiple(List<? extends UploadContent> content, String description, boolean isPublic, boolean isShared, String[] deviceIdsToShareWith, boolean isNotified) {
        super(null, true, content, description, isPublic, isShared, deviceIdsToShareWith, isNotified);
    }

    public UploadArgs2UserFileMultiple(List<? extends UploadContent> content, String description, String[] deviceIdsToShareWith) {
        // Shortcut for sharing with chosen devices: not public, shared, and notified.
        this(content, description, false, true, deviceIdsToShareWith, true);
    }
}
