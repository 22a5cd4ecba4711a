/*
 * Bundles every stored media entry, converted to client form, with a current volume snapshot, and
 * can upload that bundle as a system file. buildStored reads StoredMediaInfo.list(), converts each
 * entry through MediaInfoHelpers on the secure path, and pairs the resulting list with
 * ExtraMediaInfo.readCurrent(). getStored is the static shortcut to buildStored. upload sends the
 * whole object as content whose name is built from the current device id.
 */
package com.fenvolia.join.media;

import androidx.annotation.Keep;

import kotlin.jvm.internal.DefaultConstructorMarker;

import com.fenvolia.join.drive.v2.ActionFireResultUpload;
import com.fenvolia.join.drive.v2.DriveFiles2;
import com.fenvolia.join.drive.v2.UploadArgs2SystemFile;
import com.fenvolia.join.drive.v2.UploadContentObject;
import com.fenvolia.join.util.DeviceUtil;

import kotlin.collections.CollectionsKt;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Single;

@Keep
public final class StoredMediaInfoForClients {

    public final static Companion Companion = new Companion(null);
    private final List<MediaInfoForClients> mediaInfosForClients;
    private final ExtraMediaInfo extraInfo;

    public static final StoredMediaInfoForClients getStored(boolean secure) {
        return Companion.buildStored(secure);
    }

    public StoredMediaInfoForClients(List<MediaInfoForClients> mediaInfosForClients, ExtraMediaInfo extraInfo) {
        this.mediaInfosForClients = mediaInfosForClients;
        this.extraInfo = extraInfo;
    }

    public final ExtraMediaInfo getExtraInfo() {
        return this.extraInfo;
    }

    public final List<MediaInfoForClients> getMediaInfosForClients() {
        return this.mediaInfosForClients;
    }

    public final Single<ActionFireResultUpload> upload() {
        DriveFiles2 driveFiles2 = new DriveFiles2(null, 1, null);
        String deviceId = DeviceUtil.getMyDeviceId();
        // The content name joins a fixed prefix with this device's id, so each device's upload
        // carries a distinct name.
        return driveFiles2.upload(new UploadArgs2SystemFile(new UploadContentObject(this, "media=:=" + deviceId), "Media Info", null, true));
    }

    public static final class Companion {
        private Companion() {
        }

        /**
         * Default-argument bridge. Bit 1 of mask forces secure to false; otherwise the caller's
         * value is kept.
         */
        public static StoredMediaInfoForClients buildStoredWithDefault(Companion companion, boolean secure, int mask, Object unused) {
            if ((mask & 1) != 0) {
                secure = false;
            }
            return companion.buildStored(secure);
        }

        public final StoredMediaInfoForClients buildStored(boolean secure) {
            Iterable<StoredMediaInfo> all = StoredMediaInfo.list();
            // The capacity hint is the source size, or 10 when the iterable is not a Collection.
            ArrayList arrayList = new ArrayList(CollectionsKt.collectionSizeOrDefault(all, 10));
            for (StoredMediaInfo storedMediaInfo : all) {
                // secure=true is always passed, so art becomes a content-provider path. This
                // method's own secure flag arrives as forContentUri. Mask 4 forces asBas64 to
                // false, which has no effect on the secure path anyway.
                arrayList.add(MediaInfoHelpers.toClientInfoOrDefault(storedMediaInfo, true, false, secure, 4, null));
            }
            return new StoredMediaInfoForClients(arrayList, ExtraMediaInfo.Companion.readCurrent());
        }

        public Companion(DefaultConstructorMarker constructorMarker) {
            this();
        }
    }
}
