/*
 * Base for Tasker condition and event plugin configurations that are driven by an intent. Variable
 * data comes from an update object that is resolved lazily and then cached: getUpdateSpecific is
 * tried first, then the last received PluginMessage. The list of available Tasker variables is
 * cached the same way. The stored "fields to get" selection filters those variables and feeds the
 * blurb and the local variable output. isConditionSatisfiedBase is the entry point: it checks the
 * alpha licence before handing over to the subclass's isConditionSatisfied, and pass-through data
 * from the initialising intent is kept for later reads.
 */
package com.fenvolia.common.tasker;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.fenvolia.common.LogLevels;
import com.fenvolia.common8.PluginMessage;

import java.util.ArrayList;
import java.util.HashMap;

public abstract class IntentTaskerConditionPlugin extends IntentTaskerPlugin {
    /**
     * Built on the first getTaskerVariables call and never refreshed afterwards, even if a later
     * update arrives.
     */
    private ArrayList<TaskerVariableClass> taskerVariables;
    /**
     * Cached result of getUpdateFromLastReceivedUpdate; stays null until some source yields an
     * update.
     */
    private Object update;
    private int messageId;
    private Bundle passThroughData;

    public IntentTaskerConditionPlugin(Context context) {
        super(context);
        // isEvent runs during construction, so subclass overrides must not rely on the subclass's
        // own fields, which are not yet initialised at this point.
        addNotRestoreSettingsExtra();
    }

    public IntentTaskerConditionPlugin(Intent intent) {
        super(intent);
        addNotRestoreSettingsExtra();
    }

    public IntentTaskerConditionPlugin(Context context, Intent intent) {
        super(context, intent);
        addNotRestoreSettingsExtra();
    }

    public IntentTaskerConditionPlugin(Context context, String message) {
        super(context, message);
        addNotRestoreSettingsExtra();

    }

    /**
     * Unlike the other constructors, this one does not add the not-restore-settings extra.
     */
    public IntentTaskerConditionPlugin(Context context, Intent intent, boolean addTaskerCodeIfNotThere) {
        super(context, intent, addTaskerCodeIfNotThere);
    }

    @Override
    protected void addKeysToList() {
        super.addKeysToList();
        addSetKey(LogLevels.fieldsToGetKey);
    }

    public void addNotRestoreSettingsExtra() {
        // Only event plugins get the flag; for conditions the intent is left unchanged.
        if (isEvent()) {
            putExtra("net.dinglisch.android.tasker.EXTRA_NSR_DEPRECATED", true);
        }
    }

    @Override
    protected void appendToStringBlurb(StringBuilder blurb) {
        super.appendToStringBlurb(blurb);
        appendIfNotNull(blurb, "Fields To Get", getFieldsToGetEntry());
    }

    @Override
    public void fillLocalVarsAndValues(HashMap<String, String> localVarsAndValues) {
        super.fillLocalVarsAndValues(localVarsAndValues);
        // Without an update, only the base class's variables end up in the map.
        Object update = getUpdateFromLastReceivedUpdate();
        if (update == null)
            return;

        // Entries from the update are put after the base ones, and the properties' entries after
        // these, so when names are equal the later put wins.
        localVarsAndValues.putAll(getLocalVarAndValues(context, getVarNamePrefix(), update));
        IntentTaskerProperties properties = getProperties();
        if (properties != null) {
            if (IntentTaskerPropertiesWithUpdate.class.isAssignableFrom(properties.getClass())) {
                ((IntentTaskerPropertiesWithUpdate) properties).fillLocalVarsAndValues(localVarsAndValues, update);
            }
        }
    }

    protected PluginMessage getLastReceivedUpdate() {
        return null;
    }

    @Override
    public ArrayList<String> getFieldsToGet() {
        return getTaskerValueArrayList(LogLevels.fieldsToGetKey);
    }

    @Override
    public void setFieldsToGet(ArrayList<String> fields) {
        setTaskerValue(LogLevels.fieldsToGetKey, fields);
    }

    @Override
    public String getFieldsToGetEntry() {
        StringBuilder fieldsAsString = new StringBuilder();
        // Labels are appended in selection order with no separator, so labels "A" and "B" give
        // "AB".
        for (TaskerVariableClass taskerVariableClass : getSelectedTaskerVariables()) {
            fieldsAsString.append(taskerVariableClass.getLabel());
        }
        return fieldsAsString.toString();
    }

    protected abstract boolean isEvent();

    public int getMessageId() {
        return messageId;
    }

    public void setMessageId(int messageId) {
        this.messageId = messageId;
    }

    public boolean wasRequested() {
        // The pass-through message ID is -1 when the original intent carries none, so this is true
        // only for intents that carry one.
        return TaskerPlugin.Event.retrievePassThroughMessageID(originalIntent) != -1;
    }

    @Override
    protected ArrayList<String> getOnlyAddTheseTaskerVariables() {
        ArrayList<String> onlyAddTheseVariables = getFieldsToGet();
        // An empty selection is returned as null instead of an empty list.
        if (onlyAddTheseVariables.size() == 0)
            return null;
        else
            return onlyAddTheseVariables;
    }

    @Override
    public ArrayList<TaskerVariableClass> getSelectedTaskerVariables() {
        ArrayList<TaskerVariableClass> selectedVariables = new ArrayList<>();
        for (TaskerVariableClass taskerVariableClass : getTaskerVariables()) {
            // Keeps variables whose name is in the stored selection, in the order of
            // getTaskerVariables rather than the order of the selection.
            if (getFieldsToGet().contains(taskerVariableClass.getName()))
                selectedVariables.add(taskerVariableClass);
        }
        return selectedVariables;
    }

    @Override
    public ArrayList<TaskerVariableClass> getTaskerVariables() {
        if (taskerVariables == null) {
            taskerVariables = BroadcastReceiverQuery.getTaskerVariableClasses(context, getVarNamePrefix(), getLastReceivedUpdate(), true);
        }
        return taskerVariables;
    }

    public Object getUpdateFromLastReceivedUpdate() {
        // If neither source yields an update, nothing is cached and both sources are asked again
        // on the next call.
        if (update == null) {
            update = getUpdateSpecific();
            if (update == null) {
                PluginMessage lastReceivedUpdate = getLastReceivedUpdate();
                if (lastReceivedUpdate != null) {
                    update = lastReceivedUpdate.getUpdate();
                }
            }
        }
        return update;
    }

    protected Object getUpdateSpecific() {
        return null;
    }

    public boolean isMultiSelectOptionMatch(int optionNumber, String value) {
        ArrayList<String> setValue = getTaskerValueArrayList(optionNumber);
        return isMultiSelectOptionMatch(setValue, value);
    }

    public boolean isMultiSelectOptionMatch(ArrayList<String> setOptions, String valueFromEvent) {
        // A null value from the event matches any setting; otherwise the option must be set and
        // must contain the value. For example, set ["a","b"] with "b" gives true, while "c" or a
        // null set gives false.
        if (valueFromEvent == null)
            return true;
        else if (setOptions != null) {
            return setOptions.contains(valueFromEvent);
        }
        return false;
    }

    @Override
    protected void initFromIntent(Intent intent) {
        super.initFromIntent(intent);
        // Read from the same intent, after the base class has initialised from it.
        passThroughData = TaskerPlugin.Event.retrievePassThroughData(intent);
    }

    public boolean isConditionSatisfiedBase() {
        // An unlicensed alpha plugin shows the not-subscribed notice and reports the condition as
        // unsatisfied without calling isConditionSatisfied.
        if (isAlpha()) {
            if (!isLicensedAlpha()) {
                notifyAlphaNotSubscribed();
                return false;
            }
        }
        return isConditionSatisfied();

    }

    public abstract boolean isConditionSatisfied();

    public Bundle getPassThroughData() {
        return passThroughData;
    }

    public void setPassThroughData(Bundle passThroughData) {
        this.passThroughData = passThroughData;
    }

    protected boolean isTaskerEvent() {
        return false;
    }

    public boolean onCalledByBroadcastReceiverQuery(Intent i) {
        return false;
    }
}
