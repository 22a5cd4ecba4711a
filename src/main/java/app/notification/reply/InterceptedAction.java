/*
 * Base for an action captured from a notification. Each instance gets a fresh 32-character id,
 * made from a random UUID with its hyphens stripped, and records its creation time. It can also
 * carry the key of the notification it came from. Subclasses supply perform, which receives
 * request data alongside the stored action data.
 */
package app.notification.reply;

import android.content.Context;
import android.text.format.Time;

import java.util.UUID;

public abstract class InterceptedAction {
    protected com.fenvolia.common8.ActionData data;
    private String id;
    private Time createdTime;
    private String notificationKey;

    public InterceptedAction(com.fenvolia.common8.ActionData data) {
        this.data = data;
        this.id = UUID.randomUUID().toString().replace("-", "");
        Time time = new Time();
        this.createdTime = time;
        time.setToNow();
    }

    public String getNotificationKey() {
        return this.notificationKey;
    }

    public String getId() {
        return this.id;
    }

    public InterceptedAction setNotificationKey(String key) {
        this.notificationKey = key;
        return this;
    }

    public abstract com.fenvolia.common.tasker.ActionFireResult perform(Context context, InterceptedActionData data);

    public static abstract class InterceptedActionData {
    }
}
