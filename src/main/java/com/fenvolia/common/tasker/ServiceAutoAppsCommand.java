/*
 * IntentService that relays a command string to AutoApps, together with a helper that builds a
 * PendingIntent to start the service with a given command.
 */
package com.fenvolia.common.tasker;

import android.app.IntentService;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.fenvolia.common.AndroidUtils;
import com.fenvolia.common8.NotificationInfo;

public class ServiceAutoAppsCommand extends IntentService {
    private static final String EXTRA_COMMAND = "com.example.common.tasker.extra.COMMAND";


    public ServiceAutoAppsCommand() {
        super("ServiceAutoAppsCommand");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // A null intent is ignored; otherwise the extra, which can itself be null, goes straight
        // to sendCommandToAutoApps.
        if (intent != null) {
            final String action = intent.getStringExtra(EXTRA_COMMAND);
            Command.sendCommandToAutoApps(this, action);
        }
    }

    public static PendingIntent getPendingIntent(Context context, String command) {
        Intent intent = new Intent();
        intent.setComponent(new ComponentName(context, ServiceAutoAppsCommand.class));
        intent.putExtra(EXTRA_COMMAND, command);
        // Android matches PendingIntents by request code and intent but ignores extras, so the
        // request code from getAutoId is what keeps PendingIntents for different commands apart.
        int notId = NotificationInfo.getAutoId(context);
        // Flags start at 0 and are passed, together with the intent, through
        // addPendingIntentMutability.
        return PendingIntent.getService(context, notId, intent, AndroidUtils.addPendingIntentMutability(0, intent));
    }

}
