package com.google.android.gms.drive.events;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Stand-in for the Play services Drive API's service that receives Drive events
 * (play-services-drive is not served). Play services never deliver events to it on this machine.
 */
public abstract class DriveEventService extends Service {
    public void onCompletion(CompletionEvent event) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
