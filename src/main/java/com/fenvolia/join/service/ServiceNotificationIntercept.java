package com.fenvolia.join.service;

import android.app.NotificationChannel;
import android.os.Process;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;

import com.fenvolia.common.SharedPrefs;
import com.fenvolia.common8.AndroidVersion;
import com.fenvolia.common8.MediaNotificationInfo;
import com.fenvolia.join.AppSettings;
import com.fenvolia.join.R;
import com.fenvolia.join.media.MediaInfoHelpers;
import com.fenvolia.join.media.StoredMediaInfo;
import com.fenvolia.join.util.ActivityLogger;
import com.fenvolia.join.util.DeviceUtil;
import com.fenvolia.join.util.Join;

import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import app.notification.reply.InterceptedNotificationList;
import app.notification.reply.JoinNotificationBuilder;
import app.rx.RxExtensionsKt;
import kotlin.Unit;

/**
 * Listens to the notifications of other apps. Each posted notification is kept as a
 * JoinNotificationBuilder and, when its app is in the filter and devices are chosen, sent to
 * those devices; a removed one is cleared on them. The chosen devices and apps are read from the
 * settings once and read again after each change.
 */
public class ServiceNotificationIntercept extends NotificationListenerService {
    private static ServiceNotificationIntercept instance;
    private static final InterceptedNotificationList interceptedNotifications = new InterceptedNotificationList();
    private static Set<String> targetDeviceIds;
    private static Set<String> interceptedPackages;

    @Override
    public void onListenerConnected() {
        super.onListenerConnected();
        instance = this;
        // Notifications already showing are kept too, so they can be sent on request.
        StatusBarNotification[] active = null;
        try {
            active = getActiveNotifications();
        } catch (Throwable throwable) {
            ActivityLogger.logNotificationSend("Couldn't get active notifications: " + throwable.getMessage());
        }
        if (active == null) {
            return;
        }
        synchronized (interceptedNotifications) {
            interceptedNotifications.clear();
            for (StatusBarNotification statusBarNotification : active) {
                interceptedNotifications.add(new JoinNotificationBuilder(statusBarNotification));
            }
        }
    }

    @Override
    public void onListenerDisconnected() {
        disconnect();
        super.onListenerDisconnected();
    }

    @Override
    public void onDestroy() {
        disconnect();
        super.onDestroy();
    }

    private static void disconnect() {
        instance = null;
        synchronized (interceptedNotifications) {
            interceptedNotifications.clear();
        }
    }

    @Override
    public void onNotificationPosted(StatusBarNotification statusBarNotification) {
        if (statusBarNotification == null) {
            return;
        }
        JoinNotificationBuilder builder = new JoinNotificationBuilder(statusBarNotification);
        synchronized (interceptedNotifications) {
            removeById(builder.getId());
            interceptedNotifications.add(builder);
        }
        // What a media session plays goes to the devices that show media info.
        if (AppSettings.isSendMediaNotifications() && new MediaNotificationInfo(this, statusBarNotification).hasMediaSession()) {
            RxExtensionsKt.runInBackground(() -> {
                StoredMediaInfo mediaInfo = new StoredMediaInfo(this, statusBarNotification);
                mediaInfo.store();
                MediaInfoHelpers.toClientInfo(mediaInfo, false, false, false).send();
                return Unit.INSTANCE;
            });
        }
        // Mirroring is switched off (the quick tile, the settings switch) or this one isn't sent.
        if (!DeviceUtil.getNotificationFlag() || !builder.canSend(false, false)) {
            return;
        }
        RxExtensionsKt.runInBackground(() -> {
            try {
                builder.sendToServer();
            } catch (Throwable throwable) {
                ActivityLogger.logNotificationSend("Couldn't send notification: " + throwable.getMessage());
            }
            return Unit.INSTANCE;
        });
    }

    @Override
    public void onNotificationRemoved(StatusBarNotification statusBarNotification) {
        if (statusBarNotification == null) {
            return;
        }
        JoinNotificationBuilder builder = new JoinNotificationBuilder(statusBarNotification);
        synchronized (interceptedNotifications) {
            removeById(builder.getId());
        }
        // Its buttons and reply can't be used any more.
        JoinNotificationBuilder.removeNotification(statusBarNotification);
        RxExtensionsKt.runInBackground(() -> {
            try {
                builder.sendNotification();
            } catch (Throwable throwable) {
                ActivityLogger.logNotificationSend("Couldn't clear notification: " + throwable.getMessage());
            }
            return Unit.INSTANCE;
        });
    }

    private static void removeById(String id) {
        Iterator<JoinNotificationBuilder> iterator = interceptedNotifications.iterator();
        while (iterator.hasNext()) {
            if (iterator.next().getId().equals(id)) {
                iterator.remove();
            }
        }
    }

    /**
     * The devices notifications are sent to (the notification sync devices setting).
     */
    public static synchronized Set<String> getTargetDeviceIds() {
        if (targetDeviceIds == null) {
            Set<String> stored = SharedPrefs.getStringSetById(Join.getInstance(), R.string.notification_sync_send_devices, new HashSet<>());
            targetDeviceIds = new HashSet<>(stored);
        }
        return targetDeviceIds;
    }

    /**
     * The apps whose notifications are sent (the notification sync app filter setting).
     */
    public static synchronized Collection<String> getInterceptedPackages() {
        if (interceptedPackages == null) {
            Set<String> stored = SharedPrefs.getStringSetById(Join.getInstance(), R.string.notification_sync_app_filter, new HashSet<>());
            interceptedPackages = new HashSet<>(stored);
        }
        return interceptedPackages;
    }

    /**
     * A copy of the notifications showing now, as builders; empty while the listener is off.
     */
    public static InterceptedNotificationList getInterceptedNotifications() {
        synchronized (interceptedNotifications) {
            return new InterceptedNotificationList(interceptedNotifications);
        }
    }

    /**
     * The devices pending notifications go to when they are sent by hand.
     */
    public static Collection<String> getNotifications() {
        return getTargetDeviceIds();
    }

    /**
     * Removes the notification with that key from this device, if the listener runs.
     */
    public static void dismissNotification(String key) {
        ServiceNotificationIntercept service = instance;
        if (service == null || key == null || AndroidVersion.isBefore(21)) {
            return;
        }
        service.cancelNotification(key);
    }

    /**
     * The channels of an app; empty while the listener is off or when the system doesn't give
     * them to this app.
     */
    public static Iterable<NotificationChannel> getNotificationChannels(String packageName) {
        ServiceNotificationIntercept service = instance;
        if (service == null || AndroidVersion.isBefore(26)) {
            return Collections.emptyList();
        }
        try {
            // null while the system hasn't bound the listener
            List<NotificationChannel> channels = service.getNotificationChannels(packageName, Process.myUserHandle());
            return channels != null ? channels : Collections.emptyList();
        } catch (Throwable throwable) {
            return Collections.emptyList();
        }
    }

    /**
     * True when the id is the key of a notification showing on this device, so it is handled
     * here rather than on the device it came from.
     */
    public static boolean isActionSupported(String id) {
        if (id == null) {
            return false;
        }
        synchronized (interceptedNotifications) {
            for (JoinNotificationBuilder builder : interceptedNotifications) {
                if (id.equals(builder.getId())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Forgets the last sent text, so the same notification may be sent again.
     */
    public static void reset() {
        InterceptedNotificationList.clearLastNotificationText();
    }

    private static synchronized void clearSettings() {
        targetDeviceIds = null;
        interceptedPackages = null;
    }

    public static void onAppFilterChanged() {
        clearSettings();
    }

    public static void onSendDevicesChanged() {
        clearSettings();
    }

    public static void onNotificationDevicesChanged() {
        clearSettings();
    }

    public static void onNotificationAppsChanged() {
        clearSettings();
    }

}
