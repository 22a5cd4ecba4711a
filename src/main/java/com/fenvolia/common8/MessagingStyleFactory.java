/*
 * Creates a Notification.MessagingStyle for the given Person, the user the conversation belongs
 * to.
 */
package com.fenvolia.common8;

import android.app.Notification;
import android.app.Person;

public abstract class MessagingStyleFactory {
    public static Notification.MessagingStyle createMessagingStyle(Person person) {
        return new Notification.MessagingStyle(person);
    }
}
