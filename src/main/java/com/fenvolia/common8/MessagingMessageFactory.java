/*
 * Builds a platform MessagingStyle message by passing the text, timestamp and Person sender
 * straight to its constructor.
 */
package com.fenvolia.common8;

import android.app.Notification;
import android.app.Person;

public abstract class MessagingMessageFactory {
    public static Notification.MessagingStyle.Message createMessage(
            CharSequence text, long timestamp, Person sender) {
        return new Notification.MessagingStyle.Message(
                text,
                timestamp,
                sender);
    }
}
