/*
 * Base for a started service that can run in the foreground with a persistent notification, and
 * that publishes its live instance in a static field so callers can reach it. onStartCommand
 * derives the notification id from a string hash, switches to foreground when the subclass's
 * isForegroundOn allows it, and broadcasts a started signal that getService waits on. A receiver
 * registered in onCreate lets any component toggle foreground mode through setForeground.
 * Subclasses supply the title, the text and the foreground check. getNotificationInfo assembles
 * the notification and is reused by every update path.
 */
package com.fenvolia.common.services;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;

import com.fenvolia.common.App;
import com.fenvolia.common.CallbackFuture;
import com.fenvolia.common.LogLevels;
import com.fenvolia.common.Util;
import com.fenvolia.common8.AndroidVersion;
import com.fenvolia.common8.NotificationInfo;

import util.function.Action;

@SuppressLint("NewApi")
abstract public class ForegroundServiceBase extends Service {
    /**
     * Static handle to the running instance. It is set in onCreate and onStartCommand and cleared
     * in onDestroy; isServiceRunning and getService read it.
     */
    protected static ForegroundServiceBase context;
    private final IBinder mBinder = new LocalBinder();
    /**
     * Hash of idString. It stays zero until setIdString runs, and startForeground(Notification)
     * checks for that zero.
     */
    int notificationId;
    String idString;
    BroadcastReceiver receiverForeground;

    public class LocalBinder extends Binder {
    }

    private void setIdString(String idString) {
        this.idString = idString;
        notificationId = idString.hashCode();
    }

    /**
     * When no instance exists, the wait for the started broadcast is registered before the service
     * is started, so the broadcast sent from onStartCommand cannot be missed. It then blocks with
     * the limit of 10000 passed to waitForBroadcast. The result may still be null if the wait ends
     * before the service starts.
     */
    protected static <T extends ForegroundServiceBase> T getService(Context c, Class<T> clazz) {
        if (context == null) {
            CallbackFuture serviceStarted = Util.waitForBroadcast(c, "com.example.autobubbles.ACTION_SERVICE_STARTED", 10000);
            c.startService(new Intent(c, clazz));
            serviceStarted.getNoExceptions();
        }
        return (T) context;
    }

    public static boolean isServiceRunning() {
        return context != null;
    }

    /**
     * Sends the toggle broadcast that the receiver registered in onCreate turns into
     * startForeground or stopForeground. Only a live instance has that receiver registered.
     */
    public static void setForeground(Context c, boolean foreground) {
        Bundle extras = new Bundle();
        extras.putBoolean("com.example.EXTRA_FOREGROUND", foreground);
        Util.sendBroadcastWithExtras(c, "com.example.ACTION_FOREGROUND", extras);
    }

    abstract public boolean isForegroundOn(Context context);

    protected int getForegroundPref() {
        return LogLevels.prefForeground;
    }

    public String getIdString() {
        return idString;
    }

    protected abstract String getServiceTitle();

    protected Notification getNotification(String id) {
        return getNotificationInfo(id).getNotification();
    }

    protected String getNotificationChannelId() {
        return getServiceTitle();
    }

    protected Class<? extends Activity> getActivityToOpenOnNotificationTouch() {
        return null;
    }

    /**
     * Override this method to customise the NotificationInfo object
     * created during getNotificationInfo()
     * @param info The NotificationInfo object already set up
     * @return The customised NotificationInfo object
     */
    protected NotificationInfo configureNotification(NotificationInfo info) {
        return info;
    }

    protected abstract String getNotificationText();

    protected String getNotificationIdString() {
        return this.getClass().getName();
    }

    protected NotificationInfo getNotificationInfo() {
        return getNotificationInfo(getIdString());
    }

    /**
     * configureNotification runs after text, id, priority, action and channel are set, and its
     * return value replaces info, so overrides may return a new object. Title and persistence are
     * set afterwards, so overrides cannot change them.
     */
    protected NotificationInfo getNotificationInfo(String id) {
        // Priority -2 is the minimum notification priority.
        NotificationInfo info = new NotificationInfo(this).
                setText(getNotificationText()).
                setId(id).
                setPriority(-2);
        Class<? extends Activity> toOpenOnNotificationTouch = getActivityToOpenOnNotificationTouch();
        if (toOpenOnNotificationTouch != null) {
            info.
                    setAction(new Intent(App.getContext(), toOpenOnNotificationTouch)).
                    setActionIntentType(NotificationInfo.NotificationInfoActionType.Activity);
        }
        info.setChannelId(getNotificationChannelId());
        info = configureNotification(info);

        info.setTitle(getServiceTitle());
        info.setPersistent(true);
        return info;
    }

    @Override
    public IBinder onBind(Intent arg0) {
        return mBinder;
    }

    @Override
    public void onCreate() {
        // The instance is published before the foreground start and before the receiver is
        // registered.
        context = this;
        // On first creation onStartCommand has not yet set idString, so the notification info gets
        // a null id here. notificationId then falls back to the class-name hash inside
        // startForeground(Notification).
        if (isForegroundOn(this))
            startForeground();
        // The second lambda receives the broadcast extras. A missing flag defaults to false, which
        // stops foreground mode.
        Util.registerReceiver(this, "com.example.ACTION_FOREGROUND", receiver -> receiverForeground = receiver, extras -> {
            if (extras.getBoolean("com.example.EXTRA_FOREGROUND", false)) startForeground();
            else stopForeground();
        });
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        // Clearing the static first makes isServiceRunning false, so setNotificationText and
        // setNotificationTitle stop re-posting during teardown.
        context = null;
        // Passing true removes the foreground notification, and cancelNotification then removes
        // any copy posted through updateNotification.
        stopForeground(true);
        NotificationInfo.cancelNotification(this, getIdString());
        Util.unregisterReceiver(this, receiverForeground);
        receiverForeground = null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Runs on every start command and resets the id from getNotificationIdString, which
        // defaults to the class name.
        setIdString(getNotificationIdString());
        context = this;
        if (isForegroundOn(this))
            startForeground();
        Util.sendBroadcast(context, "com.example.autobubbles.ACTION_SERVICE_STARTED");
        // START_STICKY asks the system to recreate the service after it is killed.
        return START_STICKY;
    }

    protected void setNotificationText(String text) {
        // Rebuilds the full notification with only the text replaced and posts it through
        // startForeground, which puts the service in the foreground even if it was not.
        if (isServiceRunning())
            startForeground(getNotificationInfo(getIdString()).setText(text).getNotification());
    }

    protected void setNotificationTitle(String title) {
        if (isServiceRunning())
            startForeground(getNotificationInfo(getIdString()).setTitle(title).getNotification());
    }

    public void startForeground() {
        startForeground(getNotification(idString));
    }

    protected void stopForeground() {
        // Passing false leaves foreground state but keeps the notification posted.
        stopForeground(false);
    }

    protected void updateNotification() {
        updateNotification(getNotificationInfo().getNotification());
    }

    protected void updateNotificationText() {
        // Each of the two calls rebuilds and posts the notification, so it is posted twice.
        setNotificationText(getNotificationText());
        setNotificationTitle(getServiceTitle());
    }

    public void startForeground(Notification notification) {
        // When a subclass opts in, the old notification is removed before the new one is posted.
        if (clearNotificationBeforeUpdating()) {
            stopForeground(true);
        }

        // Covers the case where this runs before onStartCommand has set the id, such as from
        // onCreate.
        if(notificationId==0){
            setIdString(getClass().getName());
        }

        // Q is API 29. The overload that takes a foreground service type is used from that level
        // on.
        if (AndroidVersion.isBefore(Build.VERSION_CODES.Q)) {
            startForeground(notificationId, notification);
        } else {
            startForeground(notificationId, notification, getForgroundServiceType());
        }
    }

    protected void updateNotification(Notification notification) {
        boolean isOn = isForegroundOn(this);
        // With clearing enabled and foreground on, the notification is re-posted through
        // startForeground instead of notify. With foreground off, the old notification is
        // cancelled and notify then posts the new one.
        if (clearNotificationBeforeUpdating()) {
            if (isOn) {
                startForeground(notification);
                return;
            } else {
                NotificationInfo.cancelNotification(this, getIdString());
            }
        }
        NotificationManager mNotificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        mNotificationManager.notify(notificationId, notification);
    }

    protected void updateNotification(Action<NotificationInfo> edit) {
        // Starts from the default notification info, lets the caller edit it, and then posts it
        // through notifyAutomaticType.
        NotificationInfo notificationInfo = getNotificationInfo();
        edit.run(notificationInfo);
        notificationInfo.notifyAutomaticType();
    }

    protected boolean clearNotificationBeforeUpdating() {
        return false;
    }

    protected int getForgroundServiceType() {
        return -1;
    }
}
