/*
 * Holds the app's persisted settings as static preference delegates, plus helpers that act on
 * them. The settings cover notifications, the local network server, cloud backup and integration
 * prompts. Each delegate is built once in the static initializer. Each is read or written through
 * a getter or setter that passes the KProperty at the matching slot of properties. The other
 * helpers combine these settings with account, permission and device state: looking up and
 * invalidating auth tokens, checking and requesting file-serving permission, listing other
 * local-network devices, copying APKs to the cache, and counting integration click flags.
 */
package com.fenvolia.join;

import kotlin.Unit;

import kotlin.collections.CollectionsKt;

import kotlin.io.ConstantsKt;
import kotlin.io.FilesKt;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.Settings;

import app.backend.BackendClient;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.MutablePropertyReference0Impl;
import kotlin.jvm.internal.PropertyReference0Impl;
import kotlin.jvm.internal.Reflection;

import com.google.android.gms.auth.GoogleAuthException;
import com.fenvolia.common.App;
import com.fenvolia.common.AndroidUtils;
import com.fenvolia.common.AuthUtil;
import com.fenvolia.common.BooleanPrefDelegate;
import com.fenvolia.common.EnumPrefDelegate;
import com.fenvolia.common.GenericActionRequestPermissions;
import com.fenvolia.common.IntPreference;
import com.fenvolia.common.StringPreference;
import com.fenvolia.common.UriUtil;
import com.fenvolia.common.Util;
import com.fenvolia.common8.AndroidVersion;
import com.fenvolia.join.device.DeviceApp;
import com.fenvolia.join.util.DeviceUtil;
import com.fenvolia.join.util.Join;

import kotlin.reflect.KProperty;

import devicename.DeviceNameConfig;

import integrations.IntegrationsSummary;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.text.StringsKt;

// Preferences and helpers for local network, notifications and integrations.
public abstract class AppSettings {

    /**
     * Debug switch, always off.
     */
    public static final boolean DEBUG = false;

    /**
     * Check if the app is connected to a local network (Wi-Fi or an enabled hotspot)
     * @param $this$isConnectedToLocalNetwork Context being used
     */
    public static final boolean isConnectedToLocalNetwork(Context $this$isConnectedToLocalNetwork) {
        // A null context fails this check with an exception.
        Intrinsics.checkNotNullParameter($this$isConnectedToLocalNetwork, "<this>");
        // Either condition is enough, and the hotspot state is only queried when Wi-Fi is not
        // connected.
        return Util.isConnectedToWifi($this$isConnectedToLocalNetwork) || AndroidUtils.isHotspotEnabled(AndroidUtils.wifiManager($this$isConnectedToLocalNetwork));
    }

    private static final BooleanPrefDelegate showNotificationButtons;
    private static final BooleanPrefDelegate sendMediaNotifications;
    private static final BooleanPrefDelegate openLinksAutomatically;
    private static final BooleanPrefDelegate isLocalNetworkEnabled;
    private static final IntPreference localNetworkPort;
    private static final IntPreference localNetworkHttpsPort;
    private static final IntPreference localNetworkWebSocketPort;
    private static final BooleanPrefDelegate allowUnauthenticatedLocalNetworkFiles;
    private static final StringPreference pushSound;
    private static final StringPreference notificationDebugPackage;
    private static final BooleanPrefDelegate automaticCloudBackup;
    private static final BooleanPrefDelegate hasUserClickedIFTTT;
    private static final BooleanPrefDelegate hasUserClickedNodeRed;
    private static final BooleanPrefDelegate hasUserClickedDesktopApp;
    private static final BooleanPrefDelegate hasUserClickedWebApp;
    private static final BooleanPrefDelegate hasUserClickedMQTT;
    private static final StringPreference settingClipboardChangedCommandPrefix;
    private static final EnumPrefDelegate notificationSyncMinImportance;
    /**
     * These property references are passed to every getValue and setValue call below, and each
     * accessor uses its own field's slot. For example, 11 is for hasUserClickedIFTTT and 17 is for
     * notificationSyncMinImportance.
     */
    static final KProperty[] properties;

    /**
     * Initialize a set of preferences and properties with an initial value
     */
    static {
        // This array is built before any delegate field is assigned. Its order fixes the indices
        // used by the accessors, so inserting or reordering an entry shifts every later index.
        properties = new KProperty[] {
                Reflection.mutableProperty0(new MutablePropertyReference0Impl(AppSettings.class, "showNotificationButtons", "getShowNotificationButtons()Z", 1)),
                Reflection.mutableProperty0(new MutablePropertyReference0Impl(AppSettings.class, "sendMediaNotifications", "getSendMediaNotifications()Z", 1)),
                Reflection.property0(new PropertyReference0Impl(AppSettings.class, "openLinksAutomatically", "getOpenLinksAutomatically()Z", 1)),
                Reflection.property0(new PropertyReference0Impl(AppSettings.class, "isLocalNetworkEnabled", "isLocalNetworkEnabled()Z", 1)),
                Reflection.property0(new PropertyReference0Impl(AppSettings.class, "localNetworkPort", "getLocalNetworkPort()I", 1)),
                Reflection.property0(new PropertyReference0Impl(AppSettings.class, "localNetworkHttpsPort", "getLocalNetworkHttpsPort()I", 1)),
                Reflection.property0(new PropertyReference0Impl(AppSettings.class, "localNetworkWebSocketPort", "getLocalNetworkWebSocketPort()I", 1)),
                Reflection.property0(new PropertyReference0Impl(AppSettings.class, "allowUnauthenticatedLocalNetworkFiles",
                        "getAllowUnauthenticatedLocalNetworkFiles()Z", 1)),
                Reflection.property0(new PropertyReference0Impl(AppSettings.class, "pushSound", "getPushSound()Ljava/lang/String;", 1)),
                Reflection.property0(new PropertyReference0Impl(AppSettings.class, "notificationDebugPackage", "getNotificationDebugPackage()Ljava/lang/String;",
                        1)),
                Reflection.property0(new PropertyReference0Impl(AppSettings.class, "automaticCloudBackup", "getAutomaticCloudBackup()Z", 1)),
                Reflection.property0(new PropertyReference0Impl(AppSettings.class, "hasUserClickedIFTTT", "getHasUserClickedIFTTT()Z", 1)),
                Reflection.property0(new PropertyReference0Impl(AppSettings.class, "hasUserClickedNodeRed", "getHasUserClickedNodeRed()Z", 1)),
                Reflection.property0(new PropertyReference0Impl(AppSettings.class, "hasUserClickedDesktopApp", "getHasUserClickedDesktopApp()Z", 1)),
                Reflection.property0(new PropertyReference0Impl(AppSettings.class, "hasUserClickedWebApp", "getHasUserClickedWebApp()Z", 1)),
                Reflection.property0(new PropertyReference0Impl(AppSettings.class, "hasUserClickedMQTT", "getHasUserClickedMQTT()Z", 1)),
                Reflection.mutableProperty0(new MutablePropertyReference0Impl(AppSettings.class, "settingClipboardChangedCommandPrefix",
                        "getSettingClipboardChangedCommandPrefix()Ljava/lang/String;", 1)),
                Reflection.property0(new PropertyReference0Impl(AppSettings.class, "notificationSyncMinImportance",
                        "getNotificationSyncMinImportance()Lcom/fenvolia/join/NotificationSyncMinImportance;", 1))
        };

        // Loading the class reads string resources through App.getContext(), so it needs a usable
        // context at that moment. A null string fails the check and aborts class initialisation.
        String stringRes = App.getContext().getString(2131756047);
        Intrinsics.checkNotNullExpressionValue(stringRes, "getString(...)");
        showNotificationButtons = new BooleanPrefDelegate(true, null, stringRes, null, 10, null);

        stringRes = App.getContext().getString(2131756040);
        Intrinsics.checkNotNullExpressionValue(stringRes, "getString(...)");
        sendMediaNotifications = new BooleanPrefDelegate(true, null, stringRes, null, 10, null);

        stringRes = AndroidUtils.getStringRes(2131756037);
        openLinksAutomatically = new BooleanPrefDelegate(false, null, stringRes, null, 11, null);

        stringRes = AndroidUtils.getStringRes(2131756027);
        isLocalNetworkEnabled = new BooleanPrefDelegate(true, null, stringRes, null, 10, null);

        stringRes = AndroidUtils.getStringRes(2131756075);
        localNetworkPort = new IntPreference(0, null, stringRes, 2, null);

        stringRes = AndroidUtils.getStringRes(2131756076);
        localNetworkHttpsPort = new IntPreference(0, null, stringRes, 2, null);

        stringRes = AndroidUtils.getStringRes(2131756077);
        localNetworkWebSocketPort = new IntPreference(0, null, stringRes, 2, null);

        stringRes = AndroidUtils.getStringRes(2131756017);
        allowUnauthenticatedLocalNetworkFiles = new BooleanPrefDelegate(false, null, stringRes, null, 11, null);

        stringRes = AndroidUtils.getStringRes(2131756030);
        pushSound = new StringPreference(null, null, stringRes, null, 11, null);

        stringRes = AndroidUtils.getStringRes(2131756028);
        notificationDebugPackage = new StringPreference(null, null, stringRes, null, 11, null);

        stringRes = AndroidUtils.getStringRes(2131756061);
        automaticCloudBackup = new BooleanPrefDelegate(false, null, stringRes, null, 11, null);

        // From here through hasUserClickedMQTT, the names are literal strings used exactly as
        // written, rather than resource lookups.
        stringRes = "hhasUserClickedIFTTT";
        hasUserClickedIFTTT = new BooleanPrefDelegate(false, null, stringRes, null, 11, null);

        stringRes = "hhasUserClickedNodeRed";
        hasUserClickedNodeRed = new BooleanPrefDelegate(false, null, stringRes, null, 11, null);

        stringRes = "hasUserClickedDesktopApp";
        hasUserClickedDesktopApp = new BooleanPrefDelegate(false, null, stringRes, null, 11, null);

        stringRes = "hasUserClickedWebApp";
        hasUserClickedWebApp = new BooleanPrefDelegate(false, null, stringRes, null, 11, null);

        stringRes = "hhasUserClickedMQTTtt";
        hasUserClickedMQTT = new BooleanPrefDelegate(false, null, stringRes, null, 11, null);

        stringRes = AndroidUtils.getStringRes(2131756066);
        settingClipboardChangedCommandPrefix = new StringPreference(null, null, stringRes, null, 11, null);

        Class<NotificationSyncMinImportance> clazz = NotificationSyncMinImportance.class;
        stringRes = AndroidUtils.getStringRes(2131756042);
        // The enum delegate receives the enum class together with NotSet.
        notificationSyncMinImportance = new EnumPrefDelegate(clazz, NotificationSyncMinImportance.NotSet, null, stringRes, 4, null);
    }



    /**
     * Sets only the IFTTT, NodeRed and MQTT flags to true and leaves the desktop-app and web-app
     * flags unchanged. Afterwards getIntegrationClickStates is all false and both counters return
     * 0.
     */
    public static final void markIntegrationsClicked() {
        setHasUserClickedIFTTT(true);
        setHasUserClickedNodeRed(true);
        setHasUserClickedMQTT(true);
    }


    /**
     * Has the same effect as markIntegrationsClicked and sets the same three flags.
     */
    public static final void	markAllIntegrationsClicked() {
        markIntegrationsClicked();
    }

    /**
     * Writes through the delegate with properties[11], the slot of hasUserClickedIFTTT. Each
     * setter and getter here pairs its field with that field's own index.
     */
    public static final void setHasUserClickedIFTTT(boolean z) {
        hasUserClickedIFTTT.setValue(null, properties[11], z);
    }

    public static final void setHasUserClickedMQTT(boolean z) {
        hasUserClickedMQTT.setValue(null, properties[15], z);
    }

    public static final void setHasUserClickedNodeRed(boolean z) {
        hasUserClickedNodeRed.setValue(null, properties[12], z);
    }

    public static final void setLocalNetworkHttpsPort(int i) {
        localNetworkHttpsPort.setValue(null, properties[5], i);
    }

    public static final void setLocalNetworkPort(int i) {
        localNetworkPort.setValue(null, properties[4], i);
    }

    /**
     * Looks up a token for the backend account name. A null account name fails the check with an
     * exception before AuthUtil is called.
     */
    private static final String getAuthToken() {
        Context context = AndroidUtils.getAppContext();
        String accountName = BackendClient.getAccountName();
        Intrinsics.checkNotNullExpressionValue(accountName, "getAccountName(...)");
        return AuthUtil.getToken(context, accountName);
    }
    /**
     * When getAccountAuthToken gives null, nothing is invalidated and null is returned. Otherwise
     * it returns Unit.INSTANCE after invalidating.
     */
    public static final Unit invalidateAuthToken() throws GoogleAuthException, IOException {
        String authToken = getAccountAuthToken();
        if (authToken != null) {
            // The exceptions declared by invalidation are passed on to the caller.
            AuthUtil.invalidateToken(AndroidUtils.getAppContext(), authToken);
            return Unit.INSTANCE;
        }
        return null;
    }


    public static final boolean isAllowUnauthenticatedLocalNetworkFiles() {
        return allowUnauthenticatedLocalNetworkFiles.getValue(null, properties[7]);
    }


    public static final boolean isAutomaticCloudBackup() {
        return automaticCloudBackup.getValue(null, properties[10]);
    }

    /**
     * Settings are backed up to the cloud when automatic backup is on and an account is signed in.
     */
    public static final boolean shouldBackupSettings() {
        // The && short-circuits, so the account is only checked when automatic backup is on.
        return isAutomaticCloudBackup() && BackendClient.hasAccount();
    }

    /**
     * Whether the local network server may read the shared files: all-files access from API 30,
     * the storage read permission before.
     */
    public static final boolean canServeFiles() {
        // Environment.isExternalStorageManager exists from API 30 on, and older versions fall back
        // to the read permission.
        if (AndroidVersion.isAtLeast(30)) {
            return Environment.isExternalStorageManager();
        }
        return Util.hasPermission(AndroidUtils.getAppContext(), Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    /**
     * Asks the user for what canServeFiles needs: the all-files access screen from API 30, a
     * permission notification before.
     */
    public static final void requestServeFilesPermission() {
        Context context = AndroidUtils.getAppContext();
        if (AndroidVersion.isAtLeast(30)) {
            // The package: URI opens the all-files access page for this app's own package.
            Intent intent = new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION, Uri.parse("package:" + context.getPackageName()));
            // This flag is required when starting an activity from a context that is not an
            // Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } else {
            GenericActionRequestPermissions.checkPermissionNotifiyIfNot(Manifest.permission.READ_EXTERNAL_STORAGE);
        }
    }

    // The clipboard port setting is the http server's port.
    public static final void setClipboardPort(int port) {
        // Writes the same value that getLocalNetworkPort2 reads.
        setLocalNetworkPort(port);
    }

    // The touch port setting is the https server's port.
    public static final void setTouchPort(int port) {
        // Writes the same value that getLocalNetworkHttpsPort2 reads.
        setLocalNetworkHttpsPort(port);
    }


    // Gets the current device name and returns it
    public static final String getCurrentDeviceName() {
        Context context = Join.getContext();
        Intrinsics.checkNotNullExpressionValue(context, "getContext(...)");
        // The context is null-checked first, then passed along with the configured default name.
        return AndroidUtils.getDeviceName(context, DeviceNameConfig.getDefaultName());
    }

    // Other devices that support local network features, or null if there are none
    public static final List<DeviceApp> getLocalNetworkDevices() {
        // Reads the cached device list instead of fetching one, and a null cache is treated as
        // empty.
        List<DeviceApp> allDevices = DeviceUtil.getCachedDevices(false, false);
        List localDevices;
        if (allDevices != null) {
            localDevices = new ArrayList();
            for (Object object : allDevices) {
                DeviceApp it = (DeviceApp) object;
                Boolean allowed = false;
                // Keeps devices that support local network features and excludes this device by
                // id; areEqual compares ids null-safely. For example, a cache of [this device, A,
                // B] where B lacks local support gives [A].
                if (it.canDoLocalNetworkStuff() && !Intrinsics.areEqual(it.getDeviceId(), DeviceUtil.getMyDeviceId())) {
                    allowed = true;
                }
                if(allowed) {
                    localDevices.add(object);
                }
            }
        } else {
            localDevices = CollectionsKt.emptyList();
        }
        // An empty result comes back as null rather than an empty list, so callers must check for
        // null.
        if (localDevices.isEmpty()) {
            return null;
        }
        return localDevices;
    }

    public static final String getAccountAuthToken() {
        // Runs getAuthToken through AndroidUtils.tryOrNull. invalidateAuthToken treats a null from
        // here as no token to invalidate.
        return (String) AndroidUtils.tryOrNull(null, () -> getAuthToken());
    }

    public static final boolean isHasUserClickedDesktopApp() {
        return hasUserClickedDesktopApp.getValue(null, properties[13]);
    }

    public static final boolean isHasUserClickedIFTTT() {
        return hasUserClickedIFTTT.getValue(null, properties[11]);
    }

    public static final boolean isHasUserClickedMQTT() {
        return hasUserClickedMQTT.getValue(null, properties[15]);
    }

    public static final boolean isHasUserClickedNodeRed() {
        return hasUserClickedNodeRed.getValue(null, properties[12]);
    }

    public static final boolean isHasUserClickedWebApp() {
        return hasUserClickedWebApp.getValue(null, properties[14]);
    }

    // Copies the APKs of the given comma-separated package names to the cache and returns their paths
    public static final List<String> getApkPathsForPackages(String packageNames) {
        Intrinsics.checkNotNullParameter(packageNames, "packageNames");
        // Splits on commas without trimming, so "a, b" yields " b" with a leading space. An empty
        // string yields one empty name.
        List<String> names = StringsKt.split(packageNames, new String[] {","}, false, 0);
        // The initial capacity is the number of names.
        ArrayList<String> paths = new ArrayList<>(CollectionsKt.collectionSizeOrDefault((Iterable<?>) names, 10));
        for (String name : names) {
            // blockingGet makes the calling thread wait for each lookup in turn. A null file fails
            // the next check and stops the loop, leaving earlier copies in the cache.
            File apkTempFile = (File) AndroidUtils.findApkFileAsync(AndroidUtils.getAppContext(), name).blockingGet();
            Intrinsics.checkNotNull(apkTempFile);
            // The copy is named from the app's name and version name; for example, an app named
            // Foo at version 1.2 gives "Foo 1.2.apk".
            File apkFile = UriUtil.getCacheFileLocation(Util.getAppName(AndroidUtils.getAppContext(), name) + " " + Util.getAppVersionName(AndroidUtils.getAppContext(), name) + ".apk");
            Intrinsics.checkNotNullExpressionValue(apkFile, "getCacheFileLocation(...)");
            // copyTo overwrites any existing file of that name and returns the destination. Its
            // absolute path is collected in input order.
            paths.add(FilesKt.copyTo(apkTempFile, apkFile, true, ConstantsKt.DEFAULT_BUFFER_SIZE).getAbsolutePath());
        }
        return paths;
    }

    public static final int getLocalNetworkHttpsPort2() {
        return localNetworkHttpsPort.getValue(null, properties[5]);
    }

    public static final int getLocalNetworkPort2() {
        return localNetworkPort.getValue(null, properties[4]);
    }

    public static final int getLocalNetworkWebSocketPort2() {
        return localNetworkWebSocketPort.getValue(null, properties[6]);
    }

    public static final String getNotificationDebugPackage2() {
        return notificationDebugPackage.getValue(null, properties[9]);
    }
    public static final NotificationSyncMinImportance getNotificationSyncMinImportance2() {
        // The cast relies on the delegate returning a value of the enum class it was built with.
        return (NotificationSyncMinImportance) notificationSyncMinImportance.getValue(null, properties[17]);
    }

    public static final boolean isSendMediaNotifications() {
        return sendMediaNotifications.getValue(null, properties[1]);
    }

    public static final String getSettingClipboardChangedCommandPrefix2() {
        return settingClipboardChangedCommandPrefix.getValue(null, properties[16]);
    }
    public static final boolean isShowNotificationButtons() {
        return showNotificationButtons.getValue(null, properties[0]);
    }

    public static final boolean isLocalNetworkEnabled2() {
        return isLocalNetworkEnabled.getValue(null, properties[3]);
    }

    /**
     * Counts the true entries of getIntegrationClickStates, which are the IFTTT, NodeRed and MQTT
     * integrations not yet clicked. For example, if only IFTTT was clicked, the states are [false,
     * true, true] and the count is 2, so the result ranges from 0 to 3.
     */
    public static final int countClickedIntegrations() {
        ArrayList<Boolean> list = new ArrayList<>();
        // Works on a copy of the states list.
        list.addAll(getIntegrationClickStates());

        if (list.isEmpty()) {
            return 0;
        }

        int count = 0;
        for (Boolean b : list) {
            if (b) {
                count++;
            }
            // This overflow guard cannot trigger here, because three entries keep the count within
            // 0..3.
            if (count < 0) {
                CollectionsKt.throwCountOverflow();
            }
        }
        return count;
    }

    public static final IntegrationsSummary createIntegrationsSummary() {
        // The summary receives the number of unclicked integrations, which is 0 once
        // markIntegrationsClicked has run.
        return new IntegrationsSummary(countClickedIntegrations());
    }

    public static final ArrayList getIntegrationClickStates() {
        // Each entry is the negation of its stored flag, so true means not yet clicked. The order
        // is IFTTT, NodeRed, MQTT, and the desktop-app and web-app flags are not included.
        return CollectionsKt.arrayListOf(!isHasUserClickedIFTTT(), !isHasUserClickedNodeRed(), !isHasUserClickedMQTT());
    }

    /**
     * Returns the same count as countClickedIntegrations, but iterates the states list directly
     * instead of a copy.
     */
    public static final int countClickedIntegrationsFromList() {
        ArrayList<Boolean> list = getIntegrationClickStates();
        // An empty list returns 0 early, which is the same result the loop would give.
        if (list != null && list.isEmpty()) {
            return 0;
        }

        int count = 0;
        Iterator<Boolean> it = list.iterator();
        while (it.hasNext()) {
            Boolean b = it.next();
            if (b) {
                count++;
            }
            if (count < 0) {
                CollectionsKt.throwCountOverflow();
            }
        }
        return count;
    }
}
