/*
 * Acts as an event condition that tests the last received command message against a configured
 * filter. The filter text, its matching flags (case-insensitive, exact, regex) and optional
 * variable names are stored as tasker values. getUpdateSpecific supplies the latest command from
 * LastReceivedCommand. isConditionSatisfied tests that command, and fillLocalVarsAndValues turns
 * it into local variables. Both re-read the update and pass the same filter, fixed string and
 * flags to the Util helpers, so matching and variable filling stay in step.
 */
package com.fenvolia.common.tasker;

import android.content.Context;
import android.content.Intent;

import com.fenvolia.common.LogLevels;
import com.fenvolia.log.ActivityLogTabs;

import java.util.ArrayList;
import java.util.HashMap;

public class IntentCommand extends IntentTaskerConditionPlugin {

    @Override
    public Command getUpdateFromLastReceivedUpdate() {
        // Narrows the superclass update to Command, and an update of any other type throws
        // ClassCastException here.
        return (Command) super.getUpdateFromLastReceivedUpdate();
    }

    //region Constructors
    public IntentCommand(Context context) {
        super(context);
    }

    public IntentCommand(Context c, Intent i) {
        super(c, i);
    }
    //endregion

    @Override
    protected void addKeysToList() {
        super.addKeysToList();
        addStringKey(LogLevels.command);
        addBooleanKey(LogLevels.commandCaseInsensitive);
        addBooleanKey(LogLevels.commandExact);
        addBooleanKey(LogLevels.commandRegex);

        addStringKey(LogLevels.variableNames);
        addBooleanKey(LogLevels.variableArray);
    }

    @Override
    protected boolean isEvent() {
        // This override and isTaskerEvent both mark the condition as an event.
        return true;
    }

    @Override
    protected boolean isTaskerEvent() {
        return true;
    }

    @Override
    protected void appendToStringBlurb(StringBuilder sb) {
        super.appendToStringBlurb(sb);
        appendIfNotNull(sb, "Command Filter", getCommand());
        appendIfNotNull(sb, context.getString(LogLevels.commandCaseInsensitiveLabel), getCommandCaseInsensitive());
        appendIfNotNull(sb, context.getString(LogLevels.commandExactLabel), getCommandExact());
        appendIfNotNull(sb, context.getString(LogLevels.commandRegexLabel), getCommandRegex());
        appendIfNotNull(sb, getString(LogLevels.variableNamesLabel), getVariableNames());
        appendIfNotNull(sb, getString(LogLevels.variableArrayLabel), getVariableArray());
    }

    public void setCommand(String command) {
        setTaskerValue(LogLevels.command, command);
    }

    public String getCommand() {
        return getTaskerValue(LogLevels.command);
    }

    public void setCommandCaseInsensitive(Boolean commandCaseInsensitive) {
        setTaskerValue(LogLevels.commandCaseInsensitive, commandCaseInsensitive.booleanValue());
    }

    public Boolean getCommandCaseInsensitive() {
        return getTaskerValue(LogLevels.commandCaseInsensitive, false);
    }

    public void setCommandExact(Boolean commandExact) {
        setTaskerValue(LogLevels.commandExact, commandExact.booleanValue());
    }

    public Boolean getCommandExact() {
        return getTaskerValue(LogLevels.commandExact, false);
    }

    public void setCommandRegex(Boolean commandRegex) {
        setTaskerValue(LogLevels.commandRegex, commandRegex.booleanValue());
    }

    public Boolean getCommandRegex() {
        return getTaskerValue(LogLevels.commandRegex, false);
    }

    public void setVariableNames(String variableNames) {
        setTaskerValue(LogLevels.variableNames, variableNames);
    }

    public String getVariableNames() {
        return getTaskerValue(LogLevels.variableNames);
    }

    public ArrayList<String> getVariableNameList() {
        return com.fenvolia.common.Util.stringToList(getVariableNames());
    }

    public void setVariableArray(Boolean variableArray) {
        setTaskerValue(LogLevels.variableArray, variableArray.booleanValue());
    }

    public Boolean getVariableArray() {
        return getTaskerValue(LogLevels.variableArray, false);
    }

    @Override
    protected String getVarNamePrefix() {
        return getString(LogLevels.varNamePrefix);
    }

    @Override
    protected Object getUpdateSpecific() {
        // Supplies the latest received command looked up for this intent.
        return LastReceivedCommand.getLastReceivedCommand(this);
    }

    @Override
    protected Class<?> getConfigActivity() {
        return ActivityConfigCommand.class;
    }

    @Override
    public boolean isConditionSatisfied() {
        AutoCommand lastReceivedUpdate = getUpdateFromLastReceivedUpdate();
        boolean match;
        String messageToUse;
        // A missing update or message never matches. It is still logged, with messageToUse
        // formatted as null.
        if (lastReceivedUpdate != null && lastReceivedUpdate.getMessage() != null) {
            messageToUse = lastReceivedUpdate.getMessage();
            // The case-insensitive, exact and regex flags all go to Util.matchesCommand, along
            // with the same fixed string used in fillLocalVarsAndValues.
            match =
                    com.fenvolia.common.Util.matchesCommand(this.context, messageToUse, getCommand(), "5!#!NIDA", getCommandExact(), getCommandCaseInsensitive(), getCommandRegex());
        } else {
            match = false;
            messageToUse = null;
        }
        // Every evaluation is logged to the command log, whether it matched or not.
        ActivityLogTabs.logMessage(this.context, String.format("'%s' matches '%s': %s", messageToUse, getCommand(), match), true, LogLevels.commandLog, "Command Match");
        return match;
    }

    @Override
    public void fillLocalVarsAndValues(HashMap<String, String> hashMap) {
        // The base variables are filled first, and the command-specific entries are added to the
        // same map afterwards.
        super.fillLocalVarsAndValues(hashMap);
        AutoCommand lastReceivedUpdate = getUpdateFromLastReceivedUpdate();
        // Without a message, only the base variables are set.
        if (lastReceivedUpdate == null || lastReceivedUpdate.getMessage() == null) return;
        String messageToUse = lastReceivedUpdate.getMessage();
        com.fenvolia.common.Util.fillCommandMatchVars(this.context, messageToUse, getCommand(), "5!#!NIDA", getCommandExact(), getCommandCaseInsensitive(), getCommandRegex(), hashMap);
        // Named variables take their values from the command part of getMessageAndCommand, not
        // from the whole message. The names come from Util.stringToList, and getVariableArray is
        // passed on to decide how they are assigned.
        if (getVariableNames() != null)
            IntentTaskerActionPlugin.setVarsAndValuesFromNamesAndValues(hashMap, getVariableNameList(), lastReceivedUpdate.getMessageAndCommand().getCommand(), getVariableArray());
    }

}
