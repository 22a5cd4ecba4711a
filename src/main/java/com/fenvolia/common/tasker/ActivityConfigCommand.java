/*
 * Tasker plugin configuration screen for a command. It has the command text, exact,
 * case-insensitive and regex match checkboxes, and variable names with an array option. Whenever
 * the command text changes or a match checkbox is clicked, the base class's manageEnabledPrefs
 * recomputes which options are enabled. When the output variable list is built, the regex group
 * names and Command's variables are added when addCommandVariables allows it, followed by the
 * user-entered names. The billing hooks are fixed: no lite mode, no trial, and purchases routed as
 * shouldPurchaseThroughAutoApps selects.
 */
package com.fenvolia.common.tasker;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.EditTextPreference;
import android.preference.Preference;
import android.preference.Preference.OnPreferenceChangeListener;

import com.fenvolia.common.BindingIds;
import com.fenvolia.common.LogLevels;
import com.fenvolia.common.billing.PreferenceActivitySingleInAppFullVersion;

import java.util.ArrayList;

import util.function.Action;

public abstract class ActivityConfigCommand<TIntent extends IntentCommand> extends PreferenceActivitySingleInAppFullVersion {

    protected EditTextPreference commandPref;
    protected EditTextPreference variablenamesPref;
    protected CheckBoxPreference commandexactPref;
    protected CheckBoxPreference commandcaseinsensitivePref;
    protected CheckBoxPreference commandregexPref;
    protected CheckBoxPreference variablearrayPref;

    public ActivityConfigCommand() {
        super();
    }

    protected boolean addCommandVariables(TIntent intent) {
        return true;
    }

    /**
     * Each call creates a new listener. It re-runs the enablement check from the saved command
     * text, which a checkbox click does not change.
     */
    private Preference.OnPreferenceClickListener getChangeListenerSubject() {
        return new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                manageEnabledPrefsCommand();
                return true;
            }
        };
    }

    /**
     * When addCommandVariables is true (the default), the regex flag and command go to
     * fillRegexGroupNames, and then Command's variables are added through addVars. The
     * user-entered names and the array flag are added in every case.
     */
    protected void fillManualVarNames(TIntent intentTyped, ArrayList<TaskerVariableClass> list) {
        super.fillManualVarNames(intentTyped, list);
        if (addCommandVariables(intentTyped)) {
            fillRegexGroupNames(intentTyped.getCommandRegex(), intentTyped.getCommand(), list);
            addVars(Command.class, list);
        }
        PreferenceActivitySingle.fillVarNamesFromNamesAndValues(list, intentTyped.getVariableNameList(), intentTyped.getVariableArray());
    }

    @Override
    protected void fillManualVarNames(IntentTaskerPlugin intentTyped, ArrayList list) {
        // Bridges the base class's untyped call to the typed overload.
        fillManualVarNames((TIntent) intentTyped, list);
    }

    @Override
    protected String getVarNamePrefix() {
        return getString(LogLevels.varNamePrefix);
    }

    @Override
    protected int getLayoutId() {
        return BindingIds.activityConfigCommand;
    }

    @Override
    protected String getSeparateFullVersionPackageName() {
        return null;
    }

    /**
     * Despite its name this returns an int. Subclasses override it to change the default of 20000.
     */
    protected int isSynchronous(TIntent intent) {
        return 20000;

    }

    @Override
    protected int isSynchronous(IntentTaskerPlugin intent) {
        return isSynchronous((TIntent) intent);

    }

    @Override
    protected boolean isLite() {
        return false;
    }

    @Override
    public void isLiteWithCheck(Action result) {
        // Reports false to the callback at once, matching isLite.
        result.run(false);
    }

    @Override
    protected boolean offerTrial() {
        return false;
    }

    protected boolean isResultValid(TIntent resultIntent) {
        return true;
    }

    @Override
    protected boolean isResultValid(IntentTaskerPlugin taskerIntent) {
        return isResultValid((TIntent) taskerIntent);
    }

    @Override
    protected boolean shouldCloseAfterAds() {
        return false;
    }

    @Override
    protected boolean shouldFinishWithTaskerIntentAfterAds() {
        return false;
    }

    @Override
    protected boolean shouldPurchaseThroughAutoApps() {
        return true;
    }

    @Override
    protected void notifyException(Throwable t) {
        // Passes plugin errors to the shared handler along with this activity's context.
        com.fenvolia.common.Util.handleException(context, t);
    }

    @Override
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Unlike the background service screen, these lookups are not null-checked, so the layout
        // must define every one of these keys.
        commandPref = (EditTextPreference) findPreference(getString(LogLevels.prefCommand));
        commandcaseinsensitivePref = (CheckBoxPreference) findPreference(getString(LogLevels.prefCommandCaseInsensitive));
        commandexactPref = (CheckBoxPreference) findPreference(getString(LogLevels.prefCommandExact));
        commandregexPref = (CheckBoxPreference) findPreference(getString(LogLevels.prefCommandRegex));
        variablenamesPref = (EditTextPreference) findPreference(getString(LogLevels.prefVariableNames));
        variablearrayPref = (CheckBoxPreference) findPreference(getString(LogLevels.prefVariableArray));

        commandPref.setOnPreferenceChangeListener(new OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                // The new text is passed directly because commandPref.getText still returns the
                // old value while a change listener runs.
                String command = (String) newValue;
                manageEnabledPrefsCommand(command);
                return true;
            }
        });

        commandcaseinsensitivePref.setOnPreferenceClickListener(getChangeListenerSubject());

        commandexactPref.setOnPreferenceClickListener(getChangeListenerSubject());

        commandregexPref.setOnPreferenceClickListener(getChangeListenerSubject());

        // Sets the initial enabled state from the saved command.
        manageEnabledPrefsCommand();

    }

    protected void manageEnabledPrefsCommand() {
        manageEnabledPrefsCommand(commandPref.getText());
    }

    protected void manageEnabledPrefsCommand(String command) {
        // Passes the command text and the keys of the regex, exact and case-insensitive checkboxes
        // to the base class's manageEnabledPrefs.
        manageEnabledPrefs(command, LogLevels.prefCommandRegex, LogLevels.prefCommandExact, LogLevels.prefCommandCaseInsensitive);
    }
}
