package com.fenvolia.common.tasker;

import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.HashMap;

import util.function.Action;

/**
 * An action plug-in: the automation app fires it (com.twofortyfouram.locale.intent.action
 * .FIRE_SETTING) and it runs with the configured settings. A long-running action is handed to an
 * activity or a service that reports the result later.
 */
public abstract class IntentTaskerActionPlugin extends IntentTaskerPlugin {
    /**
     * Gets the result of an action that finishes after fire returned (for example one that waits
     * for an activity result).
     */
    protected Action<ActionFireResult> callback;

    public IntentTaskerActionPlugin(Context context) {
        super(context);
    }

    /**
     * The flag says whether the automation app fired the action; this base treats both alike.
     */
    public IntentTaskerActionPlugin(Context context, boolean isFromTasker) {
        super(context);
    }

    public IntentTaskerActionPlugin(Context context, String action) {
        super(context, action);
    }

    public IntentTaskerActionPlugin(Context context, Intent intent) {
        super(context, intent);
    }

    /**
     * As (context, intent); the flags (fired by the automation app, edit shown, JSON settings) are
     * treated alike by this base.
     */
    public IntentTaskerActionPlugin(Context context, Intent intent, boolean isFromTasker, boolean showEdit, boolean hasJson) {
        super(context, intent);
    }

    /**
     * Runs the action. Null means the result comes later through the callback.
     */
    public abstract ActionFireResult fire();

    /**
     * Runs the action unless this is an alpha build without an AutoApps licence, which fails with
     * error code "asub".
     */
    public ActionFireResult fireBase() {
        if (isAlpha() && !isLicensedAlpha()) {
            notifyAlphaNotSubscribed();
            return new ActionFireResult(false, "asub", "Alpha - not subscribed");
        }
        return fire();
    }

    /**
     * As fireBase, handing the result to the callback; a result that comes later reaches the
     * callback set with setCallback.
     */
    public void fireBase(Action<ActionFireResult> resultCallback) {
        ActionFireResult result = fireBase();
        if (result != null) resultCallback.run(result);
    }

    public void setCallback(Action<ActionFireResult> callback) {
        this.callback = callback;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onActivityResume() {
    }

    /**
     * Long-running actions run in their activity or service instead of the fire service.
     */
    public boolean isLongRunning() {
        return getLongRunningActivityClass() != null || getLongRunningServiceClass() != null;
    }

    public Class<?> getLongRunningActivityClass() {
        return null;
    }

    public Class<?> getLongRunningServiceClass() {
        return null;
    }

    /**
     * Sets the named variables from the values of a command ("a=:=b=:=c" gives the first name "a",
     * the second "b"...). With array, the last name gets the remaining values as an array (name1,
     * name2, ...).
     */
    public static void setVarsAndValuesFromNamesAndValues(HashMap<String, String> varsAndValues, ArrayList<String> names, String values, Boolean array) {
        if (names == null || names.isEmpty() || values == null) return;
        String[] valueList = values.split(MessageAndCommand.SEPARATOR, -1);
        int lastName = names.size() - 1;
        for (int i = 0; i < names.size(); i++) {
            String name = com.fenvolia.common.Util.getVariableCompatibleName(names.get(i));
            if (Boolean.TRUE.equals(array) && i == lastName) {
                for (int j = i; j < valueList.length; j++) {
                    varsAndValues.put(name + (j - i + 1), valueList[j]);
                }
            } else if (i < valueList.length) {
                varsAndValues.put(name, valueList[i]);
            }
        }
    }
}
