/*
 * Immutable snapshot of one file download, holding bytes read, total length, a done flag and a
 * timestamp, with value equality over all five fields. While the download runs, updateNotification
 * turns a snapshot into a determinate progress notification. Once the snapshot is done, it instead
 * hands cleanup to a background task that cancels the given notification and matching status bar
 * entries.
 */
package com.fenvolia.common.file;

import android.app.Notification;
import android.app.NotificationManager;
import android.os.BaseBundle;
import android.service.notification.StatusBarNotification;

import com.fenvolia.common.AndroidUtils;
import com.fenvolia.common.Util;
import com.fenvolia.common8.AndroidVersion;
import com.fenvolia.common8.NotificationInfo;

import java.util.Date;
import java.util.Objects;

import kotlin.Unit;
import kotlin.jvm.internal.DefaultConstructorMarker;

import app.rx.RxExtensionsKt;

public final class DownloadProgress {
    private final String fileId;
    private final long bytesRead;
    private final long contentLength;
    private final boolean done;
    private final Date time;

    public DownloadProgress(String str, long j, long j2, boolean z, Date date) {
        this.fileId = str;
        this.bytesRead = j;
        this.contentLength = j2;
        this.done = z;
        this.time = date;
    }

    // Default-argument constructor: bit 8 derives done from the byte counts, bit 0x10 uses the current time.
    public DownloadProgress(String str, long j, long j2, boolean z, Date date, int mask, DefaultConstructorMarker marker) {
        this(str, j, j2, (mask & 8) != 0 ? j == j2 : z, (mask & 0x10) != 0 ? new Date() : date);
    }

    /**
     * Returns Unit so it can be the body of the Kotlin-typed background lambda in
     * updateNotification. Active notifications can only be listed from API 23, so on older
     * versions only the given notification is cancelled.
     */
    private static final Unit clearDownloadNotifications(NotificationInfo info) {
        if (info != null) {
            info.cancel();
        }
        if (AndroidVersion.isAtLeast(23)) {
            StatusBarNotification[] notifications = ((NotificationManager) AndroidUtils.getAppContext().getSystemService(NotificationManager.class)).getActiveNotifications();
            for (StatusBarNotification notification : notifications) {
                Notification androidNotification = notification.getNotification();
                BaseBundle extras;
                // The title comes from the notification extras; notifications with no extras, a
                // non-string title or an empty title are skipped.
                Object rawTitle = androidNotification != null && (extras = androidNotification.extras) != null ? extras.get("android.title") : null;
                if (!(rawTitle instanceof String)) {
                    rawTitle = null;
                }
                String title = AndroidUtils.nullIfEmpty((String)rawTitle);
                String infoTitle = null;
                if (title == null) {
                    continue;
                }
                // With no NotificationInfo the compared title stays null, and since skipped titles
                // are the only null ones, nothing in the status bar is cancelled.
                if (info != null) {
                    infoTitle = info.getTitle();
                }
                // Only notifications with the same title as the download's are cancelled.
                if (!Objects.equals(title, infoTitle)) {
                    continue;
                }
                Util.cancelNotification(AndroidUtils.getAppContext(), notification.getId());
            }
        }
        return Unit.INSTANCE;
    }

    public final String getFileId() {
        return this.fileId;
    }

    /**
     * With a null notificationInfo nothing happens while the download runs; when done, the
     * background cleanup still runs but has nothing to match.
     */
    public final void updateNotification(NotificationInfo notificationInfo) {
        if (this.done) {
            RxExtensionsKt.runInBackground(() -> clearDownloadNotifications(notificationInfo));
        }
        else {
            CharSequence nid = notificationInfo != null ? notificationInfo.getId() : null;
            // An empty or missing id is replaced with a fixed id, so the progress updates below
            // always carry an id.
            if ((nid == null || nid.length() == 0) && notificationInfo != null) {
                notificationInfo.setId("FileDownload");
            }
            if (notificationInfo != null) {
                notificationInfo.setIndeterminateProgress(false);
                // Progress and maximum are passed as strings of raw byte counts, for example
                // "512000" of "1048576", not as percentages.
                notificationInfo.setProgress(String.valueOf(this.bytesRead));
                notificationInfo.setMaxProgress(String.valueOf(this.contentLength));
                notificationInfo.notifyAutomaticType();
            }
        }
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof DownloadProgress)) {
            return false;
        }
        DownloadProgress progress = (DownloadProgress) other;
        if (!Objects.equals(this.fileId, progress.fileId)) {
            return false;
        }
        if (this.bytesRead != progress.bytesRead) {
            return false;
        }
        if (this.contentLength != progress.contentLength) {
            return false;
        }
        if (this.done != progress.done) {
            return false;
        }
        if (!Objects.equals(this.time, progress.time)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Combines the same five fields that equals compares with the usual 31 multiplier, so
        // equal snapshots hash alike.
        return (((this.fileId.hashCode() * 31 + Long.hashCode(this.bytesRead)) * 31 + Long.hashCode(this.contentLength)) * 31
                + Boolean.hashCode(this.done)) * 31 + this.time.hashCode();
    }

    @Override
    public String toString() {
        return "Progress(fileId=" + this.fileId + ", bytesRead=" + this.bytesRead + ", contentLength=" + this.contentLength
                + ", done=" + this.done + ", time=" + this.time + ")";
    }
}
