/*
 * Holds notification builders and turns them into backend requests. collectNotifications keeps the
 * builders that pass their own send checks and builds the outgoing notifications. The dismiss
 * methods narrow the list, collect, and hand the notifications with the target device ids to the
 * backend client. Static helpers keep the last notification text in shared preferences,
 * independent of any list instance.
 */
package app.notification.reply;

import com.fenvolia.common.Predicates;
import com.fenvolia.common.SharedPrefs;
import com.fenvolia.common.Util;
import com.fenvolia.join.DeviceSupportUtil;
import com.fenvolia.join.R;
import com.fenvolia.join.backend.messaging.model.Notification;
import com.fenvolia.join.backend.messaging.model.ResponseBase;
import com.fenvolia.join.service.ServiceNotificationIntercept;
import com.fenvolia.join.util.ActivityLogger;
import com.fenvolia.join.util.DeviceUtil;
import com.fenvolia.join.util.Join;

import app.backend.BackendClient;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public class InterceptedNotificationList extends ArrayList<JoinNotificationBuilder> {
    public static String getLastNotificationText() {
        return SharedPrefs.getString2(Join.getInstance(), "lastnotificationtext");
    }

    public static void clearLastNotificationText() {
        setLastNotificationText(null);
    }

    /**
     * Any Throwable from the preference write is logged instead of propagated, so callers such as
     * clearLastNotificationText, which stores null, do not fail here.
     */
    public static void setLastNotificationText(String text) {
        try {
            SharedPrefs.setString(Join.getInstance(), "lastnotificationtext", text);
        } catch (Throwable e) {
            ActivityLogger.logNotificationSend("Couldn't set last notification text: " + e.getMessage());
        }
    }

    public InterceptedNotificationList() {
    }

    public InterceptedNotificationList(Collection<? extends JoinNotificationBuilder> c) {
        super(c);
    }

    public void dismissAll() {
        for (JoinNotificationBuilder notificationIntercept : this) {
            ServiceNotificationIntercept.dismissNotification(notificationIntercept.getId());
        }
    }

    /**
     * A builder contributes only if canSend, given ignoreFilter for both of its flags, and
     * shouldSendNow pass, and buildNotification, which receives iDs, returns non-null. When the
     * app package maps to a package URL and the notification has no URL of its own, that URL is
     * filled in; an existing URL is kept. Output order follows the list.
     */
    public ArrayList<Notification> collectNotifications(boolean ignoreFilter, List<String> iDs) {
        Notification notification;
        ArrayList<Notification> arrayList = new ArrayList<>();
        Iterator<JoinNotificationBuilder> it = this.iterator();
        while (it.hasNext()) {
            JoinNotificationBuilder next = it.next();
            if (next.canSend(ignoreFilter, ignoreFilter) && next.shouldSendNow() && (notification = next.buildNotification(iDs)) != null) {
                String packageUrl = DeviceSupportUtil.getPackageUrl(notification.getAppPackage());
                if (packageUrl != null && Util.isEmpty(notification.getUrl())) {
                    notification.setUrl(packageUrl);
                }
                arrayList.add(notification);
            }
        }
        return arrayList;
    }

    public ArrayList<Notification> collectAllNotifications(boolean ignoreFilter) {
        return collectNotifications(ignoreFilter, new ArrayList<>());
    }

    public InterceptedNotificationList filterSimilar(final com.fenvolia.join.request.Notification notification) {
        return filterByPackageTextTitle(notification.getAppPackage(), notification.getText(), notification.getTitle());
    }

    /**
     * Returns a new list of builders matching all three values exactly and leaves the receiver
     * unchanged. The checks short-circuit in the order package, text, title. packageName is
     * dereferenced for every element, so it must be non-null unless the list is empty.
     */
    public InterceptedNotificationList filterByPackageTextTitle(final String packageName, final String text, final String title) {
        return new InterceptedNotificationList(Predicates.filterNoContext(this, object -> {
            JoinNotificationBuilder builder = (JoinNotificationBuilder) object;
            return packageName.equals(builder.getPackageName()) && text.equals(builder.getText()) && title.equals(builder.getTitle());
        }));
    }

    /**
     * Narrows the list to one package's builders, then goes through sendDismissRequest with
     * targets resolved the same way as in dismissActiveNotifications.
     */
    public ResponseBase dismissPackageNotification(String packageToDismiss, String idToDismiss, boolean ignoreFilter) throws IOException {
        InterceptedNotificationList packageNotifications = new InterceptedNotificationList(Predicates.filterNoContext(this, object -> packageToDismiss.equals(((JoinNotificationBuilder) object).getPackageName())));
        return packageNotifications.sendDismissRequest(DeviceUtil.getDevicesFromCollection(ServiceNotificationIntercept.getTargetDeviceIds()), idToDismiss, ignoreFilter);
    }

    public ResponseBase dismissNotifications(List<String> targetDeviceIDs) throws IOException {
        // With a null idToDismiss, an empty collection produces the no-filters response instead of
        // a backend call.
        return dismissNotificationsWithText(targetDeviceIDs, null);
    }

    public ResponseBase dismissNotificationsWithText(List<String> targetDeviceIDs, String idToDismiss) throws IOException {
        return sendDismissRequest(targetDeviceIDs, idToDismiss, false);
    }

    /**
     * Two early returns report success with an explanatory message instead of sending: when
     * interception is disabled, and when nothing passes the filters and no idToDismiss is given.
     * With idToDismiss set, the request goes out even with an empty notification list.
     * targetDeviceIds is both passed to buildNotification and used as the send targets.
     */
    public ResponseBase sendDismissRequest(List<String> targetDeviceIds, String idToDismiss, boolean ignoreFilter) throws IOException {
        if (!JoinNotificationBuilder.isNotificationInterceptEnabled(false)) {
            return new ResponseBase().setSuccess(true).setErrorMessage(Join.getInstance().getString(R.string.err_notification_intercept_off));
        }
        ArrayList<Notification> notifications = collectNotifications(ignoreFilter, targetDeviceIds);
        if (notifications.size() == 0 && idToDismiss == null) {
            return new ResponseBase().setSuccess(true).setErrorMessage(Join.getInstance().getString(R.string.err_notification_none_filters));
        }
        return BackendClient.sendNotifications2(targetDeviceIds, idToDismiss, notifications);
    }

    public ResponseBase dismissActiveNotifications() throws IOException {
        // The targets are the chosen notification devices that still exist.
        return dismissNotifications(DeviceUtil.getDevicesFromCollection(ServiceNotificationIntercept.getTargetDeviceIds()));
    }
}
