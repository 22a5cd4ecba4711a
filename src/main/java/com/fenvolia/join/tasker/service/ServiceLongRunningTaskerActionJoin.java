package com.fenvolia.join.tasker.service;

import android.content.Intent;
import android.os.IBinder;

import com.fenvolia.common.tasker.ActionFireResult;
import com.fenvolia.common.tasker.IntentTaskerActionPlugin;
import com.fenvolia.common.tasker.ServiceLongRunningTaskerAction;
import com.fenvolia.common8.NotificationInfo;
import com.fenvolia.join.tasker.intent.IntentTaskerActionPluginFactoryJoin;

/**
 * Runs the Join actions that the fire service hands over because they take long, then tells the
 * waiting automation app how they ended. Stops itself when no action is left running.
 */
public class ServiceLongRunningTaskerActionJoin extends ServiceLongRunningTaskerAction {
    private int running;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        NotificationInfo.startForegroundServiceIfNeeded(this, "Tasker Action", null);
        IntentTaskerActionPlugin taskerIntent = intent == null ? null : new IntentTaskerActionPluginFactoryJoin(this).get(intent, true, false);
        if (taskerIntent == null) {
            stopIfIdle();
            return START_NOT_STICKY;
        }
        synchronized (this) {
            running++;
        }
        new Thread(() -> {
            taskerIntent.setCallback(result -> finish(taskerIntent, result));
            try {
                ActionFireResult result = taskerIntent.fireBase();
                if (result != null) finish(taskerIntent, result);
            } catch (Throwable e) {
                com.fenvolia.common.Util.logException(this, e);
                finish(taskerIntent, new ActionFireResult(e));
            }
        }, "ServiceLongRunningTaskerActionJoin").start();
        return START_NOT_STICKY;
    }

    private void finish(IntentTaskerActionPlugin taskerIntent, ActionFireResult result) {
        signalFinish(this, taskerIntent, result);
        synchronized (this) {
            running--;
        }
        stopIfIdle();
    }

    private synchronized void stopIfIdle() {
        if (running <= 0) stopSelf();
    }
}
