package com.google.android.gms.gcm;

import android.content.Context;

/**
 * Stand-in for Google Play services' GCM network manager (play-services-gcm, not served): it takes the job queue's
 * wake-up tasks and, like the task service stand-in, never runs them (Play services never wakes the app on this
 * machine; the job queue runs its jobs in the running app).
 */
public class GcmNetworkManager {
    private static GcmNetworkManager instance;

    public static synchronized GcmNetworkManager getInstance(Context context) {
        if (instance == null) instance = new GcmNetworkManager();
        return instance;
    }

    public void schedule(Task task) {
    }

    public void cancelAllTasks(Class<? extends GcmTaskService> service) {
    }
}
