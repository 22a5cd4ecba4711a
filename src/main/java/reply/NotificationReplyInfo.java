package reply;

import android.app.PendingIntent;
import android.os.Bundle;

import androidx.core.app.RemoteInput;

/**
 * What is needed to answer a notification's reply action: its remote inputs (compat or platform),
 * the notification's extras, the action's pending intent and the notification's id, package and tag.
 */
public class NotificationReplyInfo extends com.fenvolia.common8.ActionData {
    private final RemoteInput[] remoteInputs;
    private final android.app.RemoteInput[] platformRemoteInputs;
    private final Bundle extras;
    private final PendingIntent pendingIntent;
    private final String id;
    private final String packageName;
    private final String tag;

    public NotificationReplyInfo(RemoteInput[] remoteInputs, Bundle extras, PendingIntent pendingIntent, String id, String packageName, String tag) {
        this(remoteInputs, null, extras, pendingIntent, id, packageName, tag);
    }

    public NotificationReplyInfo(android.app.RemoteInput[] platformRemoteInputs, Bundle extras, PendingIntent pendingIntent, String id, String packageName, String tag) {
        this(null, platformRemoteInputs, extras, pendingIntent, id, packageName, tag);
    }

    private NotificationReplyInfo(RemoteInput[] remoteInputs, android.app.RemoteInput[] platformRemoteInputs, Bundle extras, PendingIntent pendingIntent, String id, String packageName, String tag) {
        this.remoteInputs = remoteInputs;
        this.platformRemoteInputs = platformRemoteInputs;
        this.extras = extras;
        this.pendingIntent = pendingIntent;
        this.id = id;
        this.packageName = packageName;
        this.tag = tag;
    }

    public RemoteInput[] getRemoteInputs() {
        return remoteInputs;
    }

    public Object getPlatformRemoteInputs() {
        return platformRemoteInputs;
    }

    public Bundle getExtras() {
        return extras;
    }

    public PendingIntent getPendingIntent() {
        return pendingIntent;
    }

    public String getId() {
        return id;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getTag() {
        return tag;
    }
}
