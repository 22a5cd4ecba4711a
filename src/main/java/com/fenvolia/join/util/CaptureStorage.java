/*
 * Builds the storage paths for captures, images and other files under the download path from
 * DeviceUtil. For uploads it chooses between the image folder and the file folder. It also loads
 * the devices selected for automatic clipboard sending. The outer static methods forward to the
 * Companion singleton, which holds the logic. Device lookup goes through
 * getAutoClipboardDevicesAsync, which wraps the preference read and the per-id lookups for a
 * background thread and returns a Single.
 */
package com.fenvolia.join.util;

import android.content.Context;
import android.os.Environment;

import com.fenvolia.common.GenericActionRequestFileAccess;
import com.fenvolia.common.SharedPrefs;
import com.fenvolia.common.StorageFiles;
import com.fenvolia.common8.AndroidVersion;
import com.fenvolia.file.IFileWrapper;
import com.fenvolia.join.device.DeviceApp;
import com.fenvolia.join.device.DevicesApp;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import app.rx.RxExtensionsKt;

import kotlin.collections.ArraysKt;
import kotlin.text.StringsKt;

public abstract class CaptureStorage {
    public static final Companion Companion = new Companion(null);

    /**
     * Computed once at class load from AndroidVersion.isBefore(33). Both isAndroid13 and
     * Companion.isAndroid13 return this cached value.
     */
    private static final boolean android13Supported = AndroidVersion.isBefore(33);

    public final static boolean isAndroid13() {
        return android13Supported;
    }

    /**
     * Goes through Companion, which calls back into isAndroid13, so both accessors always report
     * the same flag.
     */
    public final static boolean isAndroid13Enabled() {
        return Companion.isAndroid13();
    }

    public static File getCapturesDirectory() {
        return Companion.getCapturesDirectory();
    }

    public static File getImagesDirectory() {
        return Companion.getImagesDirectory();
    }

    public final static class Companion {
        private Companion() {
        }

        public /* synthetic */ Companion(kotlin.jvm.internal.DefaultConstructorMarker constructorMarker) {
            this();
        }

        public final boolean isAndroid13() {
            return CaptureStorage.isAndroid13();
        }

        private final String[] getImageExtensions() {
            return new String[]{"png", "jpeg", "jpg", "gif"};
        }

        /**
         * For "Captures" this yields the download path followed by "/Captures/". The trailing
         * slash lets callers append a file name without adding a separator.
         */
        private final String buildStoragePath(String subFolders) {
            return DeviceUtil.getDownloadPath() + "/" + subFolders + "/";
        }

        /**
         * Resolved against the external storage root. File(File, String) joins the child under the
         * parent even when the child begins with a slash.
         */
        public final File getCapturesDirectory() {
            return new File(Environment.getExternalStorageDirectory(), buildStoragePath("Captures"));
        }

        /**
         * Reads the stored set of device ids, and a null set gives an empty DevicesApp. Example:
         * for three ids where one has no known device and one cannot receive auto clipboard, the
         * result holds one device.
         */
        private static final DevicesApp getAutoClipboardDevices(Context context) {
            Set<String> autoClipboardDeviceIds = SharedPrefs.getStringSetById(context, 2131756060);
            if (autoClipboardDeviceIds == null) return new DevicesApp();

            List<DeviceApp> autoClipboardDevices = new ArrayList<>();
            for (String deviceId : autoClipboardDeviceIds) {
                DeviceApp deviceApp = DeviceUtil.getDeviceById(deviceId);
                if (deviceApp != null) {
                    autoClipboardDevices.add(deviceApp);
                }
            }
            // The second pass keeps the order of the first list while dropping devices that fail
            // canReceiveAutoClipboard.
            Collection destination = new ArrayList<>();

            Iterator iterator = autoClipboardDevices.iterator();

            while (iterator.hasNext()) {
                Object element = iterator.next();
                DeviceApp it = (DeviceApp) element;
                if (it.canReceiveAutoClipboard()) {
                    destination.add(element);
                }
            }

            return new DevicesApp((List<DeviceApp>) destination);
        }

        /**
         * Wraps the synchronous lookup in a callable passed to fromCallableOnBackground and
         * returns that Single to the caller.
         */
        public final io.reactivex.Single<DevicesApp> getAutoClipboardDevicesAsync(Context context) {
            return RxExtensionsKt.fromCallableOnBackground(() -> getAutoClipboardDevices(context));
        }


        public final String getFilesDirectoryPath() {
            return buildStoragePath("Files");
        }

        public final File getImagesDirectory() {
            return new File(Environment.getExternalStorageDirectory(), getImagesDirectoryPath());
        }

        public final String getImagesDirectoryPath() {
            return buildStoragePath("Images");
        }

        /**
         * Based on StorageFiles' external root rather than Environment, so upload paths combine
         * this root with the download-relative subfolder.
         */
        public final String getAppDirectoryPath() {
            return StorageFiles.getExternalStorageRoot().getAbsolutePath();
        }

        /**
         * The result is the app root, a slash, then the download path with "/Images/" or
         * "/Files/", so it always ends in a slash.
         */
        public final String getUploadDirectoryPath(String fileName) {
            String subFolder = isImageName(fileName) ? Companion.getImagesDirectoryPath() : Companion.getFilesDirectoryPath();
            return Companion.getAppDirectoryPath() + "/" + subFolder;
        }

        /**
         * A null or empty name counts as a non-image, so it is sent to the Files folder.
         */
        private final boolean isImageName(String name) {
            if (name == null || name.length() == 0) {
                return false;
            }

            if (ArraysKt.contains(getImageExtensions(), name)) {
                return true;
            }

            return StringsKt.startsWith(name, "image/", false);
        }

        /**
         * Delegates the access check to GenericActionRequestFileAccess without adding any logic of
         * its own.
         */
        public final boolean canAccessFile(IFileWrapper file) {
            return GenericActionRequestFileAccess.Companion.hasAccess(file);
        }
    }
}
