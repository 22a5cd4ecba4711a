/*
 * Static helpers for the device list, preferences, notifications, SMS sending and password-based
 * text encryption. The device list flows through loadDevices, which checks the in-memory
 * cachedDevices, then the JSON kept under the "devices" preference, then the backend. It adds
 * synthetic group entries and caches the result. getCachedDevices, getDevicesExcludingMe and the
 * other getters only filter that result. The reset methods clear both the stored JSON and
 * cachedDevices before reloading, so the next load goes to the backend. The encryption wrappers
 * log any failure and hand back their input unchanged.
 */
package com.fenvolia.join.util;

import dialogs.ChoiceItem;
import dialogs.MessageDialogs;
import dialogs.MultiChoiceDialog;
import dialogs.ProgressHelper;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.util.Base64;

import androidx.fragment.app.Fragment;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Scope;
import com.fenvolia.FCMv1.util.StringByteCodec;
import com.fenvolia.common.App;
import com.fenvolia.common.AndroidUtils;
import com.fenvolia.common.JsonUtils;
import com.fenvolia.common.MainThreadPoster;
import com.fenvolia.common.Predicates;
import com.fenvolia.common.ProgressDialogTask;
import com.fenvolia.common.SharedPrefs;
import com.fenvolia.common.ToastViews;
import com.fenvolia.common.UriUtil;
import com.fenvolia.common.Util;
import com.fenvolia.common.UtilResources;
import com.fenvolia.common.billing.LicenseUtils;
import com.fenvolia.common.tasker.Command;
import com.fenvolia.common8.AndroidVersion;
import com.fenvolia.common8.NotificationInfo;
import com.fenvolia.gcm.messaging.GCMNotificationDevice;
import com.fenvolia.join.AppSettings;
import com.fenvolia.join.R;
import com.fenvolia.join.activity.ActivityMain;
import com.fenvolia.join.backend.messaging.model.ResponseBase;
import com.fenvolia.join.device.DeviceApp;
import com.fenvolia.join.device.DeviceAppFactory;
import com.fenvolia.join.device.DevicesApp;
import com.fenvolia.join.device.share.UtilSharedDevices;
import com.fenvolia.join.drive.Device;
import com.fenvolia.join.drive.Push;
import com.fenvolia.join.DeviceSupportUtil.DeviceType;
import com.fenvolia.join.service.ServiceNotificationIntercept;
import com.fenvolia.join.sms.Contact;
import com.fenvolia.join.sms.GSMMessageSender;
import com.fenvolia.join.sms.SMSDB;
import com.fenvolia.join.sms.SMSMessageSender;
import com.fenvolia.join.themes.Themes;

import app.backend.BackendClient;
import app.notification.reply.InterceptedNotificationList;
import app.rx.RxExtensionsKt;
import app.rx.RxSchedulers;

import smstracking.SmsSentTracker;

import io.reactivex.Single;

import sms.SmsSender;
import sms.TextSmsSender;

import java.io.File;
import java.io.IOException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;
import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeoutException;

import util.function.Action;
import util.function.Producer;
import util.function.Transformer;

/**
 * Holds only static members and shared static state, so nothing here depends on an instance.
 */
public abstract class DeviceUtil {
    public static final String[] YOUTUBE_SCOPES = new String[]{"https://www.googleapis.com/auth/youtube.upload",
            "https://www.googleapis.com/auth/youtube"};
    /**
     * Permission names a caller can pass as a group, for example to requestMissingPermissions.
     */
    public static final String[] SMS_PERMISSIONS = new String[]{Manifest.permission.READ_CONTACTS,
            Manifest.permission.SEND_SMS,
            Manifest.permission.READ_SMS,
            Manifest.permission.RECEIVE_SMS,
            Manifest.permission.RECEIVE_MMS,
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.CALL_PHONE,
            Manifest.permission.READ_CALL_LOG,
            Manifest.permission.MODIFY_AUDIO_SETTINGS};
    /**
     * Serialises the slow part of loadDevices, so only one thread at a time reads the stored JSON
     * or calls the backend.
     */
    private static final Object DEVICES_LOCK = new Object();
    /**
     * Goes up only when loadDevices fetches from the backend, not when it uses the cache or the
     * stored JSON.
     */
    public static int devicesLoadCount = 0;
    /**
     * Shared by every thread. It holds the full list, including this device, shared devices and
     * group entries, and is null until the first load or after a reset.
     */
    private static DevicesApp cachedDevices = null;
    /**
     * Holds the value returned by Util.copyToClipboard in setSharedText, and stays null until that
     * is first called.
     */
    private static String lastSharedText = null;

    /**
     * Builds a new anonymous codec on each call. encode parses standard-alphabet Base64 into
     * bytes. decode writes URL-safe Base64 ('-' and '_') without '=' padding. For example, the
     * bytes FB FF give 62, 63 and 60 as 6-bit groups: "+/8=" in standard form, but "-_8" from
     * decode.
     */
    public static StringByteCodec getBase64Codec() {
        return new StringByteCodec() {
            @Override
            public byte[] encode(String base64EncodedString) {
                return Base64.decode(base64EncodedString, Base64.DEFAULT);
            }

            @Override
            public String decode(byte[] base64DecodedBytes) {
                return Base64.encodeToString(base64DecodedBytes, Base64.URL_SAFE | Base64.NO_PADDING);
            }
        };
    }

    public static boolean isAutoSendEnabled() {
        return SharedPrefs.getBooleanById(App.getContext(), R.string.pref_autosend_key);
    }

    public static Boolean getSmsSyncFlag() {
        return SharedPrefs.getBooleanById(App.getContext(), R.string.pref_syncsms_key);
    }

    /**
     * Passes false as the default, so the mode stays off until the preference is explicitly set.
     */
    public static boolean isOfflineModeEnabled() {

        return SharedPrefs.getBooleanById(App.getContext(), R.string.pref_offline_mode_key, false);

    }

    /**
     * Returns a raw Set of the device ids the user chose to ignore. getDevicesExcludingSet uses it
     * to drop those devices.
     */
    public static Set getIgnoredDeviceIds() {
        return SharedPrefs.getStringSetById(Join.getInstance(), R.string.pref_ignored_key);
    }

    public static Boolean isLocalNetworkEnabled() {

        return SharedPrefs.getBooleanById(App.getContext(), R.string.pref_local_discoverable_key, false);

    }

    public static Boolean isNotificationMirrorEnabled() {

        return SharedPrefs.getBooleanById(App.getContext(), R.string.pref_notificationmirror_key);

    }

    /**
     * Returns an empty set when SMS support is off. Otherwise it returns the ids of the other
     * devices that report canReceiveSms and are not in the SMS-ignored preference set.
     */
    public static Set getSmsTargetDeviceIds() {
        if (!isSmsFeatureEnabled()) {
            return new HashSet();
        } else {
            SharedPrefs.getStringSetById(Join.getInstance(), R.string.pref_smstarget_key, null);
            Set ignoredIds = SharedPrefs.getStringSetById(Join.getInstance(), R.string.pref_smsignored_key, new HashSet());
            // loadDevices(false, false) drops group entries and shared devices, and
            // getDevicesExcludingMe then removes this device's own id. So only the user's other
            // real devices are tested with canReceiveSms.
            DevicesApp smsDevices = new DevicesApp(Predicates.filterSafe(App.getContext(), getDevicesExcludingMe(false, false), (Transformer<DeviceApp, Boolean>) deviceApp -> deviceApp.canReceiveSms()));
            Set result = new HashSet();

            for (DeviceApp nextSmsDevice : smsDevices) {
                if (!ignoredIds.contains(nextSmsDevice.getDeviceId())) {
                    result.add(nextSmsDevice.getDeviceId());
                }
            }

            return result;
        }
    }

    public static Boolean isMmsEnabled() {

        return SharedPrefs.getBooleanById(App.getContext(), R.string.pref_syncmms_key);

    }

    /**
     * Any exception thrown while reading the preference gives 10, the same value as the read's own
     * default.
     */
    public static Integer getMaxSmsCount() {

        try {
            return SharedPrefs.getIntById(App.getContext(), R.string.pref_maxsms_key, 10);
        } catch (Exception e) {
            return 10;
        }
    }

    /**
     * Returns null when loading throws, since every Throwable is swallowed. Otherwise it returns
     * whatever DevicesApp.get gives for the id. On the main thread with a cold cache, the list is
     * empty.
     */
    public static DeviceApp getDeviceById(String deviceId) {
        DevicesApp devices = null;

        try {
            devices = getDevices();
        } catch (Throwable ignored) {
        }

        if (devices == null) {
            return null;
        } else {
            return devices.get(deviceId);
        }
    }

    /**
     * Subtracts 1000 * 60 * 60 * 24 * 3 = 259,200,000 ms from the current time. The long literals
     * keep the product in long arithmetic.
     */
    public static long getThreeDaysAgoMillis() {

        return (new Date()).getTime() - 1000L * 60L * 60L * 24L * 3L;

    }

    /**
     * Reads the plain key that setMyDeviceId writes. It is null until an id has been stored, and
     * hasDeviceId relies on that.
     */
    public static String getMyDeviceId() {
        return SharedPrefs.getString2(Join.getInstance(), "DEVICE_ID");
    }

    /**
     * Resolves the color attribute from the current theme style, as chosen by getThemeResourceId,
     * and formats it as a string for notifications.
     */
    public static String getThemeColor() {
        return Util.toColorString(UtilResources.getThemeColor(DeviceUtil.getThemeResourceId(), R.attr.color), false);
    }

    /**
     * Keeps only the ids in the collection that match an entry of the full list from getDevices.
     */
    public static ArrayList getDevicesFromCollection(Collection list) {
        return DeviceUtil.filterExistingDevices(list, DeviceUtil.getDevices());
    }

    /**
     * A theme id of 0 means the current theme has no style resource, so the green Join style is
     * used instead.
     */
    public static int getThemeResourceId() {
        int themeId = Themes.getCurrent().getThemeResId();
        return themeId == 0 ? R.style.Theme_Join_Green : themeId;
    }

    /**
     * Copies the ids into an ArrayList first, then keeps each id for which existingDevices.get
     * returns non-null.
     */
    public static ArrayList filterExistingDevices(Collection deviceIds, final DevicesApp existingDevices) {
        ArrayList deviceIdsArray = new ArrayList(deviceIds);
        return Predicates.filterNoContext(deviceIdsArray, (Transformer<String, Boolean>) deviceId -> existingDevices.get(deviceId) != null);
    }

    /**
     * Only a null preference falls back to the account name, and only when defaultToAccount is
     * true. A stored value of any kind is returned as it is.
     */
    public static String getSecretKey(boolean defaultToAccount) {
        String secretKey = SharedPrefs.getStringById(App.getContext(), R.string.pref_secret_key);
        if (secretKey == null && defaultToAccount) {
            secretKey = BackendClient.getAccountName();
        }
        return secretKey;
    }

    /**
     * Falls back to the literal "This Device" when no name has been stored under "DEVICE_NAME".
     */
    public static String getMyDeviceName() {
        String deviceName = SharedPrefs.getString2(Join.getInstance(), "DEVICE_NAME");
        return deviceName == null ? "This Device" : deviceName;
    }

    /**
     * Maps each YouTube scope string to a Scope object; the transformer builds a Scope for every
     * entry.
     */
    public static Scope[] getGoogleScopes() {
        ArrayList activeScopes = Predicates.filterArray(Join.getInstance(), YOUTUBE_SCOPES, (Transformer<String, Scope>) scope -> new Scope(scope));
        return (Scope[]) activeScopes.toArray(new Scope[activeScopes.size()]);
    }

    /**
     * Returns null for a null id, an unknown id, or a failed lookup. Otherwise it returns the name
     * of the matching entry from the full device list.
     */
    public static String getDeviceNameById(String deviceId) {
        if (deviceId == null) {
            return null;
        } else {
            try {
                if (false) {
                    throw (IOException) null;
                }
                DeviceApp device = DeviceUtil.getDeviceById(deviceId);
                if (device != null) {
                    return device.getDeviceName();
                }
            } catch (IOException e1) {
                e1.printStackTrace();
                ActivityLogger.logDevices("Couldn't get device name: " + e1.toString());
            }

            return null;
        }
    }

    /**
     * Expects a non-null result. It shows a toast with the error message only when getSuccess is
     * false.
     */
    public static void showErrorIfFailed(ResponseBase result) {
        if (!result.getSuccess()) {
            Util.showToast(Join.getInstance(), MessageFormat.format(Join.getInstance().getString(R.string.toast_error_message), new Object[]{result.getErrorMessage()}));
        }
    }

    /**
     * Runs loadDevices inside the map on the single from RxSchedulers.singleToken, and replaces a
     * null list with an empty one. loadDevices returns an empty list on the main thread when the
     * cache is cold, so the result depends on where the map runs.
     */
    public static Single getDevicesAsync(boolean loadSelf, boolean showShared) {
        return RxSchedulers.singleToken().map((token) -> {
            DevicesApp devices = DeviceUtil.loadDevices(loadSelf, showShared);
            return devices == null ? new DevicesApp() : devices;
        });
    }

    public static boolean hasDeviceId() {
        return DeviceUtil.getMyDeviceId() != null;
    }

    /**
     * Asks for the widest view: this device, shared devices and group entries are all kept.
     */
    public static DevicesApp getDevices() {
        return DeviceUtil.loadDevices(true, true);
    }

    /**
     * Always false while CaptureStorage.isAndroid13Enabled is false. Otherwise it reads the
     * location preference, which defaults to true.
     */
    public static boolean isLocationSettingEnabled() {
        if (!CaptureStorage.isAndroid13Enabled()) {
            return false;
        } else {
            Context c = Join.getInstance();
            return SharedPrefs.getBoolean2(c, c.getString(R.string.pref_location), true);
        }
    }

    /**
     * Uses double-checked caching. A cache hit returns at once without the lock, the main thread
     * never waits and gets an empty list, and other threads take DEVICES_LOCK and check the cache
     * again before loading. The stored JSON is preferred over a backend call. Only a backend
     * result is sorted, saved and counted.
     */
    public static DevicesApp loadDevices(boolean loadSelf, boolean showShared) {
        DevicesApp cached = getCachedDevices(loadSelf, showShared);
        if (cached != null) {
            return cached;
        } else if (Util.isMainThread()) {
            return new DevicesApp();
        } else {
            synchronized (DEVICES_LOCK) {
                // Checked again under the lock: a thread that waited here may find the cache
                // already filled by the thread that held the lock.
                DevicesApp localDevices = getCachedDevices(loadSelf, showShared);
                if (localDevices != null) {
                    return localDevices;
                } else if (BackendClient.getAccountName() == null) {
                    return new DevicesApp();
                } else {
                    DevicesApp devicesApp;
                    String devicesJson = SharedPrefs.getString2(Join.getInstance(), "devices");
                    // A null string, as left by setDevicesJson(null) in the reset methods, forces
                    // a fresh backend fetch.
                    if (devicesJson == null) {
                        devicesApp = BackendClient.listDevices2();
                        devicesLoadCount++;
                        // Orders the backend list with DeviceApp.compare. The anonymous comparator
                        // just forwards to it.
                        Collections.sort(devicesApp, new Comparator<DeviceApp>() {
                            public int compareDevices(DeviceApp lhs, DeviceApp rhs) {
                                return lhs.compare(rhs);
                            }

                            @Override
                            public int compare(DeviceApp device1, DeviceApp device2) {
                                return compareDevices(device1, device2);
                            }
                        });
                        // saveDevices stores the JSON before the group entries below are added.
                        // The persisted list therefore never holds groups, and they are rebuilt
                        // each time the list is loaded.
                        saveDevices(devicesApp);
                    } else {
                        // Rebuilds the list from the stored JSON without contacting the backend
                        // and without touching devicesLoadCount.
                        devicesApp = new DevicesApp(devicesJson);
                    }

                    // device type 7 is a group
                    boolean allGroups = Predicates.allMatchCollection(Join.getInstance(), (Transformer<DeviceApp, Boolean>) deviceApp1 -> deviceApp1.getDeviceType() == 7, devicesApp);

                    // Loop variables for building one synthetic group entry per device type.
                    DeviceType deviceType;
                    DeviceApp newDevice;
                    // Group entries are added only when at least one entry is not already a group.
                    // For each type that getNonEmptyTypes reports for this list and this device's
                    // entry, a Device of type 7 with id "group." plus the type key is built; a key
                    // k gives "group.k".
                    if (!allGroups) {
                        Iterator iterator = DeviceType.getNonEmptyTypes(devicesApp, devicesApp.get(getMyDeviceId())).iterator();

                        while (iterator.hasNext()) {
                            deviceType = (DeviceType) iterator.next();
                            Device d = new Device();
                            d.setDeviceType(7);
                            d.setDeviceId("group." + deviceType.getKey());
                            newDevice = DeviceAppFactory.get(d);
                            // The factory can return null for a built Device, and such entries are
                            // skipped.
                            if (newDevice != null) {
                                devicesApp.add(newDevice);
                            }
                        }
                    }

                    // The cache gets the full list, including groups. saveDevices already pointed
                    // cachedDevices at this same object, so the group entries added above are
                    // visible through it.
                    cachedDevices = devicesApp;
                    // With loadSelf false, group entries are dropped, and shared devices too when
                    // showShared is false. With loadSelf true, showShared has no effect, and the
                    // returned list is the cached instance itself rather than the result of
                    // cloneDevices.
                    if (!loadSelf) {
                        return new DevicesApp(Predicates.filterSafe(Join.getInstance(), devicesApp, new Transformer<DeviceApp, Boolean>() {
                            public Boolean isVisible(DeviceApp deviceApp) {
                                boolean visible = deviceApp.getDeviceType() != 7;
                                if (!showShared) {
                                    // Non-short-circuit '&' on two booleans; the result is the
                                    // same as with '&&'.
                                    visible = visible & !deviceApp.isShared();
                                }

                                return visible;
                            }

                            @Override
                            public Boolean call(DeviceApp deviceApp) {
                                return isVisible(deviceApp);
                            }
                        }));
                    } else {
                        return devicesApp;
                    }
                }
            }
        }
    }

    public static boolean isOnAllowedNetwork() {
        return DeviceUtil.isAllowedWifiNetwork(true);
    }

    public static String getCustomFolderName() {
        return SharedPrefs.getStringById(App.getContext(), R.string.pref_customfolder_key);
    }

    /**
     * With filterWifi true: if Wi-Fi is required (default true) and there is no Wi-Fi connection,
     * the result is false. If Wi-Fi is not required, the result is true with no whitelist check.
     * Otherwise, and always when filterWifi is false, an empty whitelist allows every network and
     * a non-empty one needs an exact SSID match.
     */
    public static boolean isAllowedWifiNetwork(boolean filterWifi) {
        boolean wifiRequired = SharedPrefs.getBooleanById(Join.getInstance(), R.string.pref_autodownloadwifionly_key, true);
        if (filterWifi) {
            if (wifiRequired && !Util.isConnectedToWifi(Join.getInstance())) {
                return false;
            }

            if (!wifiRequired) {
                return true;
            }
        }

        String wifiWhitelist = SharedPrefs.getStringById(Join.getInstance(), R.string.pref_autodownloadwifiwhitelist_key);
        if (Util.isEmpty(wifiWhitelist)) {
            return true;
        } else {
            String[] split = Util.splitList(wifiWhitelist);
            // Android reports SSIDs wrapped in double quotes. Removing every quote lets a reported
            // "\"Home\"" match the whitelist entry Home. The equals check is case-sensitive.
            String currentSsid = Util.getWifiInfo(Join.getInstance()).getSSID().replace("\"", "");
            String[] allowed = split;
            int length = split.length;

            for (int i = 0; i < length; ++i) {
                String s = allowed[i];
                if (s.equals(currentSsid)) {
                    return true;
                }
            }

            return false;
        }
    }

    /**
     * Uses the custom folder name, or the app folder's name when none is set. With a storage root
     * of /storage/emulated/0 that equals the external storage directory and the folder Join, the
     * absolute path /storage/emulated/0/Join becomes the relative "Join".
     */
    public static String getDownloadPath() {

        String customFolder = getCustomFolderName();
        if (Util.isEmpty(customFolder)) {
            customFolder = UriUtil.getAppFolder(App.getContext()).getName();
        }

        return (new File(UriUtil.getStorageRoot(), customFolder)).getAbsolutePath().replace(Environment.getExternalStorageDirectory() + "/", "");

    }

    /**
     * Returns true when the app is neither licensed nor in trial, and false otherwise, cancelling
     * any earlier trial notification in that case. When true, it returns true even if the
     * notification is not shown this time.
     */
    public static boolean checkTrialNotification() {
        Context context = Join.getInstance();
        String notificationId = context.getString(R.string.id_notification_trialnotification);
        if (LicenseUtils.isLicensedOrTrial(true)) {
            NotificationInfo.cancelNotification(context, notificationId);
            return false;
        } else {
            // Passes 43200 seconds (12 hours) to the preference-backed timer under
            // "trialendedlastnotificationtime", which limits how often the notification appears.
            if (SharedPrefs.isSecondsPassedAndReset(context, "trialendedlastnotificationtime", 43200, false, true)) {
                // The notification opens the main activity in a new task, with the trial section
                // passed as the tab extra.
                Intent popupTrialIntent = new Intent(context, ActivityMain.class);
                popupTrialIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                popupTrialIntent.putExtra("EXTRA_TAB", R.string.title_section_trial);
                newNotificationInfo().setAction(popupTrialIntent).setActionIntentType(NotificationInfo.NotificationInfoActionType.Activity).setTitle(Join.getInstance().getString(R.string.app_trial_title)).setText(Join.getInstance().getString(R.string.mi_app_trialsection)).setId(notificationId).notifyAutomaticType();
            }

            return true;
        }
    }

    /**
     * Adds the file name to a fixed prefix, giving each file its own notification id. Repeated
     * calls for the same file therefore target the same notification.
     */
    public static NotificationInfo getDownloadingFileNotification(String fileName) {
        return DeviceUtil.newNotificationInfo().setId("downlooadingfile" + fileName).setTitle(Join.getInstance().getString(R.string.notification_downloadingfile)).setStatusBarIcon(R.drawable.ic_downloading);
    }

    /**
     * Builds a ProgressDialogTask whose background result is the Boolean from
     * checkTrialNotification. Running the task and delivering the result to resultCallback is up
     * to ProgressDialogTask.
     */
    public static void checkTrialInBackground(Action resultCallback) {
        new ProgressDialogTask(resultCallback) {
            protected Boolean checkTrial(Void... params) {
                return checkTrialNotification();
            }

            @Override
            protected Object doInBackground(Void... objects) {
                return checkTrial(objects);
            }
        };
    }

    /**
     * Returns the stored value only when accountName is null or equals the current account; for
     * any other account it returns null. The stored value is the hash written by
     * setStoredPassword, not the typed password.
     */
    public static String getPasswordForAccount(String accountName) {
        if (accountName != null && !accountName.equals(BackendClient.getAccountName())) {
            return null;
        } else {
            return SharedPrefs.getString2(Join.getInstance(), "passwordafterPDblablabl");
        }
    }

    public static boolean isNotificationListenerRunning() {
        return Util.isServiceRunning(Join.getInstance(), ServiceNotificationIntercept.class);
    }

    public static String getStoredPassword() {
        return getPasswordForAccount(BackendClient.getAccountName());
    }

    public static boolean isSmsFeatureEnabled() {
        return SharedPrefs.getBooleanById(Join.getInstance(), R.string.pref_smssupport_key);
    }

    /**
     * A null id gives the bare action. Otherwise the id is appended directly, so "abc" gives
     * "ACTION_RECEIVED_FILE_RESPONSEabc", letting a receiver listen for one file's response.
     */
    public static String getFileResponseAction(String fileId) {
        return fileId == null ? "ACTION_RECEIVED_FILE_RESPONSE" : "ACTION_RECEIVED_FILE_RESPONSE" + fileId;
    }

    /**
     * Checks whether the package with this fixed id is installed on the device.
     */
    public static boolean isTaskerInstalled() {
        return Util.isAppInstalled(Join.getInstance(), "net.dinglisch.android.taskerm");
    }

    /**
     * Builds "id:name" entries, so id a1 with name Phone gives "a1:Phone". The list comes from
     * getDevicesWithSelf, which always removes this device's own id when it is known. loadSelf
     * false also drops group entries. Any failure shows a long toast and returns an empty array.
     */
    public static String[] getDeviceListItems(boolean loadSelf, Transformer<DeviceApp, Boolean> filter) {
        try {
            DevicesApp devices = DeviceUtil.getDevicesWithSelf(loadSelf);
            ArrayList manageableDevices = Predicates.filterSafe(Join.getInstance(), devices, filter);
            ArrayList deviceList = new ArrayList();
            Iterator i = manageableDevices.iterator();

            while (i.hasNext()) {
                DeviceApp d = (DeviceApp) i.next();
                deviceList.add(d.getDeviceId() + ":" + d.getDeviceName());
            }

            return (String[]) deviceList.toArray(new String[deviceList.size()]);
        } catch (Exception e1) {
            e1.printStackTrace();
            Util.showToastLong(Join.getInstance(), MessageFormat.format(Join.getInstance().getString(R.string.toast_devicesfailedload), new Object[]{e1.toString()}));
            return new String[0];
        }
    }

    public static void showBackgroundLocationDialog(final Activity activity) {

        AndroidUtils.requestBackgroundLocationRx(activity, "", "Join needs your permission to access background location to eventually locate this device from your other devices  and to use local network features even when Join is not open.\n\nJoin will never get your location except when you explicitely ask for it from other devices.");

    }

    /**
     * Formats the current time as underscore-separated, zero-padded fields from year down to
     * second, in the default time zone, for use in file names.
     */
    public static String getTimestampFileName() {

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss");
        return sdf.format(new Date());

    }

    /**
     * Requests only the permissions not yet granted, using request code 241 through the fragment.
     * It returns true only when every permission was already granted before the call, so a true
     * result never depends on the request's outcome. No permissions passed means true with no
     * request.
     */
    public static boolean requestMissingPermissions(Fragment context, String... permissions) {
        ArrayList toRequest = new ArrayList();
        int length = permissions.length;

        for (int i = 0; i < length; ++i) {
            String s = permissions[i];
            if (!Util.hasPermissions(App.getContext(), new String[]{s})) {
                toRequest.add(s);
            }
        }

        boolean allGranted = toRequest.size() == 0;
        if (!allGranted) {
            context.requestPermissions((String[]) toRequest.toArray(new String[toRequest.size()]), 241);
        }

        return allGranted;
    }

    public static Boolean getAutoDownloadFlag() {
        return SharedPrefs.getBooleanById(App.getContext(), R.string.pref_autodownload_key);
    }

    /**
     * Clears the shared-device cache, the stored JSON and the in-memory cache right away, before
     * the Single is built. Both the JSON and cachedDevices must be null for loadDevices to reach
     * the backend. The reload itself runs only when the Single is subscribed.
     */
    public static Single resetDevicesAsync() {
        UtilSharedDevices.resetSharedDevicesCache();
        setDevicesJson(null);
        cachedDevices = null;
        return RxExtensionsKt.fromCallableOnBackground(() -> {
            try {
                if (false) {
                    throw (IOException) null;
                }
                return getDevices();
            } catch (IOException e) {
                e.printStackTrace();
                throw new RuntimeException(e);
            }
        });
    }

    public static int getDeviceIconResId(DeviceApp device) {
        return device.getIconResId();
    }

    /**
     * Does the same resets as resetDevicesAsync, then loads the full list through
     * RxSchedulers.runOnIo. A non-null callback is posted through MainThreadPoster with the
     * result.
     */
    public static void resetDevicesInBackground(final Action<DevicesApp> devicesCallback) {
        UtilSharedDevices.resetSharedDevicesCache();
        setDevicesJson(null);
        cachedDevices = null;
        RxSchedulers.runOnIo(() -> {
            try {
                if (false) {
                    throw (IOException) null;
                }
                DevicesApp devices = getDevices();
                if (devicesCallback != null) {
                    new MainThreadPoster().post(() -> {
                        devicesCallback.run(devices);
                    });
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        });
    }

    /**
     * Returns null when nothing is cached, which tells loadDevices to load. Otherwise it works on
     * the result of cloneDevices rather than the cache instance. It applies the same group and
     * shared filtering as loadDevices.
     */
    public static DevicesApp getCachedDevices(boolean loadSelf, final boolean showShared) {
        DevicesApp cachedDevicesClone;
        DevicesApp currentCachedDevices = cachedDevices;
        if (currentCachedDevices != null) {
            cachedDevicesClone = currentCachedDevices.cloneDevices();
            if (!loadSelf) {
                return new DevicesApp(Predicates.filterSafe(Join.getInstance(), cachedDevicesClone, new Transformer<DeviceApp, Boolean>() {
                    public Boolean isVisible(DeviceApp deviceApp) {
                        boolean visible = deviceApp.getDeviceType() != 7;
                        if (!showShared) {
                            visible = visible & !deviceApp.isShared();
                        }

                        return visible;
                    }

                    @Override
                    public Boolean call(DeviceApp deviceApp) {
                        return isVisible(deviceApp);
                    }
                }));
            } else {
                return cachedDevicesClone;
            }
        } else {
            return null;
        }
    }

    /**
     * Clears the stored JSON and the in-memory list, but unlike the reset methods it leaves the
     * shared-device cache alone. It returns a new empty list rather than reloading.
     */
    public static DevicesApp clearDevicesCache() {
        setDevicesJson(null);
        cachedDevices = null;
        return new DevicesApp();
    }

    public static String getLastSharedText() {
        return lastSharedText;
    }

    /**
     * Does nothing below API 19. When the notification listener is running, the work runs on a new
     * thread. If the listener is not running and an activity is given, a dialog offers the
     * notification listener settings screen.
     */
    public static void sendPendingNotifications(final Activity activity, final List packages) {
        if (!AndroidVersion.isBefore(19)) {
            if (DeviceUtil.isNotificationListenerRunning()) {
                Thread t = new Thread() {
                    public void run() {
                        // checkTrialNotification returns true when neither a license nor a trial
                        // is active. In that case only a toast is shown and nothing is sent.
                        if (DeviceUtil.checkTrialNotification()) {
                            Util.showToast(activity, activity.getString(R.string.app_trial_running_out));
                        } else {
                            InterceptedNotificationList notifications = ServiceNotificationIntercept.getInterceptedNotifications();
                            if (notifications != null && notifications.size() != 0) {
                                ProgressHelper progressDialog = null;
                                if (activity != null) {
                                    // The progress dialog needs an activity, so with a null
                                    // activity the send runs without one.
                                    progressDialog = ProgressHelper.showProgress(activity, Join.getInstance().getString(R.string.dialogtitle_pleasewait), MessageFormat.format(Join.getInstance().getString(R.string.text_notificationsending), notifications.size()));
                                }

                                try {
                                    ActivityLogger.logNotificationSend("Checking " + notifications.size() + " notifications to see which are eligible to send");
                                    // The packages list is handed to dismissNotifications. A null
                                    // response, a failed response, or a non-null message each ends
                                    // with a toast.
                                    ResponseBase response = notifications.dismissNotifications(packages);
                                    if (response == null) {
                                        Util.showToast(Join.getInstance(), Join.getInstance().getString(R.string.text_nonothingresponse));
                                        return;
                                    }

                                    String message = response.getErrorMessage();
                                    if (!response.getSuccess()) {
                                        Util.showToast(Join.getInstance(), MessageFormat.format(Join.getInstance().getString(R.string.toast_notificationreplyfailed), message));
                                        return;
                                    }

                                    if (message != null) {
                                        Util.showToast(Join.getInstance(), message);
                                        return;
                                    }
                                } catch (IOException e1) {
                                    e1.printStackTrace();
                                    Util.showToast(Join.getInstance(), MessageFormat.format(Join.getInstance().getString(R.string.toast_notificationreplyfailed), e1.toString()));
                                } finally {
                                    if (progressDialog != null) {
                                        progressDialog.dismiss();
                                    }

                                }
                            } else {
                                Util.showToast(Join.getInstance(), Join.getInstance().getString(R.string.text_noeligblenotifications));
                            }
                        }
                    }
                };
                t.start();
            } else if (activity != null) {
                MessageDialogs.showMessage(activity, Join.getInstance().getString(R.string.mi_pending_notifications), Join.getInstance().getString(R.string.app_notificationlistener), new Runnable() {
                    @Override
                    public void run() {
                        activity.startActivity(new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS"));
                    }
                });
            }
        }
    }

    public static String getPushToken() {
        return SharedPrefs.getStringById(App.getContext(), R.string.pref_pushtoken_key);
    }

    /**
     * Does nothing unless the body is non-empty and at least one of deviceId or contactName is
     * non-empty. A successful send is recorded against deviceId.
     */
    public static void sendSmsFromPush(Push push, String deviceId, String body, String contactName) {
        if ((!Util.isEmpty(deviceId) || !Util.isEmpty(contactName)) && !Util.isEmpty(body)) {
            GSMMessageSender messenger = new SMSMessageSender();
            Producer numberFinder = null;
            // Runs only when there is no deviceId, so the number has to come from the contact
            // list.
            if (Util.isEmpty(deviceId) && Util.isNotEmpty(contactName)) {
                String senderNumber = null;
                String lastContactName = contactName;
                Iterator<Contact> iterator = SMSDB.getContacts(true).iterator();

                while (iterator.hasNext()) {
                    Contact aContact = iterator.next();
                    String name = aContact.getName();
                    // Case-insensitive substring match with no break, so the last matching contact
                    // wins. With the query "ant", both "Plant Shop" and "Ant Control" match, and
                    // whichever comes later in iteration order supplies the number and the full
                    // name.
                    if (!Util.isEmpty(name) && name.toLowerCase().contains(contactName.toLowerCase())) {
                        senderNumber = aContact.getNumber();
                        lastContactName = aContact.getName();
                    }
                }

                // Copied into a final local so the anonymous Producer can capture it. If nothing
                // matched, it returns null and contactName stays as given.
                final String finalSenderNumber = senderNumber;
                numberFinder = new Producer() {
                    @Override
                    public String call() {
                        return finalSenderNumber;
                    }
                };
                contactName = lastContactName;
            }

            SmsSender smsSender = new TextSmsSender(deviceId, body, contactName, numberFinder);
            // A null id from getSimSubscriptionId is passed on when no SIM has been picked.
            smsSender.setSimSubscriptionId(getSimSubscriptionId());
            if (messenger.send(smsSender, push).success) {
                SmsSentTracker.recordSent(App.getContext(), deviceId);
            }

        }
    }

    public static String getPushSenderId() {
        return SharedPrefs.getStringById(App.getContext(), R.string.pref_sendpushsender_key);
    }

    /**
     * A null argument leaves the stored flag unchanged, rather than overwriting it.
     */
    public static void setGoogleDriveLocalAuth(Boolean authorized) {
        if (authorized == null) {
            return;
        }

        SharedPrefs.setBoolean(Join.getInstance(), "AUTHGOOGLEDRIVELOCAL", authorized);
    }

    /**
     * -11111 is the default handed to the read, so an unset preference comes back as that marker
     * and maps to null.
     */
    public static Integer getSimSubscriptionId() {
        int ret = SharedPrefs.getIntById(App.getContext(), R.string.pref_smssimpickid_key, -11111);
        if (ret == -11111) {
            return null;
        }

        return ret;
    }

    /**
     * Like setGoogleDriveLocalAuth, a null argument leaves the stored flag unchanged.
     */
    public static void setGoogleDriveServerAuth(Boolean authorized) {
        if (authorized == null) {
            return;
        }

        SharedPrefs.setBoolean(Join.getInstance(), "authgoogledriveserveraa", authorized);
    }


    /**
     * Lookup failures are logged and treated like a missing device, falling back to the name from
     * AppSettings.
     */
    public static String getMyDeviceNameOrDefault() {
        Device mydevice = null;
        try {
            mydevice = getMyDevice();
        } catch (Exception ignored) {
            ActivityLogger.logDevices("Couldn't get my device name. Using default.");
        }

        if (mydevice == null) {
            return AppSettings.getCurrentDeviceName();
        } else {
            return mydevice.getDeviceName();
        }
    }

    /**
     * Null text is ignored. When a command prefix is set, the text is also sent to automation apps
     * as prefix, "=:=", then text, so the prefix clip and the text hi give "clip=:=hi".
     */
    public static void setSharedText(final String text, boolean showText) {
        if (text != null) {

            String clipboardPrefix = AppSettings.getSettingClipboardChangedCommandPrefix2();
            if (Util.isNotEmpty(clipboardPrefix)) {
                Command.sendCommandToAutoApps(App.getContext(), clipboardPrefix + "=:=" + text);
            }

            Context c = Join.getInstance();
            // lastSharedText takes the value Util.copyToClipboard returns, not necessarily the
            // text argument itself.
            lastSharedText = Util.copyToClipboard(c, text);
            if (showText) {
                Util.showToast(c, MessageFormat.format(Join.getInstance().getString(R.string.toast_textshort), text));
            }
        }
    }

    public static Device getMyDevice() {
        return getDeviceById(DeviceUtil.getMyDeviceId());
    }

    public static void setLocationSettingEnabled(boolean enabled) {
        Context c = Join.getInstance();
        SharedPrefs.setBoolean(c, c.getString(R.string.pref_location), enabled);
    }

    /**
     * Below API 20, a plain send action button with a Service intent is added. From API 20 on, an
     * inline reply is used instead, with quick choices split from the send-button text preference.
     */
    public static void addNotificationAction(NotificationInfo ni, Intent pi) {
        if (AndroidVersion.isBefore(20)) {
            ni.setAction1Label(Join.getInstance().getString(R.string.notification_send)).setAction1(pi).setAction1IntentType(NotificationInfo.NotificationInfoActionType.Service).setAction1Icon(R.drawable.ic_notification_dismiss);
        } else {
            String choices = getTextReplyChoices();
            String[] choicesArray = Util.splitList(choices);
            ni.setReplyLabel(Join.getInstance().getString(R.string.notification_send)).setReplyAction(pi).setReplyChoices(choicesArray);
        }

    }

    /**
     * loadDevices(true, false) returns the full list, and showShared has no effect when loadSelf
     * is true. So groups, shared devices and this device stay, and only ids in the ignored set are
     * removed.
     */
    public static DevicesApp getDevicesExcludingSet() {
        DevicesApp allDevices = loadDevices(true, false);
        final Set ignoredIds = getIgnoredDeviceIds();
        return new DevicesApp(Predicates.filterSafe(Join.getInstance(), allDevices, new Transformer<DeviceApp, Boolean>() {
            public Boolean isNotIgnored(DeviceApp deviceApp) {
                return !ignoredIds.contains(deviceApp.getDeviceId());
            }

            @Override
            public Boolean call(DeviceApp deviceApp) {
                return isNotIgnored(deviceApp);
            }
        }));
    }

    public static void setMyDeviceId(String id) {
        SharedPrefs.setString(Join.getInstance(), "DEVICE_ID", id);
    }

    /**
     * Shows one checkbox per shared-device permission, pre-checked when its flag is set in base.
     * It returns the OR of the chosen flags: ticking 1 and 4 gives 5. No selection, a timeout or
     * an execution error all give 0.
     */
    public static long askForPermissions(Activity c, String deviceName, long base) {
        String title = MessageFormat.format(c.getString(R.string.dialog_share_title), deviceName);
        Collection<UtilSharedDevices.Permission> permissions = UtilSharedDevices.getPermissions();
        ArrayList items = new ArrayList();
        for (UtilSharedDevices.Permission next : permissions) {
            long flag = next.getFlag();
            items.add(new ChoiceItem(Long.toString(flag), next.getDescription(), Util.hasFlag(base, flag)));
        }

        MultiChoiceDialog dialog = new MultiChoiceDialog(c, title, items);

        try {
            ArrayList selected = dialog.loadItems(c);
            if (selected == null || selected.size() == 0) {
                return 0;
            }

            long flag = 0;
            Iterator iterator = selected.iterator();

            while (iterator.hasNext()) {
                ChoiceItem item = (ChoiceItem) iterator.next();
                // Each item id is the decimal string of its flag, made with Long.toString above,
                // so parsing it back restores the exact bit value.
                flag |= Long.parseLong(item.getId());
            }
            return flag;
        } catch (TimeoutException e) {
            e.printStackTrace();
            return 0;
        } catch (ExecutionException e) {
            e.printStackTrace();
            Util.showException(c, e);
            return 0;
        }
    }

    /**
     * Every notification built here starts with the app icon, the theme color and the app name as
     * title; later setters can override them.
     */
    public static NotificationInfo newNotificationInfo() {
        return applyDefaultStyle(new NotificationInfo(Join.getInstance()));
    }

    public static void setMyDeviceName(String name) {
        SharedPrefs.setString(Join.getInstance(), "DEVICE_NAME", name);
    }

    /**
     * Requires API 19 or later and is false on TV devices.
     */
    public static boolean isNotificationListenerSupported() {
        return AndroidVersion.isAtLeast(19) && !Util.isTv();
    }

    /**
     * Tapping opens this app's details settings screen. The id and title derive from the name, so
     * "Camera" gives the id "Camerapermission" and the title "Camera Permission".
     */
    public static NotificationInfo getPermissionNotification(String permissionName, String message) {
        Intent intent = new Intent();
        intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
        Uri uri = Uri.fromParts("package", Join.getInstance().getPackageName(), null);
        intent.setData(uri);
        return DeviceUtil.newNotificationInfo().setText(message).setTitle(permissionName + " Permission").setAction(intent).setActionIntentType(NotificationInfo.NotificationInfoActionType.Activity).setDismissOnTouch(true).setId(permissionName + "permission");
    }

    /**
     * The password is hashed with the current account name before it is stored. A null password
     * stores null and clears it, so getPasswordForAccount then returns null.
     */
    public static void setStoredPassword(String password) throws NoSuchAlgorithmException, InvalidKeySpecException {
        if (password != null) {
            password = Util.hashPassword(password, BackendClient.getAccountName());
        }

        SharedPrefs.setString(Join.getInstance(), "passwordafterPDblablabl", password);
    }

    public static NotificationInfo applyDefaultStyle(NotificationInfo notificationInfo) {
        return notificationInfo.setStatusBarIcon(R.drawable.ic_stat_join).setColor(getThemeColor()).setTitle(Join.getInstance().getString(R.string.app_name));
    }

    public static Boolean getAutoSyncFlag() {
        return SharedPrefs.getBooleanById(App.getContext(), R.string.pref_autosync_key, true);
    }

    public static void setPushToken(String key) {
        SharedPrefs.setStringById(App.getContext(), R.string.pref_pushtoken_key, key);
    }

    /**
     * Has an effect only on TV devices. The position is parsed from the preference as an enum,
     * with Bottom used when parsing gives null. Its x offset is passed through setAction as a
     * string.
     */
    public static void showToast(String title, String text, Bitmap bitmap) {
        if (Util.isTv()) {
            String positionString = SharedPrefs.getStringById(Join.getInstance(), R.string.pref_toasttleposition_key);
            GCMNotificationDevice.ToastPosition position = (GCMNotificationDevice.ToastPosition) Util.parseEnum(positionString, GCMNotificationDevice.ToastPosition.class);
            if (position == null) {
                position = GCMNotificationDevice.ToastPosition.Bottom;
            }

            (new ToastViews.ToastBuilder()).setAction(Integer.toString(position.getxOffset())).setSubtitle("30").setGravity(position.getGravity()).setText(title + "\n" + text).setBitmap(bitmap).setHtml(Boolean.TRUE).show();
        }

    }

    public static Uri getDefaultSoundUri() {
        return getSoundUri(null);
    }

    public static void setPushSenderId(String key) {
        SharedPrefs.setStringById(App.getContext(), R.string.pref_sendpushsender_key, key);
    }

    /**
     * On any failure the error is logged and the input is returned unchanged, so callers can't
     * tell from the result whether decryption happened.
     */
    public static String decryptSafely(String text, String encryptionPW) {
        try {
            return Util.decrypt(text, encryptionPW);
        } catch (Exception e) {
            e.printStackTrace();
            ActivityLogger.logEncryption("Error decrypting: " + e.toString());
            return text;
        }
    }

    /**
     * A negative id means no sound and returns null. A null or non-negative id uses the user's
     * chosen sound, or the platform default when none is set.
     */
    public static Uri getSoundUri(Integer id) {
        if (id != null && id < 0) {
            return null;
        } else {
            Uri soundUri = getSoundUriSetting();
            return soundUri != null ? soundUri : NotificationInfo.getDefaultSound();
        }
    }

    public static NotificationInfo setDefaultSound(NotificationInfo notificationInfo) {
        return setSoundFromPush(notificationInfo, null);
    }

    /**
     * Like decryptSafely, any failure returns the original array unchanged.
     */
    public static String[] decryptArray(String[] strings, String encryptionPassword) {
        try {
            return Util.decryptAll(strings, encryptionPassword);
        } catch (Exception e) {
            e.printStackTrace();
            ActivityLogger.logEncryption("Error decrypting: " + e.toString());
            return strings;
        }
    }

    public static Boolean getNotificationFlag() {
        return SharedPrefs.getBooleanById(App.getContext(), R.string.pref_notification_key, true);
    }

    public static NotificationInfo setSoundFromPush(NotificationInfo n, Push push) {
        return setSoundForPush(n, null, push);
    }

    /**
     * Decrypts with the stored hash only for the current account (or a null account name). For
     * another account the password passed on is null.
     */
    public static String decryptWithStoredPassword(String string, String accountName) {
        return decryptSafely(string, getPasswordForAccount(accountName));
    }

    public static Intent getSmsIntent() {
        return getSmsIntentForNumber(null);
    }

    /**
     * A non-empty sound named in the push wins. Otherwise the id rule of getSoundUri decides, so a
     * null push with a negative id sets a null sound.
     */
    public static NotificationInfo setSoundForPush(NotificationInfo n, Integer id, Push push) {
        if (push != null) {
            String sound = push.getSound();
            if (Util.isNotEmpty(sound)) {
                return n.setSound(sound);
            }
        }

        return n.setSound(getSoundUri(id));
    }

    public static String[] decryptArrayWithStoredPassword(String[] strings, String accountName) {
        return decryptArray(strings, getPasswordForAccount(accountName));
    }

    /**
     * Opens the main activity on its SMS tab. NEW_TASK with CLEAR_TASK replaces any existing task,
     * and the number extra is added only when it is non-null.
     */
    public static Intent getSmsIntentForNumber(String number) {
        Context c = Join.getInstance();
        Intent intent = new Intent(c, ActivityMain.class);
        intent.setAction("com.fenvolia.join.action.SMS");
        intent.putExtra("EXTRA_TAB", c.getString(R.string.mi_sms));
        if (number != null) {
            intent.putExtra("EXTRA_NUMBER", number);
        }

        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        return intent;
    }

    public static void setNotificationFlag(Boolean flag) {
        SharedPrefs.setBooleanById(App.getContext(), R.string.pref_notification_key, flag);
    }

    public static String decryptWithDefaultPassword(String text) {
        return decryptWithStoredPassword(text, BackendClient.getAccountName());
    }

    public static Single getDevicesInBackground() {
        return DeviceUtil.loadDevicesInBackground(true);
    }

    public static void setSoundUriSetting(String soundUri) {
        SharedPrefs.setStringById(App.getContext(), R.string.key_notificationsound, soundUri);
    }

    public static String[] decryptArrayWithDefaultPassword(String[] items) {
        return decryptArrayWithStoredPassword(items, BackendClient.getAccountName());
    }

    /**
     * Loads through getDevicesWithSelf inside RxSchedulers.fromCallable and delivers the result on
     * the main scheduler. An IOException is logged and becomes an empty list.
     */
    public static Single loadDevicesInBackground(final boolean showSelf) {
        return RxSchedulers.fromCallable(() -> {
            try {
                if (false) {
                    throw (IOException) null;
                }
                return getDevicesWithSelf(showSelf);
            } catch (IOException e) {
                e.printStackTrace();
                ActivityLogger.logDevices("Couldn't get devices: " + e.toString());
                return new DevicesApp();
            }
        }).observeOn(RxSchedulers.mainScheduler());
    }

    public static void applyTheme(Context context) {
        context.setTheme(DeviceUtil.getThemeResourceId());
    }

    public static void disconnectClient(GoogleApiClient client) {
        if (client != null && client.isConnected()) {
            client.disconnect();
        }

    }

    /**
     * Maps the devices left after dropping groups, shared devices and this device to their ids.
     */
    public static ArrayList getDeviceIds() {
        ArrayList devices = getDevicesExcludingMe(false, false);
        return Predicates.filterList(Join.getInstance(), devices, (Transformer<Device, String>) device -> device.getDeviceId());
    }

    public static void setSecretKey(String key) {
        SharedPrefs.setStringById(App.getContext(), R.string.pref_secret_key, key);
    }

    /**
     * Returns true for an unknown id. For a known device it returns false when either of its two
     * kind checks holds or its type is 14, and true otherwise.
     */
    public static boolean isRegularDevice(String deviceId) {
        try {
            if (false) {
                throw (IOException) null;
            }
            Device device = getDeviceById(deviceId);
            return device == null || !device.isIFTTT() && !device.isIP() && device.getDeviceType() != 14;
        } catch (IOException e) {
            return true;
        }
    }

    /**
     * Goes through getDevicesWithSelf(true), so groups and shared devices are kept but this
     * device's own entry is removed when its id is known.
     */
    public static DevicesApp getAllDevices() {
        return DeviceUtil.getDevicesWithSelf(true);
    }

    /**
     * Clears the device id, the account name and the stored JSON, but not cachedDevices, so an
     * already filled in-memory list is still served afterwards.
     */
    public static void resetDeviceSettings() {
        DeviceUtil.setMyDeviceId(null);
        BackendClient.setAccountName(null);
        DeviceUtil.setDevicesJson(null);
    }

    public static void setSmsFeatureEnabled(boolean enabled) {
        SharedPrefs.setBooleanById(Join.getInstance(), R.string.pref_smssupport_key, enabled);
    }

    public static DevicesApp getDevicesWithSelf(boolean loadSelf) {
        return DeviceUtil.getDevicesExcludingMe(loadSelf, true);
    }

    /**
     * Writes the Gson JSON that loadDevices reads back next time, and makes the same object the
     * in-memory cache.
     */
    public static void saveDevices(DevicesApp devices) {
        setDevicesJson(JsonUtils.getGson().toJson(devices));
        cachedDevices = devices;
    }

    /**
     * Like decryptSafely, any failure is logged and the plaintext is returned as it is.
     */
    public static String encryptSafely(String text, String encryptionPW) {
        try {
            return Util.encrypt(text, encryptionPW);
        } catch (Exception e) {
            e.printStackTrace();
            ActivityLogger.logEncryption("Error encrypting: " + e.toString());
            return text;
        }
    }

    /**
     * Works on the result of cloneDevices, so removing this device's entry does not touch the list
     * that loadDevices returned. That matters because loadDevices can return the cached instance
     * itself. The removed entry is the one matching a Device carrying only this id.
     */
    public static DevicesApp getDevicesExcludingMe(boolean loadSelf, boolean showShared) {
        DevicesApp devicesOriginal = loadDevices(loadSelf, showShared);
        DevicesApp devices = devicesOriginal.cloneDevices();
        String myDeviceId = DeviceUtil.getMyDeviceId();
        if (myDeviceId != null) {
            devices.remove(new Device().setDeviceId(myDeviceId));
        }

        return devices;
    }

    /**
     * Storing null makes the next cold loadDevices call fetch from the backend.
     */
    public static void setDevicesJson(String devicesJson) {
        SharedPrefs.setString(Join.getInstance(), "devices", devicesJson);
    }

    /**
     * Null or empty input is returned as it is. Otherwise the encrypted strings come back as a
     * fixed-size list from Arrays.asList.
     */
    public static List encryptList(List items, String encryptionPassword) {
        if (items != null && items.size() != 0) {
            String[] strings = new String[items.size()];
            strings = (String[]) items.toArray(strings);
            strings = encryptArray(strings, encryptionPassword);
            return Arrays.asList(strings);
        } else {
            return items;
        }
    }

    public static ProgressHelper createProgressDialog(Activity c) {
        return ProgressHelper.showProgressCancellable(c, Join.getInstance().getString(R.string.dialogtitle_pleasewait), Join.getInstance().getString(R.string.dialog_loadingdevices), true);
    }

    /**
     * Any failure is logged and the input array is returned unchanged.
     */
    public static String[] encryptArray(String[] strings, String encryptionPassword) {
        try {
            return Util.encryptAll(strings, encryptionPassword);
        } catch (Exception e) {
            e.printStackTrace();
            ActivityLogger.logEncryption("Error encrypting: " + e.toString());
            return strings;
        }
    }

    /**
     * An unset preference gives null, which makes getSoundUri fall back to the platform default
     * sound.
     */
    public static Uri getSoundUriSetting() {
        String soundUri = SharedPrefs.getStringById(App.getContext(), R.string.key_notificationsound);
        return soundUri == null ? null : Uri.parse(soundUri);
    }

    public static String encryptWithStoredPassword(String string, String accountName) {
        return encryptSafely(string, getPasswordForAccount(accountName));
    }

    public static String getTextReplyChoices() {
        return SharedPrefs.getStringById(App.getContext(), R.string.pref_sendbuttontext_key);
    }

    public static String[] encryptArrayWithStoredPassword(String[] strings, String accountName) {
        return encryptArray(strings, getPasswordForAccount(accountName));
    }

    /**
     * A random UUID with its four dashes removed, leaving 32 hex characters.
     */
    public static String generateRandomId() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    public static String encryptWithDefaultPassword(String string) {
        return encryptWithStoredPassword(string, BackendClient.getAccountName());
    }

    public static Boolean getAutoCommandFlag() {
        return SharedPrefs.getBooleanById(App.getContext(), R.string.pref_autocommands_key);
    }

    public static String[] encryptArrayWithDefaultPassword(String[] items) {
        return encryptArrayWithStoredPassword(items, BackendClient.getAccountName());
    }

    /**
     * Always requests the app-folder and per-file Drive scopes. Read-only contacts is added only
     * when includeContacts is true, so the result has two or three Scope objects.
     */
    public static Scope[] getDriveScopes(boolean includeContacts) {
        // Build up a list of scopes.
        ArrayList<String> scopes = new ArrayList<>();

        //Add the AppFolder scope for Android Drive Api
        scopes.add("https://www.googleapis.com/auth/drive.appfolder");

        scopes.add("https://www.googleapis.com/auth/drive.file");

        if (includeContacts) {
            scopes.add("https://www.googleapis.com/auth/contacts.readonly");
        }

        // Turns each scope string into a Scope through its constructor before the list is copied
        // into an array.
        List<Scope> scopes2 = Predicates.filterCollectionSafe(scopes, (Transformer<String, Scope>) Scope::new);
        return scopes2.toArray(new Scope[0]);
    }




}
