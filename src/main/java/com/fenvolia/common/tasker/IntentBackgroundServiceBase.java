/*
 * Serves as the base for a plugin intent that configures, starts and stops a long-running
 * background service. Its settings are stored as tasker values under the LogLevels keys registered
 * in addKeysToList, and the getters and setters below read and write them. startService and
 * stopService point this same intent at getLongRunningServiceClass and pass it to
 * Context.startService. A running service can attach itself through setBackgroundServiceBase,
 * after which requestStop and updateForegroundNotification act on it.
 */
package com.fenvolia.common.tasker;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;

import com.fenvolia.common.LogLevels;
import com.fenvolia.common8.AndroidVersion;

import util.function.Action;

public abstract class IntentBackgroundServiceBase extends IntentTaskerActionPlugin {

    /**
     * The running service attaches itself here through setBackgroundServiceBase, and the field
     * stays null until then.
     */
    private BackgroundServiceBase backgroundService;

    protected abstract String getNotifierAction();

    protected abstract String getDefaultNotificationTitle();

    protected abstract String getDefaultNotificationText();

    public abstract String getServiceName();

    public abstract void fireWhenAlreadyRunning(Action act);

    public abstract Action getDestroyAction();

    protected abstract int getDefaultNotificationIcon();

    protected abstract void insertLogBackgroundService(String text);

    /**
     * This is an empty hook that subclasses may override, and nothing in this class calls it.
     */
    protected void doAlwaysOnIntentReceived() {

    }

    @Override
    protected void addKeysToList() {
        super.addKeysToList();

        // Each key registered here becomes a stored tasker value that the accessors below read and
        // write.
        addBooleanKey(LogLevels.starting);
        addBooleanKey(LogLevels.persistentNotification);
        addStringKey(LogLevels.notificationTitle);
        addStringKey(LogLevels.notificationText);
        addStringKey(LogLevels.notificationIcon);
        addStringKey(LogLevels.ledColor);
        addStringKey(LogLevels.ledOn);
        addStringKey(LogLevels.ledOff);
        addBooleanKey(LogLevels.useWakelock);

    }

    @Override
    protected void appendToStringBlurb(StringBuilder sb) {
        sb.append("\n");

        // starting defaults to false, so an intent with no stored flag is described as Stopping.
        sb.append(isStarting() ? "Starting" : "Stopping");
        sb.append(" ");
        sb.append(getServiceName());
        appendIfNotNull(sb, "Persistent Notification", getPersistentNotification());
        appendIfNotNull(sb, "Notification Title", getNotificationTitle());
        appendIfNotNull(sb, "Notification Text", getNotificationText());
        appendIfNotNull(sb, "LED Color ", getLedColor());
        appendIfNotNull(sb, "Led On", getLedOn());
        appendIfNotNull(sb, "Led Off", getLedOff());
        appendIfNotNull(sb, "Keep Awake", getUseWakelock());

        super.appendToStringBlurb(sb);
    }

    public IntentBackgroundServiceBase(Context context, Intent intent) {
        super(context, intent);
    }

    public IntentBackgroundServiceBase(Context context) {
        super(context);
    }

    public void fireWhenAlreadyRunningBase(Action act) {
        // An alpha build without a licence never reaches the subclass hook: the user is notified
        // and the callback gets a result built with false and the code asub.
        if (isAlpha() && !isLicensedAlpha()) {
            notifyAlphaNotSubscribed();
            act.run(new ActionFireResult(false, "asub", "Alpha - not subscribed"));
        } else {
            fireWhenAlreadyRunning(act);
        }

    }

    protected int getDefaultStatusBarNotificationIcon() {
        return getDefaultNotificationIcon();
    }

    public String getNotificationIcon() {
        return getTaskerValue(LogLevels.notificationIcon);
    }

    public void setLedOn(String ledOn) {
        setTaskerValue(LogLevels.ledOn, ledOn);
    }

    public String getLedOn() {
        return getTaskerValue(LogLevels.ledOn);
    }

    public int getLedOnInt() {
        // The stored text is parsed through Util.stringToInt, and getLedOffInt does the same for
        // the off value.
        return com.fenvolia.common.Util.stringToInt(getLedOn());

    }

    public void setLedOff(String ledOff) {
        setTaskerValue(LogLevels.ledOff, ledOff);
    }

    public String getLedOff() {
        return getTaskerValue(LogLevels.ledOff);
    }

    public int getLedOffInt() {
        return com.fenvolia.common.Util.stringToInt(getLedOff());
    }

    public void setStarting(Boolean starting) {
        setTaskerValue(LogLevels.starting, starting.booleanValue());
    }

    public boolean isStarting() {
        return getTaskerValue(LogLevels.starting, false);
    }

    public Boolean getUseWakelock() {
        return getTaskerValue(LogLevels.useWakelock, false);
    }

    public void setUseWakelock(Boolean useWakelock) {
        setTaskerValue(LogLevels.useWakelock, useWakelock.booleanValue());
    }

    public void setNotificationIcon(String icon) {
        setTaskerValue(LogLevels.notificationIcon, icon);
    }

    public void setNotificationText(String text) {
        setTaskerValue(LogLevels.notificationText, text);
    }

    public void setNotificationTitle(String title) {
        setTaskerValue(LogLevels.notificationTitle, title);
    }

    public void setPersistentNotification(Boolean persistent) {
        setTaskerValue(LogLevels.persistentNotification, persistent.booleanValue());
    }

    public void setLedColor(String ledColor) {
        setTaskerValue(LogLevels.ledColor, ledColor);
    }

    public String getLedColor() {
        return getTaskerValue(LogLevels.ledColor);
    }

    public int getLedColorInt() {
        // Color.WHITE is passed to Util.parseColor as the fallback colour.
        return com.fenvolia.common.Util.parseColor(getLedColor(), Color.WHITE);
    }


    public String getNotificationText() {
        return getTaskerValue(LogLevels.notificationText);
    }


    public String getNotificationTitle() {
        return getTaskerValue(LogLevels.notificationTitle);
    }

    public Boolean getPersistentNotification() {
        // From API 26 on, this reports true whatever was stored. Below that the stored flag is
        // used, defaulting to false.
        if (AndroidVersion.isAtLeast(26)) {
            return true;
        } else {
            return getTaskerValue(LogLevels.persistentNotification, false);
        }
    }

    public void startService() {
        // The intent itself is sent, so it is first pointed at the long-running service class, and
        // the starting and persistent flags are stored on it.
        setClass(this.context, getLongRunningServiceClass());
        setStarting(true);
        setPersistentNotification(true);
        this.context.startService(this);
    }

    public void stopService() {
        setClass(this.context, getLongRunningServiceClass());
        setStarting(false);
        // A stop is marked both by starting=false and by the STOP action on the same service
        // class.
        setAction("com.fenvolia.common.tasker.STOP");
        this.context.startService(this);
    }

    protected void requestStop() {
        // Does nothing while no service is attached.
        if (backgroundService != null) backgroundService.stopSelf();
    }

    protected void updateForegroundNotification(String title, String text) {
        // Precondition: a service must already be attached through setBackgroundServiceBase.
        backgroundService.updateForegroundNotification(title, text);
    }

    public void setBackgroundServiceBase(BackgroundServiceBase backgroundService) {
        this.backgroundService = backgroundService;
    }


}
