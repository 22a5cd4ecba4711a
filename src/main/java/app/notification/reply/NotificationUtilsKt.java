/*
 * Reads data out of notifications held by a builder: the channel and priority used for importance
 * filtering, and the messaging-style messages in the "android.messages" extra. Importance comes
 * from the notification's priority field before API 26 and from its channel's importance from 26
 * on. Parsed messages become MessageData objects or display lines. toNotificationMessages converts
 * MessageData to the backend message model.
 */
package app.notification.reply;

import android.app.Notification;
import android.app.NotificationChannel;
import android.os.Bundle;
import android.os.Parcelable;
import android.service.notification.StatusBarNotification;

import com.fenvolia.common.AndroidUtils;
import com.fenvolia.common8.AndroidVersion;
import com.fenvolia.join.AppSettings;
import com.fenvolia.join.NotificationSyncMinImportance;
import com.fenvolia.join.backend.messaging.model.NotificationMessage;
import com.fenvolia.join.service.ServiceNotificationIntercept;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

import kotlin.text.StringsKt;

public abstract class NotificationUtilsKt {
    /**
     * On versions before 26 there are no channels, so the result is null. Otherwise it scans the
     * package's channels for the first whose id equals the notification's channel id, and returns
     * null when none matches. A null status bar notification is compared as a null channel id
     * instead of throwing.
     */
    public static final NotificationChannel findNotificationChannel(JoinNotificationBuilder builder) {
        Object next;
        if (AndroidVersion.isBefore(26)) {
            return null;
        }
        Iterable notificationChannels = ServiceNotificationIntercept.getNotificationChannels(builder.getPackageName());
        Iterator it = notificationChannels.iterator();
        while (true) {
            if (!it.hasNext()) {
                next = null;
                break;
            }
            next = it.next();
            String id = ((NotificationChannel) next).getId();
            StatusBarNotification statusBarNotification = builder.getStatusBarNotification();
            Notification notification = statusBarNotification != null ? statusBarNotification.getNotification() : null;
            if (Objects.equals(id, notification != null ? notification.getChannelId() : null)) {
                break;
            }
        }
        return (NotificationChannel) next;
    }

    /**
     * A missing notification or channel yields 9999, so the notification passes
     * isAboveMinImportance for any minimum of 9999 or less.
     */
    public static final int getNotificationPriority(JoinNotificationBuilder builder) {
        Integer priority = null;
        if (AndroidVersion.isBefore(26)) {
            StatusBarNotification statusBarNotification = builder.getStatusBarNotification();
            Notification notification = statusBarNotification != null ? statusBarNotification.getNotification() : null;
            if (notification != null) {
                priority = notification.priority;
            }
        } else {
            NotificationChannel channel = findNotificationChannel(builder);
            if (channel != null) {
                priority = channel.getImportance();
            }
        }
        return priority != null ? priority.intValue() : 9999;
    }

    /**
     * No setting, or a setting with no importance value, means no filtering. Otherwise the
     * priority must be at least the minimum. For example, channel importance 2 against a minimum
     * of 3 compares to -1 and the notification is excluded, while 3 or 4 passes.
     */
    public static final boolean isAboveMinImportance(JoinNotificationBuilder builder) {
        int compare;
        NotificationSyncMinImportance notificationSyncMinImportance = AppSettings.getNotificationSyncMinImportance2();
        Integer minImportance = notificationSyncMinImportance != null ? notificationSyncMinImportance.getNotificationImportance() : null;
        if (minImportance == null) {
            return true;
        }
        compare = Integer.compare(getNotificationPriority(builder), minImportance.intValue());
        return compare >= 0;
    }

    public static final MessageData[] getMessages(JoinNotificationBuilder builder) {
        // Each Bundle entry is read through its text, sender, uri and type keys. Entries that are
        // not Bundles become null and are dropped by filterNotNull, so the result can be shorter
        // than the extra. A missing extra gives an empty array.
        Parcelable[] messagesFromNoti = (Parcelable[]) builder.getExtras().get("android.messages");
        if (messagesFromNoti == null) {
            return new MessageData[0];
        }
        List list = new ArrayList(messagesFromNoti.length);
        for (Parcelable parcelable : messagesFromNoti) {
            MessageData message = null;
            Bundle bundle = parcelable instanceof Bundle ? (Bundle) parcelable : null;
            if (bundle != null) {
                Object textValue = bundle.get("text");
                String text = textValue != null ? textValue.toString() : null;
                Object senderValue = bundle.get("sender");
                String rawSender = senderValue != null ? senderValue.toString() : null;
                // zero-width spaces in the sender become plain spaces before trimming
                String cleaned = rawSender != null ? StringsKt.replace(rawSender, '\u200b', ' ', false) : null;
                // For example, a sender of zero-width space, X, zero-width space becomes " X " and
                // trims to "X".
                String sender = cleaned != null ? StringsKt.trim((CharSequence) cleaned).toString() : null;
                Object uriValue = bundle.get("uri");
                String uri = uriValue != null ? uriValue.toString() : null;
                Object typeValue = bundle.get("type");
                message = new MessageData(text, sender, uri, typeValue != null ? typeValue.toString() : null, false, 16, null);
            }
            list.add(message);
        }
        Collection filtered = kotlin.collections.CollectionsKt.filterNotNull(list);
        if (filtered == null) {
            return new MessageData[0];
        }
        Object[] array = filtered.toArray(new MessageData[0]);
        if (array == null) {
            return new MessageData[0];
        }
        return (MessageData[]) array;
    }

    /**
     * Parses the same extra the same way as getMessages but yields display lines: "sender: text"
     * when the cleaned sender passes isValidInput, otherwise the text alone. A line is dropped
     * only when the entry is not a Bundle, or when the sender fails isValidInput and the text is
     * missing.
     */
    public static final String[] getMessageTexts(JoinNotificationBuilder builder) {
        Parcelable[] messagesFromNoti = (Parcelable[]) builder.getExtras().get("android.messages");
        if (messagesFromNoti == null) {
            return new String[0];
        }
        List list = new ArrayList(messagesFromNoti.length);
        for (Parcelable parcelable : messagesFromNoti) {
            String lineWithName = null;
            Bundle bundle = parcelable instanceof Bundle ? (Bundle) parcelable : null;
            if (bundle != null) {
                Object textValue = bundle.get("text");
                String text = textValue != null ? textValue.toString() : null;
                Object senderValue = bundle.get("sender");
                String rawSender = senderValue != null ? senderValue.toString() : null;
                String cleaned = rawSender != null ? StringsKt.replace(rawSender, '\u200b', ' ', false) : null;
                String sender = cleaned != null ? StringsKt.trim((CharSequence) cleaned).toString() : null;
                if (AndroidUtils.isValidInput(sender)) {
                    lineWithName = sender + ": " + text;
                } else {
                    lineWithName = text;
                }
            }
            list.add(lineWithName);
        }
        Collection filtered = kotlin.collections.CollectionsKt.filterNotNull(list);
        if (filtered == null) {
            return new String[0];
        }
        Object[] array = filtered.toArray(new String[0]);
        if (array == null) {
            return new String[0];
        }
        return (String[]) array;
    }

    /**
     * Keeps array order and copies each message's text, sender and content URI, the last becoming
     * the image field. Reading getContentUri forces the lazy content URI to be computed for every
     * message here.
     */
    public static final List<NotificationMessage> toNotificationMessages(MessageData[] messages) {
        Collection out = new ArrayList(messages.length);
        int length = messages.length;
        for (int i = 0; i < length; i++) {
            MessageData message = messages[i];
            NotificationMessage notificationMessage = new NotificationMessage();
            notificationMessage.setText(message.getText());
            notificationMessage.setSender(message.getSender());
            notificationMessage.setImage(message.getContentUri());
            out.add(notificationMessage);
        }
        return (List<NotificationMessage>) out;
    }
}
