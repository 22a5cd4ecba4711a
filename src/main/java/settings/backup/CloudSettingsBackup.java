/*
 * Backs up the listed preferences to a cloud drive file and restores them. backupSettings reads
 * every BackupSettings entry into a StringKeyedMap and uploads it under this device's file prefix,
 * logging on success. Restore finds all backup files by the marker, maps them to known devices,
 * and lets the callbacks choose and confirm one. It then downloads that file, decodes it with Gson
 * and stores each listed preference found in it. Restore work runs inside callables passed to
 * fromCallableOnBackground and waits on inner Singles with blockingGet.
 */
package settings.backup;

import android.util.Log;

import com.fenvolia.common.JsonUtils;
import com.fenvolia.join.device.DeviceApp;
import com.fenvolia.join.device.DevicesApp;
import com.fenvolia.join.drive.DriveMetadata;
import com.fenvolia.join.drive.DriveMetadataV3;
import com.fenvolia.join.drive.DriveMetadatasV3;
import com.fenvolia.join.drive.v2.ActionFireResultUpload;
import com.fenvolia.join.drive.v2.DownloadArgs;
import com.fenvolia.join.drive.v2.DriveFiles2;
import com.fenvolia.join.drive.v2.GetInfoArgs;
import com.fenvolia.join.drive.v2.QueryInfoFileId;
import com.fenvolia.join.drive.v2.QueryInfoFileName;
import com.fenvolia.join.drive.v2.UploadArgs2SystemFile;
import com.fenvolia.join.drive.v2.UploadContentObject;
import com.fenvolia.join.util.ActivityLogger;
import com.fenvolia.join.util.DeviceUtil;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import app.rx.RxExtensionsKt;

public final class CloudSettingsBackup {
    /**
     * One DriveFiles2 per instance, used for the upload, the file query and the download.
     */
    private final DriveFiles2 driveFiles = new DriveFiles2(null, 1, null);

    /**
     * Singleton Function1 that turns downloaded JSON text into a StringKeyedMap.
     */
    public static final class Decoder implements kotlin.jvm.functions.Function1 {
        public static final Decoder INSTANCE = new Decoder();

        public final Object decode(String str) {
            // Gson stores JSON booleans as Boolean, strings as String, numbers as Double and
            // arrays as ArrayList. These are the values the preference types' convertValue and
            // setValue receive.
            return JsonUtils.getGson().fromJson(str, StringKeyedMap.class);
        }

        @Override
        public Object invoke(Object p1) {
            return decode((String) p1);
        }
    }

    private final io.reactivex.Single downloadSettings(String str, boolean ignoreErrors) {
        final CloudSettingsBackup backup2 = this;
        return RxExtensionsKt.fromCallableOnBackground(() -> {
            return downloadSettings$lambda$4$lambda$3(str, backup2, ignoreErrors);
        });
    }

    public final io.reactivex.Single backupSettings() {
        AbstractMap settings = new StringKeyedMap();
        for (PrefProperty prefProperty : BackupSettings.getSettings()) {
            // Values are put exactly as returned, nulls included. A later entry with the same
            // resolved name replaces an earlier one.
            settings.put(prefProperty.getKey().getKeyName(), prefProperty.getValue());
        }
        io.reactivex.Single dialogResultUploadBothFirstSuccess = driveFiles.upload(new UploadArgs2SystemFile(new UploadContentObject(settings, BackupSettings.getFilePrefix()),"Settings Backup", "Settings Files", true));
        kotlin.jvm.functions.Function1 callback = result -> {
            return logBackupSuccess((ActionFireResultUpload) result);
        };
        // The log runs only after a successful upload, and the Single still emits the upload
        // result unchanged.
        return dialogResultUploadBothFirstSuccess.doOnSuccess(value -> invokeCallback(callback, value));
    }


    // Bit 4 of flags means ignoreErrors was not passed and defaults to true
    public static io.reactivex.Single restoreSettingsDefaults(CloudSettingsBackup backup, kotlin.jvm.functions.Function1 chooseDevice, kotlin.jvm.functions.Function1 confirmDevice, boolean ignoreErrors, int flags, Object unused) {
        boolean ignore = ignoreErrors;
        // Example: restore passes false with flags 4, and 4 & 4 is 4, so ignore becomes true. With
        // flags 0 the passed value is kept.
        if ((flags & 4) != 0) {
            ignore = true;
        }
        return backup.restoreSettings(chooseDevice, confirmDevice, ignore);
    }

    private static final kotlin.Unit logBackupSuccess(ActionFireResultUpload it) {
        ActivityLogger.logBackup("Backed up settings!");
        return kotlin.Unit.INSTANCE;
    }

    private static final void invokeCallback(kotlin.jvm.functions.Function1 p0, Object p1) {
        p0.invoke(p1);
    }

    public final io.reactivex.Single<StringKeyedMap> restore(kotlin.jvm.functions.Function1<DevicesApp, io.reactivex.Single> chooseDevice, kotlin.jvm.functions.Function1<DeviceApp, io.reactivex.Single<Boolean>> confirmDevice) {
        // As a result, restore always ignores per-setting failures: a value that cannot be stored
        // is logged and skipped.
        return restoreSettingsDefaults(this, chooseDevice, confirmDevice, false, 4, null);
    }

    public final io.reactivex.Single restoreSettings(kotlin.jvm.functions.Function1 chooseDevice, kotlin.jvm.functions.Function1 confirmDevice, boolean ignoreErrors) {
        final CloudSettingsBackup backup2 = this;
        return RxExtensionsKt.fromCallableOnBackground(() -> {
            return restoreSettings$lambda$1(backup2, chooseDevice, confirmDevice, ignoreErrors);
        });
    }

    private final io.reactivex.Single queryBackupFiles() {
        // The query matches the marker alone, so it returns backup files from every device.
        return driveFiles.getInfos(new GetInfoArgs(new QueryInfoFileName("joinsettingsbackup=:=", null, false, true), false, 2, null));
    }

    private static final StringKeyedMap downloadSettings$lambda$4$lambda$3(String str, CloudSettingsBackup cloudSettingsBackup, boolean z) {
        io.reactivex.Single dialogResultString = cloudSettingsBackup.driveFiles.getString(new DownloadArgs(new QueryInfoFileId(str)));
        Decoder decoder = Decoder.INSTANCE;
        io.reactivex.Single dialogResultP = dialogResultString.map(value -> decoder.invoke(value));
        // Waits for the download and decode, so a download or parse failure throws out of the
        // callable.
        StringKeyedMap map = (StringKeyedMap) dialogResultP.blockingGet();
        for (PrefProperty prefProperty : BackupSettings.getSettings()) {
            // Names missing from the file, or holding null, are skipped, so those preferences keep
            // their current values.
            Object objA = map.get(prefProperty.getKey().getKeyName());
            if (objA != null) {
                try {
                    prefProperty.store(objA);
                } catch (Throwable th) {
                    // Without ignoreErrors, the first failure ends the loop, and settings stored
                    // before it stay changed.
                    if (!z) {
                        throw th;
                    }
                    Log.v("CloudBackup", String.valueOf(th));
                }
            }
        }
        // Returns the whole decoded map, including names that are not in the settings list.
        return map;
    }

    private static final StringKeyedMap restoreSettings$lambda$1(CloudSettingsBackup cloudSettingsBackup, kotlin.jvm.functions.Function1 function1, kotlin.jvm.functions.Function1 function12, boolean z) {
        cloudSettingsBackup.driveFiles.resetFolderCache();
        DriveMetadatasV3 driveMetadatasV3 = (DriveMetadatasV3) cloudSettingsBackup.queryBackupFiles().blockingGet();
        // If there are no backup files at all, the restore ends with this message.
        if (driveMetadatasV3.getCount() == 0) {
            throw new BackupException("No Settings Found to Restore");
        }
        Iterable<DriveMetadataV3> files = driveMetadatasV3.getFiles();
        // The initial capacity is the file count when files is a Collection, otherwise 10.
        Collection destination = new ArrayList(kotlin.collections.CollectionsKt.collectionSizeOrDefault(files, 10));
        for (DriveMetadataV3 driveMetadataV3 : files) {
            String name = driveMetadataV3.name;
            // Stripping the marker leaves the device id. Ids with no known device come back null
            // and are removed by filterNotNull.
            destination.add(DeviceUtil.getDeviceById(name != null ? kotlin.text.StringsKt.replace(name, "joinsettingsbackup=:=", "", false) : null));
        }
        List listC = kotlin.collections.CollectionsKt.filterNotNull(destination);
        // With exactly one known device, it is used without asking. Otherwise chooseDevice gets
        // the whole list, even an empty one, and its choice is awaited.
        DeviceApp deviceApp = listC.size() == 1 ? (DeviceApp) listC.get(0) : (DeviceApp) ((io.reactivex.Single) function1.invoke(new DevicesApp(listC))).blockingGet();
        DeviceApp deviceApp2 = deviceApp;
        String deviceName = deviceApp2.getDeviceName();
        // If confirmDevice yields false, no file is read and "Not Restoring" is thrown.
        if (((Boolean) ((io.reactivex.Single) function12.invoke(deviceApp2)).blockingGet()).booleanValue()) {
            Object objFind = null;
            DriveMetadata driveMetadata = null;
            Iterable<DriveMetadataV3> files2 = driveMetadatasV3.getFiles();
            Iterator<DriveMetadataV3> it = files2.iterator();
            while (it.hasNext()) {
                DriveMetadataV3 driveMetadataV32 = (DriveMetadataV3) it.next();
                String name2 = driveMetadataV32.name;
                if (name2 != null) {
                    String deviceId = deviceApp2.getDeviceId();
                    // Case-sensitive substring match: the first file, in query order, whose name
                    // contains the id is used.
                    if (kotlin.text.StringsKt.contains(name2, deviceId, false)) {
                        objFind = driveMetadataV32;
                        break;
                    }
                }
            }
            DriveMetadata driveMetadata2 = (DriveMetadata) objFind;
            if (driveMetadata2 != null) {
                driveMetadata = driveMetadata2;
            }
            if (driveMetadata == null) {
                throw new BackupException("Didn't find settings for " + deviceName);
            }
            String str = driveMetadata.id;
            // Runs the download-and-store step and waits for its decoded map.
            Object objD = cloudSettingsBackup.downloadSettings(str, z).blockingGet();
            return (StringKeyedMap) objD;
        }
        throw new BackupException("Not Restoring");
    }
}
