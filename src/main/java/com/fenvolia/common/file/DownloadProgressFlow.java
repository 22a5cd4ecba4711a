package com.fenvolia.common.file;

import N3.b_2;

import java.util.concurrent.TimeUnit;

import r3.k_2;

import app.rx.RxExtensionsKt;

public abstract class DownloadProgressFlow {
    private static final String extractFileId(DownloadProgress downloadProgress) {
        return downloadProgress.getFileId();
    }

    /**
     * Keys each item by its file id with a one-second interval. Items must be DownloadProgress, or
     * the cast fails.
     */
    public static final k_2 sampleProgress(b_2 progressSource) {
        return RxExtensionsKt.bufferGroupedWithTimeoutSkip(progressSource, 1, TimeUnit.SECONDS, (progress) -> {
            return extractFileId((DownloadProgress) progress);
        });
    }
}
