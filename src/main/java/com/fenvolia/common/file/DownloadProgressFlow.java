/*
 * Throttles a stream of DownloadProgress items through RxExtensionsKt.sampleByGroup with a
 * one-second period, keyed by each item's file id. Every item in the subject must be a
 * DownloadProgress, or the cast in the key function fails.
 */
package com.fenvolia.common.file;

import io.reactivex.subjects.PublishSubject;

import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;

import app.rx.RxExtensionsKt;

public abstract class DownloadProgressFlow {
    private static final String extractFileId(DownloadProgress downloadProgress) {
        return downloadProgress.getFileId();
    }

    public static final Observable sampleProgress(PublishSubject progressSource) {
        return RxExtensionsKt.sampleByGroup(progressSource, 1, TimeUnit.SECONDS, (progress) -> {
            return extractFileId((DownloadProgress) progress);
        });
    }
}
