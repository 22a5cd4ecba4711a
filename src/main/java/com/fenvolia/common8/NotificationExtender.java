/*
 * Base for notification extenders: extend runs the subclass's buildExtension only when the device
 * SDK is at least getMinSdk, and otherwise returns false without touching the builder. The Context
 * is taken lazily from the NotificationInfo on first use.
 */
package com.fenvolia.common8;

import android.app.Notification;
import android.content.Context;

public abstract class NotificationExtender {
    private final kotlin.Lazy contextLazy;

    public NotificationExtender(NotificationInfo notificationInfo) {
        this.notificationInfo = notificationInfo;
        this.contextLazy = kotlin.LazyKt.lazy(() -> getNotificationInfo().getContext());
    }

    protected abstract BooleanHolder buildExtension(Notification.Builder arg1, ExtenderArgs arg2);

    public final BooleanHolder extend(Notification.Builder builder, Object obj) {
        // The Object argument is cast to ExtenderArgs, so on supported devices any other type
        // throws ClassCastException.
        return !AndroidVersion.isBefore(getMinSdk()) ? buildExtension(builder, (ExtenderArgs) obj) : new BooleanHolder(false);
    }

    protected final Context getContext() {
        return (Context) this.contextLazy.getValue();
    }

    public abstract int getMinSdk();

    public final NotificationInfo getNotificationInfo() {
        return this.notificationInfo;
    }

    public abstract void sendUpdate(ExtenderArgs obj);
    private final NotificationInfo notificationInfo;
}
