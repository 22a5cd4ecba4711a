/*
 * Immutable notification action holding a title, a PendingIntent made from a GenericAction, and an
 * icon given either as a source string or as a resource id.
 */
package com.fenvolia.common8;

import android.app.PendingIntent;

import com.fenvolia.common.genericactions.GenericAction;
import com.fenvolia.common.genericactions.ServiceGenericActions;

public final class NotificationActionItem {
    private final String title;
    private final String iconSource;
    private final Integer iconResId;
    private final PendingIntent intent;

    /**
     * Each public constructor sets exactly one of the two icon fields; the other stays null.
     */
    private NotificationActionItem(String str, PendingIntent pendingIntent, String str2, Integer num) {
        this.title = str;
        this.intent = pendingIntent;
        this.iconSource = str2;
        this.iconResId = num;
    }

    public final Integer getIconResId() {
        return this.iconResId;
    }

    public final String getIconSource() {
        return this.iconSource;
    }

    public final PendingIntent getIntent() {
        return this.intent;
    }

    public final String getTitle() {
        return this.title;
    }

    public NotificationActionItem(String str, GenericAction genericAction, String str2) {
        // The GenericAction is turned into its PendingIntent once, at construction.
        this(str, ServiceGenericActions.toPendingIntent(genericAction), str2, null);
    }

    public NotificationActionItem(String str, GenericAction genericAction, int i) {
        this(str, ServiceGenericActions.toPendingIntent(genericAction), null, Integer.valueOf(i));
    }
}
