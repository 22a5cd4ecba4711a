package com.fenvolia.common.tasker;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.fenvolia.common8.PluginMessage;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

/**
 * Answers the automation app's condition and event queries
 * (com.twofortyfouram.locale.intent.action.QUERY_CONDITION): the subclass's factory turns the query
 * into its plug-in, which says whether the condition holds and fills the variables. Also lists the
 * variables that a class offers through its TaskerVariable getters.
 */
public abstract class BroadcastReceiverQuery extends BroadcastReceiver {
    public static final String ACTION_QUERY_CONDITION = "com.twofortyfouram.locale.intent.action.QUERY_CONDITION";

    protected abstract IntentTaskerConditionPluginFactory getIntentFactory(Context context);

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!ACTION_QUERY_CONDITION.equals(intent.getAction())) return;
        IntentTaskerConditionPlugin plugin = getIntentFactory(context).get(intent);
        if (plugin == null) return;
        if (plugin.onCalledByBroadcastReceiverQuery(intent)) return;
        // An event is only satisfied by a query that answers this app's own request.
        boolean satisfied = (!plugin.isTaskerEvent() || plugin.wasRequested()) && plugin.isConditionSatisfiedBase();
        if (satisfied) {
            HashMap<String, String> vars = new HashMap<>();
            plugin.fillLocalVarsAndValues(vars);
            TaskerPlugin.addVariableBundle(getResultExtras(true), IntentTaskerPlugin.getVariableBundle(vars));
            setResultCode(TaskerPlugin.Condition.RESULT_CONDITION_SATISFIED);
        } else {
            setResultCode(TaskerPlugin.Condition.RESULT_CONDITION_UNSATISFIED);
        }
    }

    /**
     * The variables of the update's class (of the update inside a plug-in message).
     */
    public static ArrayList<TaskerVariableClass> getTaskerVariableClasses(Context context, String prefix, Object update, boolean sort) {
        return getTaskerVariableClasses(context, prefix, update, sort, null);
    }

    public static ArrayList<TaskerVariableClass> getTaskerVariableClasses(Context context, String prefix, Object update, boolean sort, Object objectWithVariableName) {
        if (update instanceof PluginMessage) update = ((PluginMessage) update).getUpdate();
        if (update == null) return new ArrayList<>();
        return getVars(context, prefix, update.getClass(), null, sort, objectWithVariableName);
    }

    public static ArrayList<TaskerVariableClass> getTaskerVariableClassesFromClass(Context context, String prefix, Class<?> clazz, boolean sort) {
        return getVars(context, prefix, clazz, null, sort, null);
    }

    /**
     * The host's relevant-variable lines for the class's variables, all marked as arrays when
     * multiple.
     */
    public static ArrayList<String> getVarNames(Context context, String prefix, Class<?> clazz, ArrayList<String> onlyAddThese, boolean multiple) {
        ArrayList<String> names = new ArrayList<>();
        for (TaskerVariableClass variable : getVars(context, prefix, clazz, onlyAddThese, true, null)) {
            if (multiple) variable.setMultiple(true);
            names.add(variable.toString());
        }
        return names;
    }

    public static ArrayList<TaskerVariableClass> getVars(Context context, String prefix, Class<?> clazz) {
        return getVars(context, prefix, clazz, null, true, null);
    }

    /**
     * One variable per public getter with a TaskerVariable annotation, only those named in
     * onlyAddThese when it is given, sorted by name when asked.
     */
    public static ArrayList<TaskerVariableClass> getVars(Context context, String prefix, Class<?> clazz, ArrayList<String> onlyAddThese, boolean sort, Object objectWithVariableName) {
        ArrayList<TaskerVariableClass> variables = new ArrayList<>();
        if (clazz == null) return variables;
        for (Method method : clazz.getMethods()) {
            TaskerVariable annotation = method.getAnnotation(TaskerVariable.class);
            if (annotation == null || method.getParameterTypes().length != 0) continue;
            TaskerVariableClass variable = TaskerVariableClass.fromGetter(prefix, method, annotation);
            if (IntentTaskerPlugin.shouldAdd(variable.getName(), onlyAddThese, variable.isMultiple())) {
                variables.add(variable);
            }
        }
        if (sort) {
            Collections.sort(variables, (a, b) -> a.getName().compareTo(b.getName()));
        }
        return variables;
    }
}
