/*
 * Small helpers for the send-push provider: one resolves a comma-separated list of device names to
 * devices, one copies notification settings onto a push, and one splits file entries into web
 * addresses and local files. Each works only on its arguments and keeps no state.
 */
package com.fenvolia.join.tasker.sendpush;

import kotlin.collections.CollectionsKt;

import com.fenvolia.common.AndroidUtils;
import com.fenvolia.join.device.DeviceApp;
import com.fenvolia.join.device.DevicesApp;
import com.fenvolia.join.drive.Push;
import kotlin.Pair;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import kotlin.text.StringsKt;

public final class OutputProviderSendPushHelperKt {
    public static final List<DeviceApp> getDevicesFromDeviceNames(OutputProviderSendPush outputProviderSendPush, DevicesApp devices, String deviceNames) {
        // Null or empty names, or a null device list, yield an empty list rather than an error.
        if (deviceNames == null || deviceNames.length() == 0 || devices == null)
            return CollectionsKt.emptyList();
        // Names are split on commas and trimmed, so "Phone, Tablet " becomes ["Phone", "Tablet"].
        Iterable deviceNamesSplit = StringsKt.split(deviceNames, new String[]{","}, false, 0);
        Collection destination = new ArrayList(CollectionsKt.collectionSizeOrDefault(deviceNamesSplit, 10));
        for (Object item : deviceNamesSplit) {
            destination.add(StringsKt.trim((String) item).toString());
        }
        Iterable deviceNamesSplitTrimmed = (List<String>) destination;
        destination = new ArrayList();
        for (Object element : deviceNamesSplitTrimmed) {
            String permission = (String) element;
            Object obj = null;
            Iterator it = devices.iterator();
            while (it.hasNext()) {
                Object element_ = it.next();
                DeviceApp deviceApp = (DeviceApp) element_;
                // The first device whose name equals the entry, ignoring case, is taken for it.
                // Entries with no such device are dropped.
                if (StringsKt.equals(deviceApp.getDeviceName(), permission, true)) {
                    obj = element_;
                    break;
                }
            }
            DeviceApp deviceApp = (DeviceApp) obj;
            if (deviceApp != null) {
                destination.add(deviceApp);
            }
        }
        Iterable devicesMatched = (List<DeviceApp>) destination;
        // Several names can match the same device, e.g. "phone,Phone". Deduplicating by device id
        // keeps one entry for it and preserves the order of the names.
        Collection uniqueDevices = new ArrayList();
        HashSet seenKeys = new HashSet();
        // Keep only the first device for each device id
        for (Object element : devicesMatched) {
            boolean isNewKey = seenKeys.add(((DeviceApp) element).getDeviceId());
            if (isNewKey) {
                uniqueDevices.add(element);
            }
        }
        return (List<DeviceApp>) uniqueDevices;
    }

    /**
     * Does nothing when there are no notification settings. Otherwise every field is copied, nulls
     * included, overwriting whatever the push held.
     */
    public static final void handleNotificationSettings(OutputProviderSendPush outputProviderSendPush, Push push, InputSendPushNotification notificationSettingsSettings) {
        if (notificationSettingsSettings == null)
            return;
        String priorityText = notificationSettingsSettings.getNotificationPriority();
        // Priority text that is not a whole number, such as "high" or "", becomes null rather than
        // failing; the timeout below is parsed the same way.
        Integer priority = priorityText != null ? StringsKt.toIntOrNull(priorityText) : null;
        push.setPriority(priority);
        push.setVibration(notificationSettingsSettings.getNotificationVibration());
        push.setDismissOnTouch(notificationSettingsSettings.getNotificationDismissOnTouch());
        push.setImage(notificationSettingsSettings.getImageNotificationPicture());
        push.setGroup(notificationSettingsSettings.getNotificationGroup());
        push.setSound(notificationSettingsSettings.getNotificationSound());
        push.setCategory(notificationSettingsSettings.getNotificationCategory());
        push.setNotificationId(notificationSettingsSettings.getNotificationId());
        String timeoutText = notificationSettingsSettings.getNotificationTimeout();
        Integer timeout = timeoutText != null ? StringsKt.toIntOrNull(timeoutText) : null;
        push.setTimeout(timeout);
    }

    /**
     * Returns web entries first and local entries second, the order in which the caller unpacks
     * them.
     */
    public static final Pair partitionWebFiles(ArrayList<String> files) {
        ArrayList web = new ArrayList();
        ArrayList local = new ArrayList();
        for (Object item : files) {
            // The check is a case-sensitive "http" prefix, so an uppercase "HTTPS" entry is
            // treated as local while anything starting with lowercase "http" counts as web.
            boolean isWeb = StringsKt.startsWith((String) item, "http", false);
            if (isWeb) {
                web.add(item);
            } else {
                local.add(item);
            }
        }
        return new Pair(web, local);
    }
}
