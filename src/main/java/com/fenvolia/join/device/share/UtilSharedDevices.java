/*
 * Loads the devices shared through the backend, caching the JSON list in shared preferences. It
 * also provides a catalogue of permission flags and their display texts, and obtains the sharer's
 * display name. Lookups go through `getSharedDevicesSync`, which reads the cache first and calls
 * `BackendClient` only when nothing is cached. `resetSharedDevicesCache` forces the next lookup to
 * refetch. The static methods that touch shared state are synchronized on the class, so
 * `getSharedDeviceSync` can call `getSharedDevicesSync` while holding the same lock.
 */
package com.fenvolia.join.device.share;

import signin.EventBus2;
import signin.SignInEvent;

import app.backend.BackendClient;

import dialogs.PromptDialogs;

import android.app.Activity;
import android.content.Context;

import com.google.gson.Gson;
import com.fenvolia.common.App;
import com.fenvolia.common.JsonUtils;
import com.fenvolia.common.Predicates;
import com.fenvolia.common.SharedPrefs;
import com.fenvolia.common.Util;
import com.fenvolia.join.DeviceSupportUtil;
import com.fenvolia.join.backend.registration.model.ResponseListSharedDevices;
import com.fenvolia.join.util.Join;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import util.function.Transformer;

public class UtilSharedDevices extends DeviceSupportUtil.Permissions {
    /**
     * Built lazily by `getPermissions`, and only the first call fills it.
     */
    public static Permissions permissions;

    /**
     * Pairs one permission bit with its display text.
     */
    public static class Permission {
        private long flag;
        private String description;

        public Permission(long flag, String description) {
            this.flag = flag;
            this.description = description;
        }

        public String getDescription() {
            return this.description;
        }

        public long getFlag() {
            return this.flag;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public void setFlag(long flag) {
            this.flag = flag;
        }
    }

    public static class Permissions extends ArrayList<Permission> {
        /**
         * Keeps the entries whose flag `Util.hasFlag` finds in the `permissions` mask and maps
         * them to their descriptions. The order follows this list, not the flag values.
         */
        public ArrayList<String> getPermissionStrings(final long permissions) {
            return Predicates.filterCollectionSafe(Predicates.filterNoContext(this, new Transformer<Permission, Boolean>() {
                @Override
                public Boolean call(Permission p) {
                    return Boolean.valueOf(Util.hasFlag(permissions, p.getFlag()));
                }
            }), new Transformer<Permission, String>() {
                @Override
                public String call(Permission p) {
                    return p.getDescription();
                }
            });
        }
    }

    /**
     * Uses the last sign-in's display name. If there is none or it is empty, the user is asked to
     * type a name in a text prompt.
     */
    public static String getDeviceSharerNameSync(Activity context) {
        String deviceSharerName = null;
        SignInEvent signInEvent = EventBus2.getLastSignIn();
        if (signInEvent != null) {
            deviceSharerName = signInEvent.getDisplayName();
        }
        return Util.isNullOrEmpty(deviceSharerName) ? PromptDialogs.promptText(context, context.getString(2131756347), context.getString(2131756327)) : deviceSharerName;
    }

    /**
     * Created once per process under the class lock, with descriptions resolved from resources on
     * that first call. The flags 1, 2, 32, 128, 8 and 4 are each a distinct single bit, and this
     * insertion order is the order used by `getPermissionStrings`.
     */
    public static synchronized Permissions getPermissions() {
        if (permissions == null) {
            permissions = new Permissions();
            Context context = Join.getInstance();
            permissions.add(new Permission(1, context.getString(2131755732)));
            permissions.add(new Permission(2, context.getString(2131756012)));
            permissions.add(new Permission(32, context.getString(2131755995)));
            permissions.add(new Permission(128, context.getString(2131755353)));
            permissions.add(new Permission(8, context.getString(2131755963)));
            permissions.add(new Permission(4, context.getString(2131755434)));
        }
        return permissions;
    }

    /**
     * 0 covers both "no matching share" and "share without permissions", since both read as no
     * flags.
     */
    public static synchronized long getSharedDevicePermissionsSync(String shareWith, String deviceId) throws IOException {
        SharedDevice sharedDevice = getSharedDeviceSync(shareWith, deviceId);
        if (sharedDevice == null) {
            return 0;
        }
        return sharedDevice.getPermissions();
    }

    /**
     * Returns the first share that matches both recipient and device. It may reach the backend
     * when nothing is cached, and it returns null if either argument is null.
     */
    public static synchronized SharedDevice getSharedDeviceSync(String shareWith, String deviceId) throws IOException {
        if (shareWith == null || deviceId == null) {
            return null;
        }
        for (SharedDevice shareDeviceResult : getSharedDevicesSync()) {
            if (shareWith.equals(shareDeviceResult.getShareWith())) {
                if (deviceId.equals(shareDeviceResult.getDeviceId())) {
                    return shareDeviceResult;
                }
            }
        }
        return null;
    }

    private static String getSharedDevicesCache() {
        return SharedPrefs.getStringById(App.getContext(), 2131756127);
    }

    /**
     * Returns the cached list when the preference holds JSON, without any network call. Otherwise
     * it fetches from the backend and converts each backend record to a local `SharedDevice`
     * through Gson by field name.
     */
    public static synchronized SharedDevices getSharedDevicesSync() throws IOException {
        String devicesStringCache = getSharedDevicesCache();
        SharedDevices result = new SharedDevices();
        Gson gson = JsonUtils.getGson();
        if (devicesStringCache == null) {
            ResponseListSharedDevices apiListResult = BackendClient.getShares2();
            if (apiListResult == null) {
                // A null response returns an empty list without caching it, so the next call tries
                // the backend again.
                return result;
            } else if (apiListResult.getSuccess()) {
                List<com.fenvolia.join.backend.registration.model.SharedDevice> records = apiListResult.getRecords();
                if (records != null) {
                    for (com.fenvolia.join.backend.registration.model.SharedDevice device : records) {
                        result.add(gson.fromJson(gson.toJson(device), SharedDevice.class));
                    }
                }
                // Cached even when the record list was null, so an empty share list is stored and
                // reused.
                setSharedDevicesCache(gson.toJson(result));
            } else {
                // An unsuccessful response leaves the cache untouched and surfaces the server's
                // message as an `IOException`.
                throw new IOException(apiListResult.getErrorMessage());
            }
        } else {
            result = gson.fromJson(devicesStringCache, SharedDevices.class);
        }
        return result;
    }

    /**
     * Storing null makes the next `getSharedDevicesSync` call fetch from the backend again.
     */
    public static synchronized void resetSharedDevicesCache() {
        setSharedDevicesCache(null);
    }

    private static void setSharedDevicesCache(String devicesString) {
        SharedPrefs.setStringById(App.getContext(), 2131756127, devicesString);
    }
}
