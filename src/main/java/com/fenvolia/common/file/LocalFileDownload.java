/*
 * A DownloadRequest that also carries a LocalFileInfo, which holds the local folder and optional
 * remote name for the file.
 */
package com.fenvolia.common.file;

import kotlin.jvm.functions.Function1;

public final class LocalFileDownload extends DownloadRequest {
    private final LocalFileInfo localFileInfo;

    public LocalFileDownload(LocalFileInfo localFileInfo, FileSource fileToDownload, String fileId, Function1 progressCallback) {
        // No notification provider.
        super(fileToDownload, fileId, progressCallback, null);
        this.localFileInfo = localFileInfo;
    }

    public final LocalFileInfo getLocalFileInfo() {
        return this.localFileInfo;
    }
}
