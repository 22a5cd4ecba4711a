/*
 * Applies a MessagingStyle to a notification builder from the messaging arguments of a
 * NotificationInfo. The style is set only on API 24 and later, and only when messaging arguments
 * exist with at least one message; otherwise the builder is left unchanged. The local user's name
 * comes from the arguments, or else from NotificationTextUtils' default name, and is rendered as
 * HTML when the notification asks for it. On API 28 and later the user is a Person with an
 * optional icon, and the group flag is set.
 */
package com.fenvolia.common8;

import android.app.Notification;
import android.app.Person;
import android.graphics.drawable.Icon;

import com.fenvolia.common.AndroidUtils;
import com.fenvolia.common.web.ImageManagerKt;

import kotlin.jvm.internal.Intrinsics;

public final class NotificationMessagingStyleBuilder {
    private final NotificationInfo notificationInfo;

    public NotificationMessagingStyleBuilder(NotificationInfo notificationInfo) {
        Intrinsics.checkNotNullParameter(notificationInfo, "notificationInfo");
        this.notificationInfo = notificationInfo;
    }

    public final void applyMessagingStyle(Notification.Builder builder) {
        Intrinsics.checkNotNullParameter(builder, "builder");
        if (!AndroidVersion.isBefore(24)) {
            ArgsNotificationInfoMessaging argsMessaging = this.notificationInfo.getArgsMessaging();
            if (argsMessaging != null) {
                NotificationInfoMessages messages = argsMessaging.getMessages();
                if (messages != null && messages.size() != 0) {
                    CharSequence myName = argsMessaging.getMyName();
                    // A null or empty name falls back to the default display name, so a null name
                    // yields "Me".
                    String username = (myName == null || myName.length() == 0) ? NotificationTextUtils.getMyDisplayName() : argsMessaging.getMyName();
                    if (username == null) {
                        username = NotificationTextUtils.getMyDisplayName();
                    }
                    CharSequence charSequence = NotificationTextUtils.toDisplayText(username, this.notificationInfo.isUseHtml());
                    if (charSequence == null) {
                        charSequence = NotificationTextUtils.getMyDisplayName();
                    }
                    Notification.MessagingStyle messagingStyle;
                    if (AndroidVersion.isAtLeast(28)) {
                        // The fixed key gives the local user the same identity on every build of
                        // the style.
                        Person.Builder person = PersonBuilderFactory.createPersonBuilder().setName(charSequence).setImportant(true).setBot(false).setKey("ownuserandnooneelse");
                        Intrinsics.checkNotNullExpressionValue(person, "setKey(...)");
                        String icon = argsMessaging.getMyIcon();
                        // getMaxTextLength, which is 256, is passed for both size arguments;
                        // without an icon string no icon is set.
                        Icon iconImage = icon != null ? ImageManagerKt.toIcon(icon, NotificationTextUtils.getMaxTextLength(), NotificationTextUtils.getMaxTextLength()) : null;
                        if (iconImage != null) {
                            person.setIcon(iconImage);
                        }
                        NoOpHelper.doNothing();
                        messagingStyle = MessagingStyleFactory.createMessagingStyle(person.build());
                    } else {
                        // Before API 28 the style takes only the user's display name.
                        messagingStyle = new Notification.MessagingStyle(charSequence);
                    }

                    messagingStyle.setConversationTitle(NotificationTextUtils.toDisplayText(this.notificationInfo.getTitle(), this.notificationInfo.isUseHtml()));

                    // Messages are added in the collection's iteration order.
                    for (NotificationInfoMessage message : messages) {
                        messagingStyle.addMessage(message.getMessage());
                    }
                    if (AndroidVersion.isAtLeast(28)) {
                        // A valid icon URL on the notification also marks the conversation as a
                        // group, even when the group flag is false.
                        messagingStyle.setGroupConversation((argsMessaging.isGroupConversation() || AndroidUtils.isValidInput(this.notificationInfo.getIconUrl())));
                    }
                    builder.setStyle(messagingStyle);
                }
            }
        }
    }
}
