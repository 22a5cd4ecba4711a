/*
 * Tasker event condition that fires on a received push. isConditionSatisfied takes the last
 * received PushTasker and rejects it unless its text, URL and title pass their configured filters
 * and, when either capture flag is set, it started or stopped capture as asked. Settings are read
 * and written through getTaskerValue and setTaskerValue under the keys registered in
 * addKeysToList, and every boolean flag defaults to false. The text check hands varsFromText to
 * Util.isMatch, and fillLocalVarsAndValues copies whatever that map holds into the Tasker
 * variables. It also adds command values mapped to the configured names and the sender device's
 * details.
 */
package com.fenvolia.join.tasker.intent;

import android.content.Context;
import android.content.Intent;

import com.fenvolia.common.Util;
import com.fenvolia.common.tasker.IntentTaskerActionPlugin;
import com.fenvolia.common.tasker.IntentTaskerConditionPlugin;
import com.fenvolia.common.tasker.IntentTaskerPlugin;
import com.fenvolia.common.tasker.MessageAndCommand;
import com.fenvolia.join.R;
import com.fenvolia.join.device.DeviceApp;
import com.fenvolia.join.tasker.activity.ActivityConfigReceivedPush;
import com.fenvolia.join.tasker.receivedpush.LastReceivedPush;
import com.fenvolia.join.tasker.receivedpush.PushTasker;
import com.fenvolia.join.util.ActivityLogger;
import com.fenvolia.join.util.DeviceUtil;

import java.util.ArrayList;
import java.util.HashMap;

public class IntentReceivedPush extends IntentTaskerConditionPlugin {

    /**
     * Shared state between the text check and fillLocalVarsAndValues. It is passed to Util.isMatch
     * only for the text filter, since the URL and title checks pass null, and it is copied whole
     * into the local variables. Nothing here ever clears it, so entries stay across checks on the
     * same instance.
     */
    HashMap<String, String> varsFromText = new HashMap<>();

    @Override
    protected Object getUpdateSpecific() {
        // Supplies the last received command that LastReceivedPush keeps for this plugin as its
        // specific update.
        return LastReceivedPush.getLastReceivedCommand(this);
    }

    @Override
    protected void appendToStringBlurb(StringBuilder sb) {
        // attachModifiers takes the flags in the order exact, regex, case-insensitive, while
        // isNotMatch takes exact, case-insensitive, regex, so keep the two argument orders apart
        // when editing either one.
        appendIfNotNull(sb, getString(R.string.text_label), attachModifiers(getFilterText(), getFilterTextExact(), getFilterTextRegex(), getFilterTextCaseInsensitive(), false, getFilterTextContainsAll()));
        appendIfNotNull(sb, getString(R.string.variables_label), getVariableNames());
        appendIfNotNull(sb, getString(R.string.values_label), getVariableArray());
        appendIfNotNull(sb, getString(R.string.url_label), attachModifiers(getFilterUrl(), getFilterUrlExact(), getFilterUrlRegex(), getFilterUrlCaseInsensitive(), false, getFilterUrlContainsAll()));
        appendIfNotNull(sb, getString(R.string.title_label), attachModifiers(getFilterTitle(), getFilterTitleExact(), getFilterTitleRegex(), getFilterTitleCaseInsensitive(), false, getFilterTitleContainsAll()));
        appendIfNotNull(sb, getString(R.string.started_capture_label), getStartedCatpure());
        appendIfNotNull(sb, getString(R.string.stopped_capture_label), getStoppedCatpure());
        // Base class details are appended after this plugin's own labels.
        super.appendToStringBlurb(sb);
    }


    /**
     * Returns true to reject the push. Example: filter "hello" with received text "" returns true
     * at once, and a null received text returns false, so an absent field passes. Any other
     * non-null received text goes through Util.isMatch, even when the filter itself is null.
     */
    private boolean isNotMatch(String test, String testee, Boolean exact, Boolean caseInsensitive, Boolean isRegEx, HashMap<String, String> varsFromText, Boolean containsAll) {
        //If it was requested that we only listen if it contains something and it there's no text received: that's a no match
        if (test != null && Util.isEmpty(testee))
            return true;
        //If there is text to test for and we don't have a match with the filter, it's no match
        else return testee != null && !Util.isMatch(this.context, testee, test, "%$&(&/(%%/&", exact, caseInsensitive, isRegEx, varsFromText, containsAll);
    }

    public IntentReceivedPush(Context context) {
        super(context);
    }

    public IntentReceivedPush(Context context, Intent intent) {
        super(context, intent);
    }

    /**
     * Together with isTaskerEvent, this reports the condition as an event type.
     */
    @Override
    protected boolean isEvent() {
        return true;
    }

    @Override
    protected boolean isTaskerEvent() {
        return true;
    }

    @Override
    public void fillLocalVarsAndValues(HashMap<String, String> localVarsAndValues) {
        // Base variables go in first. Each later putAll or setter overwrites equal keys, so device
        // details win over values mapped from the command, and those win over text-capture values.
        super.fillLocalVarsAndValues(localVarsAndValues);
        localVarsAndValues.putAll(varsFromText);
        PushTasker pushTasker = getUpdateFromLastReceivedUpdate();
        if (pushTasker != null) {
            // Command values are mapped only when variable names are configured and the push
            // carried a MessageAndCommand. The yourValues flag is passed along as
            // getVariableArray.
            if (getVariableNames()!=null) {
                MessageAndCommand messageAndCommand = pushTasker.getMessageAndCommand();
                if (messageAndCommand!=null) {
                    IntentTaskerActionPlugin.setVarsAndValuesFromNamesAndValues(localVarsAndValues, getVariableNameList(), messageAndCommand.getCommand(), getVariableArray());
                }
            }

            String senderId = pushTasker.getSenderId();
            // Device lookup failures are caught and logged, so the variables already added are
            // kept.
            try {
                DeviceApp device = DeviceUtil.getDevices().get(senderId);
                localVarsAndValues.putAll(IntentTaskerPlugin.getLocalVarAndValues(context, "join", device));
            } catch (Exception e) {
                e.printStackTrace();
                ActivityLogger.logPushTasker("Couldn't get device info: " + e.toString());
            }
        }

    }

    @Override
    protected void addKeysToList() {
        // Registers the keys that the getters and setters below read and write. Each string filter
        // is followed by its modifier flags, then come the variable and capture settings, and the
        // base keys go last.
        addStringKey(R.string.text);
        addBooleanKey(R.string.exact);
        addBooleanKey(R.string.regex);
        addBooleanKey(R.string.caseInsensitive);
        addBooleanKey(R.string.containsAll);
        addStringKey(R.string.url);
        addBooleanKey(R.string.urlExact);
        addBooleanKey(R.string.urlRegex);
        addBooleanKey(R.string.urlCaseInsensitive);
        addBooleanKey(R.string.urlContainsAll);
        addStringKey(R.string.title);
        addBooleanKey(R.string.titleExact);
        addBooleanKey(R.string.titleRegex);
        addBooleanKey(R.string.titleCaseInsensitive);
        addBooleanKey(R.string.titleContainsAll);
        addStringKey(R.string.variables);
        addBooleanKey(R.string.yourValues);
        addBooleanKey(R.string.startedCapture);
        addBooleanKey(R.string.stoppedCapture);
        super.addKeysToList();
    }

    @Override
    protected String getVarNamePrefix() {
        // Same "join" prefix as the device variables added in fillLocalVarsAndValues and as the
        // action plugins.
        return "join";
    }

    @Override
    protected void fillDefaultValues(ArrayList<IntentTaskerPlugin.DefaultValue> defaultValues) {
        super.fillDefaultValues(defaultValues);
    }

    @Override
    public boolean isConditionSatisfied() {
        // If no push has been received yet, the condition fails before any filter runs.
        PushTasker pushTasker = getUpdateFromLastReceivedUpdate();
        if (pushTasker == null)
            return false;

        if (isNotMatch(getFilterText(), pushTasker.getText(), getFilterTextExact(), getFilterTextCaseInsensitive(), getFilterTextRegex(), varsFromText, getFilterTextContainsAll()))
            return false;

        // The URL and title checks pass null for the variables map, so only the text filter can
        // capture values.
        if (isNotMatch(getFilterUrl(), pushTasker.getUrl(), getFilterUrlExact(), getFilterUrlCaseInsensitive(), getFilterUrlRegex(), null, getFilterUrlContainsAll()))
            return false;

        if (isNotMatch(getFilterTitle(), pushTasker.getTitle(), getFilterTitleExact(), getFilterTitleCaseInsensitive(), getFilterTitleRegex(), null, getFilterTitleContainsAll()))
            return false;

        // With neither flag set every push passes. Otherwise the push must have started capture
        // (when "started" is set) or stopped it (when "stopped" is set).
        Boolean doCheckStart = getStartedCatpure();
        Boolean doCheckStop = getStoppedCatpure();
        // Example: started set, stopped unset, and a push that only stopped capture. Then
        // matchesStart is false, matchesStop is false, and since a flag is set the result is
        // false.
        boolean matchesStart = doCheckStart && pushTasker.isStartedCapture();
        boolean matchesStop = doCheckStop && pushTasker.isStoppedCapture();
        return (!doCheckStart && !doCheckStop) || matchesStart || matchesStop;
    }

    @Override
    protected Class<?> getConfigActivity() {
        return ActivityConfigReceivedPush.class;
    }

    @Override
    public PushTasker getUpdateFromLastReceivedUpdate() {
        // Narrows the base update to PushTasker. The cast throws at runtime if the base holds
        // another type.
        return (PushTasker) super.getUpdateFromLastReceivedUpdate();
    }

    public String getFilterText() {
        return getTaskerValue(R.string.text);
    }

    public void setFilterText(String filterText) {
        setTaskerValue(R.string.text, filterText);
    }

    public Boolean getFilterTextContainsAll() {
        // The boolean getters all fall back to false when the setting is unset.
        return getTaskerValue(R.string.containsAll, false);
    }

    public void setFilterTextContainsAll(Boolean filterTextContainsAll) {
        setTaskerValue(R.string.containsAll, filterTextContainsAll);
    }

    public Boolean getFilterTextExact() {
        return getTaskerValue(R.string.exact, false);
    }

    public void setFilterTextExact(Boolean filterTextExact) {
        setTaskerValue(R.string.exact, filterTextExact);
    }

    public Boolean getFilterTextRegex() {
        return getTaskerValue(R.string.regex, false);
    }

    public void setFilterTextRegex(Boolean filterTextRegex) {
        setTaskerValue(R.string.regex, filterTextRegex);
    }

    public String getFilterUrl() {
        return getTaskerValue(R.string.url);
    }

    public void setFilterUrl(String filterUrl) {
        setTaskerValue(R.string.url, filterUrl);
    }

    public Boolean getFilterUrlContainsAll() {
        return getTaskerValue(R.string.urlContainsAll, false);
    }

    public void setFilterUrlContainsAll(Boolean filterUrlContainsAll) {
        setTaskerValue(R.string.urlContainsAll, filterUrlContainsAll);
    }

    public Boolean getFilterUrlExact() {
        return getTaskerValue(R.string.urlExact, false);
    }

    public void setFilterUrlExact(Boolean filterUrlExact) {
        setTaskerValue(R.string.urlExact, filterUrlExact);
    }

    public Boolean getFilterUrlRegex() {
        return getTaskerValue(R.string.urlRegex, false);
    }

    public void setFilterUrlRegex(Boolean filterUrlRegex) {
        setTaskerValue(R.string.urlRegex, filterUrlRegex);
    }


    public Boolean getFilterUrlCaseInsensitive() {
        return getTaskerValue(R.string.urlCaseInsensitive, false);
    }

    public void setFilterUrlCaseInsensitive(Boolean filterUrlCaseInsensitive) {
        setTaskerValue(R.string.urlCaseInsensitive, filterUrlCaseInsensitive);
    }

    public Boolean getFilterTextCaseInsensitive() {
        return getTaskerValue(R.string.caseInsensitive, false);
    }

    public void setFilterTextCaseInsensitive(Boolean filterTextCaseInsensitive) {
        setTaskerValue(R.string.caseInsensitive, filterTextCaseInsensitive);
    }

    public String getFilterTitle() {
        return getTaskerValue(R.string.title);
    }

    public Boolean getFilterTitleCaseInsensitive() {
        return getTaskerValue(R.string.titleCaseInsensitive, false);
    }

    public Boolean getFilterTitleContainsAll() {
        return getTaskerValue(R.string.titleContainsAll, false);
    }

    public Boolean getFilterTitleExact() {
        return getTaskerValue(R.string.titleExact, false);
    }

    public Boolean getFilterTitleRegex() {
        return getTaskerValue(R.string.titleRegex, false);
    }

    public String getVariableNames() {
        return getTaskerValue(R.string.variables);
    }

    public ArrayList<String> getVariableNameList() {
        // Splits the raw names setting with Util.splitToList. This list is what
        // fillLocalVarsAndValues pairs with the command values.
        return Util.splitToList(getVariableNames());
    }

    public void setVariableNames(String variableNames) {
        setTaskerValue(R.string.variables, variableNames);
    }

    public Boolean getVariableArray() {
        // Reads the yourValues flag, which fillLocalVarsAndValues passes on when mapping command
        // values to names.
        return getTaskerValue(R.string.yourValues, false);
    }

    public void setVariableArray(Boolean variableArray) {
        setTaskerValue(R.string.yourValues, variableArray);
    }

    public Boolean getStartedCatpure() {
        // Read in isConditionSatisfied. Together with the stopped flag, it decides whether capture
        // state filters the push.
        return getTaskerValue(R.string.startedCapture, false);
    }

    public void setStartedCatpure(Boolean startedCatpure) {
        setTaskerValue(R.string.startedCapture, startedCatpure);
    }

    public Boolean getStoppedCatpure() {
        return getTaskerValue(R.string.stoppedCapture, false);
    }

    public void setStoppedCatpure(Boolean stoppedCatpure) {
        setTaskerValue(R.string.stoppedCapture, stoppedCatpure);
    }
}
