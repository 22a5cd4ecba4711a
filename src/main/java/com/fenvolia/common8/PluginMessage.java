/*
 * Base class for messages that carry an update object into Tasker plugin handling and record when
 * each one was created and last queried. The constructor stamps the creation time, can log the
 * update and, when a config activity class exists, requests a query through IntentTaskerPlugin and
 * stores the returned id. That id alone drives equals and hashCode. Subclasses supply the logging,
 * the config class and the choice of whether the update is sent along as passthrough data.
 */
package com.fenvolia.common8;

import android.content.Context;

import com.fenvolia.common.tasker.IntentTaskerPlugin;

import java.util.Date;
import java.util.HashMap;

public abstract class PluginMessage {
    protected Context context;
    private Object update;
    private long time;
    private long lastQueriedTime;
    private int messageId;

    protected PluginMessage(Context context, Object update, boolean doLog) {
        this(context, update, doLog, true);
    }

    /**
     * These hooks run inside the base constructor, before subclass field initializers, so
     * overrides must not depend on subclass fields; init() runs last.
     */
    protected PluginMessage(Context context, Object update, boolean doLog, boolean fetchSetOk) {
        this.context = context;
        this.update = update;
        this.time = new Date().getTime();
        if (doLog)
            insertLog(String.format("New %s: %s;", getUpdateTypeName(), getUpdateString(update)));
        if (fetchSetOk && getActivityConfigClass() != null)
            requestQuerySetOk(context);
        init();
    }

    protected void init() {
    }

    public void addVariables(HashMap<String, String> variables, String propertyId, Object data) {
        // Null data adds nothing; otherwise the plugin's variables for this property id are merged
        // in, replacing entries with the same keys.
        if (data != null)
            variables.putAll(IntentTaskerPlugin.getLocalVarAndValues(context, propertyId, data));
    }

    public void addVariables(HashMap<String, String> values, String replacePrefix) {
        if (getUpdate() != null)
            values.putAll(IntentTaskerPlugin.getLocalVarAndValues(context, replacePrefix, getUpdate()));
    }

    protected abstract void insertLog(String update);

    protected abstract Class getActivityConfigClass();

    protected abstract boolean addPassthroughData();

    protected String getUpdateTypeName() {
        return getUpdate().getClass().getName();
    }

    protected String getUpdateString(Object update) {
        if (update == null)
            return "";
        else return update.toString();
    }

    protected void requestQuerySetOk(Context context) {
        // Without passthrough only the config class is sent; otherwise the update goes too, and
        // the id returned in either case becomes messageId.
        if (!addPassthroughData())
            messageId = IntentTaskerPlugin.RequestQuerySetOk(context, getActivityConfigClass());
        else
            messageId = IntentTaskerPlugin.RequestQuerySetOkWithPassthroughData(context, getActivityConfigClass(), getUpdate());
        setLastQueriedNow();
    }

    public long getTime() {
        return time;
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    /**
     * The empty update is substituted lazily and then stored, so later calls reuse it.
     */
    public Object getUpdate() {
        if (this.update == null)
            this.update = getEmptyUpdate();
        return update;
    }

    protected Object getEmptyUpdate() {
        return null;
    }

    public void setUpdate(Object update) {
        this.update = update;
    }

    public int getMessageId() {
        return messageId;
    }

    public void setMessageId(int messageId) {
        this.messageId = messageId;
    }

    @Override
    public String toString() {
        // Reads the field directly, so it never triggers the empty-update substitution.
        if (this.update != null)
            return this.update.toString();
        else
            return super.toString();
    }

    @Override
    public int hashCode() {
        return getMessageId();
    }

    @Override
    public boolean equals(Object obj) {
        // Messages that never received an id both hold 0 and so compare equal.
        if (!(obj instanceof PluginMessage))
            return false;
        PluginMessage pluginMessage = (PluginMessage) obj;
        return pluginMessage.getMessageId() == this.getMessageId();
    }

    public long getLastQueriedTime() {
        return lastQueriedTime;
    }

    public void setLastQueriedTime(long lastQueriedTime) {
        this.lastQueriedTime = lastQueriedTime;
    }

    public void setLastQueriedNow() {
        setLastQueriedTime(new Date().getTime());
    }

    public void setTime(long time) {
        this.time = time;
    }

    /**
     * For example, created at 1000 and now 1500: millis 600 gives 500 < 600, true; millis 500
     * gives false.
     */
    public boolean wasLessThanMilissecondsAgo(long millis) {
        long time = getTime();
        long now = new Date().getTime();
        //If the difference between now and then is less than the time in millis that is passed as parameter
        return (now - time) < millis;
    }
}
