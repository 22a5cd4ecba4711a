/*
 * Lists the preferences that are backed up and restored, and names the backup file. Backup and
 * restore walk the same array in order: backup writes each value under its resolved key name, and
 * restore reads it back by that name. The file name joins a fixed marker to this device's id, so
 * restore can tell devices apart.
 */
package settings.backup;

import com.fenvolia.join.util.DeviceUtil;

/**
 * Used only through its static members.
 */
public abstract class BackupSettings {
    // Keys are string resource ids of the preference names, except the first one
    private static final PrefProperty[] SETTINGS = {
            new BooleanPref(new PrefNameKey("useAppDataFolderForSystemFiles")),
        new BooleanPref(new ResourceKey(2131756037)),
        new BooleanPref(new ResourceKey(2131756034)),
        new StringPref(new ResourceKey(2131756030)),
        new BooleanPref(new ResourceKey(2131756025)),
        new StringSetPref(new ResourceKey(2131756069)),
        new BooleanPref(new ResourceKey(2131756046)),
        new BooleanPref(new ResourceKey(2131756020)),
        new BooleanPref(new ResourceKey(2131756018)),
        new StringSetPref(new ResourceKey(2131756083)),
        new StringPref(new ResourceKey(2131756107)),
        new BooleanPref(new ResourceKey(2131756080)),
        new BooleanPref(new ResourceKey(2131756101)),
        new BooleanPref(new ResourceKey(2131756065)),
        new BooleanPref(new ResourceKey(2131756062)),
        new BooleanPref(new ResourceKey(2131756051)),
        new BooleanPref(new ResourceKey(2131756050)),
        new BooleanPref(new ResourceKey(2131756052)),
        new BooleanPref(new ResourceKey(2131756022)),
        new BooleanPref(new ResourceKey(2131756021)),
        new StringSetPref(new ResourceKey(2131756102)),
        new StringSetPref(new ResourceKey(2131756103)),
        new BooleanPref(new ResourceKey(2131756039)),
        new BooleanPref(new ResourceKey(2131756044)),
        new BooleanPref(new ResourceKey(2131756029)),
        new BooleanPref(new ResourceKey(2131756031)),
        new StringPref(new ResourceKey(2131756032)),
        new BooleanPref(new ResourceKey(2131756048)),
        new BooleanPref(new ResourceKey(2131756047)),
        new StringPref(new ResourceKey(2131756113)),
        new StringPref(new ResourceKey(2131756115)),
        new StringPref(new ResourceKey(2131756051))
    };

    /**
     * Returns the shared array itself, not a copy, so a change made by any caller affects every
     * later backup and restore. Building the array constructs every entry, and each entry resolves
     * its key name then.
     */
    public static final PrefProperty[] getSettings() {
        return SETTINGS;
    }

    public static final String getFilePrefix() {
        return computeFilePrefix();
    }

    /**
     * Example: a device id of "abc" gives "joinsettingsbackup=:=abc". Restore searches by the
     * marker and strips it to get the id back.
     */
    private static final String computeFilePrefix() {
        return "joinsettingsbackup=:=" + DeviceUtil.getMyDeviceId();
    }
}
