package com.fenvolia.gcm.messaging;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.Base64;
import android.view.Gravity;

import com.fenvolia.common.JsonUtils;
import com.fenvolia.common8.NotificationInfo;
import com.fenvolia.join.R;
import com.fenvolia.join.request.Notification;
import com.fenvolia.join.request.RequestNotification;
import com.fenvolia.join.service.IntentServiceHandleNotificationActions;
import com.fenvolia.join.util.ActivityLogger;
import com.fenvolia.join.util.DeviceUtil;
import com.fenvolia.join.util.Join;

import java.util.List;

/**
 * Shows the notifications another device mirrors to this one. Touching one opens its link;
 * dismissing it asks the other device to clear it too.
 */
public class GCMNotificationDevice extends GCMNotification {
    /**
     * Where TV toasts show; xOffset moves them in from the side they stick to.
     */
    public enum ToastPosition {
        Top(0, Gravity.TOP | Gravity.CENTER_HORIZONTAL),
        TopLeft(30, Gravity.TOP | Gravity.LEFT),
        TopRight(30, Gravity.TOP | Gravity.RIGHT),
        Bottom(0, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL),
        BottomLeft(30, Gravity.BOTTOM | Gravity.LEFT),
        BottomRight(30, Gravity.BOTTOM | Gravity.RIGHT);

        private final int xOffset;
        private final int gravity;

        ToastPosition(int xOffset, int gravity) {
            this.xOffset = xOffset;
            this.gravity = gravity;
        }

        public int getxOffset() {
            return xOffset;
        }

        public int getGravity() {
            return gravity;
        }
    }

    public GCMNotificationDevice(RequestNotification requestNotification) {
        super(requestNotification);
    }

    @Override
    public void execute() {
        RequestNotification requestNotification = getRequestNotification();
        if (requestNotification == null)
            return;
        List<Notification> notifications = requestNotification.getNotifications();
        if (notifications == null)
            return;
        String senderId = requestNotification.getSenderId();
        String deviceName = DeviceUtil.getDeviceNameById(senderId);
        ActivityLogger.logNotificationSend("Received " + notifications.size() + " notifications from " + deviceName);
        for (Notification notification : notifications) {
            show(notification, senderId, deviceName);
        }
    }

    private static void show(Notification notification, String senderId, String deviceName) {
        Join join = Join.getInstance();
        // The sending device encrypts these fields with the account's password.
        notification.setId(DeviceUtil.decryptWithDefaultPassword(notification.getId()))
                .setTitle(DeviceUtil.decryptWithDefaultPassword(notification.getTitle()))
                .setText(DeviceUtil.decryptWithDefaultPassword(notification.getText()))
                .setAppName(DeviceUtil.decryptWithDefaultPassword(notification.getAppName()))
                .setIconData(DeviceUtil.decryptWithDefaultPassword(notification.getIconData()));
        Bitmap icon = getBitmap(notification.getIconData());
        NotificationInfo notificationInfo = DeviceUtil.newNotificationInfo()
                .setId(notification.getId())
                .setTitle(notification.getTitle())
                .setText(notification.getText())
                .setSubText(deviceName != null ? notification.getAppName() + " - " + deviceName : notification.getAppName())
                .setStatusBarIcon(R.drawable.ic_stat_join)
                .setChannelId("notifications").setChannelName("Notifications").setChannelDescription("Notifications from other devices");
        if (icon != null)
            notificationInfo.setLargeIconBitmap(icon);
        String url = notification.getUrl();
        if (url != null) {
            Intent open = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            open.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            notificationInfo.setAction(open).setActionIntentType(NotificationInfo.NotificationInfoActionType.Activity);
        }
        // The first button and the reply act on the device the notification came from.
        List<Notification.Button> buttons = notification.getButtons();
        if (buttons != null && !buttons.isEmpty() && buttons.get(0).getActionId() != null) {
            Notification.Button button = buttons.get(0);
            notificationInfo.setAction1(newActionIntent(senderId, button.getActionId()))
                    .setAction1Label(DeviceUtil.decryptWithDefaultPassword(button.getText()))
                    .setAction1IntentType(NotificationInfo.NotificationInfoActionType.Service);
        }
        if (notification.getReplyId() != null) {
            Intent reply = newActionIntent(senderId, notification.getReplyId());
            reply.putExtra("EXTRA_IS_REPLY", true);
            reply.putExtra("EXTRA_NOTIFICATION", JsonUtils.getGson().toJson(notification));
            notificationInfo.setReplyLabel(join.getString(R.string.notification_reply)).setReplyAction(reply);
        }
        Intent cancel = new Intent(join, IntentServiceHandleNotificationActions.class);
        cancel.setAction("ACTION_NOTIFICATION_CANCEL");
        cancel.putExtra("DEVICE_ID", senderId);
        cancel.putExtra("EXTRA_ACTION_ID", notification.getId());
        notificationInfo.setActionDelete(cancel).setDeleteIntentType(NotificationInfo.NotificationInfoActionType.Service);
        DeviceUtil.setDefaultSound(notificationInfo);
        notificationInfo.notifyAutomaticType();
        DeviceUtil.showToast(notification.getTitle(), notification.getText(), icon);
    }

    private static Intent newActionIntent(String senderId, String actionId) {
        Intent action = new Intent(Join.getInstance(), IntentServiceHandleNotificationActions.class);
        action.setAction("ACTION_NOTIFICATION_ACTION");
        action.putExtra("DEVICE_ID", senderId);
        action.putExtra("EXTRA_ACTION_ID", actionId);
        return action;
    }

    private static Bitmap getBitmap(String base64) {
        if (base64 == null || "".equals(base64))
            return null;
        try {
            byte[] bytes = Base64.decode(base64, Base64.DEFAULT);
            return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
