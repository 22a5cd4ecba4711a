package com.fenvolia.common.file;

import kotlin.jvm.functions.Function1;

public final class LocalFileDownload extends FileDownload {
    private final LocalFileInfo localFileInfo;

    public LocalFileDownload(LocalFileInfo localFileInfo, FileSource fileToDownload, String fileId, Function1 progressCallback) {
        // Mask 8 makes FileDownload use its default for the fourth argument instead of the null
        // passed here.
        super(fileToDownload, fileId, progressCallback, null, 8, null);
        this.localFileInfo = localFileInfo;
    }

    public final LocalFileInfo getLocalFileInfo() {
        return this.localFileInfo;
    }
}
