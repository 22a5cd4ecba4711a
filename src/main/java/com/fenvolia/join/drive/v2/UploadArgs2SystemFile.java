package com.fenvolia.join.drive.v2;

/**
 * A file the app itself writes (settings, SMS threads, media info...). A later upload with the same
 * name in the same folder replaces it, so other devices find it by name.
 */
public class UploadArgs2SystemFile extends UploadArgs2 {
    public UploadArgs2SystemFile(UploadContent content, String description, String folder, boolean isShared) {
        super(folder, false, content, description, false, isShared, new String[0], false);
    }
}
