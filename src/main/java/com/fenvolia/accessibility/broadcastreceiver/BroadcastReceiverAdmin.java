package com.fenvolia.accessibility.broadcastreceiver;

import android.app.admin.DeviceAdminReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.fenvolia.common8.NotificationInfo;

public class BroadcastReceiverAdmin extends DeviceAdminReceiver {
    @Override
    public void onDisabled(Context context, Intent intent) {
        super.onDisabled(context, intent);
        Uri packageUri = Uri.parse("package:" + context.getPackageName());
        Intent uninstallIntent = new Intent("android.intent.action.UNINSTALL_PACKAGE", packageUri);
        // FLAG_ACTIVITY_NEW_TASK
        uninstallIntent.setFlags(268435456);
        context.startActivity(uninstallIntent);
    }

    @Override
    public void onEnabled(Context context, Intent intent) {
        super.onEnabled(context, intent);
        NotificationInfo.cancelNotification(context, "cantturnscreenoff");
    }
}
