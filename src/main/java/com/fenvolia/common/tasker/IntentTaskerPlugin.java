package com.fenvolia.common.tasker;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.fenvolia.autoapps.AutoApps;
import com.fenvolia.autoapps.BroadcastReceiverAutoApps;
import com.fenvolia.common.App;
import com.fenvolia.common.JsonUtils;
import com.fenvolia.common.Util;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * A plug-in configuration as the automation app (Tasker, Locale plug-in API) sees it: the intent
 * that carries the settings bundle (com.twofortyfouram.locale.intent.extra.BUNDLE) and the blurb.
 * Each setting lives in the bundle under its key (the text of a string resource, the same key as
 * the config screen's preference); subclasses register their keys in addKeysToList and read and
 * write them through getTaskerValue and setTaskerValue.
 */
public abstract class IntentTaskerPlugin extends Intent {
    public static final String EXTRA_BUNDLE = "com.twofortyfouram.locale.intent.extra.BUNDLE";
    public static final String EXTRA_STRING_BLURB = "com.twofortyfouram.locale.intent.extra.BLURB";
    private static final String ACTION_REQUEST_QUERY = "com.twofortyfouram.locale.intent.action.REQUEST_QUERY";
    private static final String EXTRA_ACTIVITY = "com.twofortyfouram.locale.intent.extra.ACTIVITY";
    private static final String KEY_PLUGIN_TYPE_ID = "com.fenvolia.common.tasker.EXTRA_PLUGIN_TYPE_ID";
    private static final String KEY_PLUGIN_INSTANCE_ID = "com.fenvolia.common.tasker.EXTRA_PLUGIN_INSTANCE_ID";
    /**
     * Pass-through key of the update (as JSON) that a REQUEST_QUERY hands to the queried plug-in.
     */
    public static final String KEY_PASS_THROUGH_UPDATE = "com.fenvolia.common.tasker.EXTRA_UPDATE";

    protected Context context;
    protected Intent originalIntent;
    private ArrayList<String> keyCodeList;
    private ArrayList<String> stringKeys;

    public IntentTaskerPlugin(Context context) {
        this(context, (Intent) null, true);
    }

    public IntentTaskerPlugin(Intent intent) {
        this(App.getContext(), intent);
    }

    public IntentTaskerPlugin(Context context, Intent intent) {
        this(context, intent, true);
    }

    public IntentTaskerPlugin(Context context, String action) {
        super(action);
        this.context = context;
        setPluginTypeIdIfMissing();
    }

    /**
     * From the automation app's intent: its settings bundle is copied, and a new configuration
     * (no bundle yet) gets the plug-in's default values.
     */
    public IntentTaskerPlugin(Context context, Intent intent, boolean addTaskerCodeIfNotThere) {
        this.context = context;
        if (intent != null) initFromIntent(intent);
        if (addTaskerCodeIfNotThere) setPluginTypeIdIfMissing();
        if (intent != null && isNew(intent)) {
            if (fillDefaultValuesInBackground()) new Thread(this::applyDefaultValues).start();
            else applyDefaultValues();
        }
    }

    private void setPluginTypeIdIfMissing() {
        if (getPluginTypeID() == null) setPluginTypeId(getClass().getName());
    }

    //region Keys and values

    protected void addKeysToList() {
    }

    public ArrayList<String> getKeyCodeList() {
        if (keyCodeList == null) {
            keyCodeList = new ArrayList<>();
            stringKeys = new ArrayList<>();
            addKeysToList();
        }
        return keyCodeList;
    }

    protected void addStringKey(int keyRes) {
        addStringKey(getString(keyRes));
    }

    protected void addStringKey(String key) {
        keyCodeList.add(key);
        stringKeys.add(key);
    }

    protected void addBooleanKey(int keyRes) {
        keyCodeList.add(getString(keyRes));
    }

    protected void addSetKey(int keyRes) {
        keyCodeList.add(getString(keyRes));
    }

    public Bundle getExtraBundle() {
        return getOrCreateBundle(this);
    }

    private static Bundle getOrCreateBundle(Intent intent) {
        Bundle bundle = intent.getBundleExtra(EXTRA_BUNDLE);
        if (bundle == null) {
            bundle = new Bundle();
            intent.putExtra(EXTRA_BUNDLE, bundle);
        }
        return bundle;
    }

    public String getString(int resId) {
        return context.getString(resId);
    }

    public String getTaskerValue(int keyRes) {
        return getTaskerValue(getString(keyRes));
    }

    public String getTaskerValue(String key) {
        return getTaskerValue(context, this, key);
    }

    public Boolean getTaskerValue(int keyRes, boolean defaultValue) {
        return getTaskerValue(this, getString(keyRes), defaultValue);
    }

    /**
     * A flag of the given intent's settings; a text value (after the automation app replaced a
     * variable in it) is read as "true" or "false".
     */
    public Boolean getTaskerValue(Intent intent, String key, boolean defaultValue) {
        Bundle bundle = intent.getBundleExtra(EXTRA_BUNDLE);
        Object value = bundle == null ? null : bundle.get(key);
        if (value instanceof Boolean) return (Boolean) value;
        if (value instanceof String) return Util.parseBoolean((String) value, defaultValue);
        return defaultValue;
    }

    public ArrayList<String> getTaskerValueArrayList(int keyRes) {
        return getTaskerValueArrayList(context, this, getString(keyRes));
    }

    public void setTaskerValue(int keyRes, String value) {
        setTaskerValue(getString(keyRes), value);
    }

    public void setTaskerValue(String key, String value) {
        getExtraBundle().putString(key, value);
    }

    public void setTaskerValue(int keyRes, boolean value) {
        setTaskerValue(getString(keyRes), value);
    }

    public void setTaskerValue(String key, boolean value) {
        getExtraBundle().putBoolean(key, value);
    }

    public void setTaskerValue(int keyRes, Collection<String> values) {
        setTaskerValue(getString(keyRes), values);
    }

    public void setTaskerValue(String key, Collection<String> values) {
        getExtraBundle().putStringArrayList(key, values == null ? null : new ArrayList<>(values));
    }

    public static String getTaskerValue(Context context, Intent intent, String key) {
        Bundle bundle = intent.getBundleExtra(EXTRA_BUNDLE);
        Object value = bundle == null ? null : bundle.get(key);
        return value == null ? null : value.toString();
    }

    /**
     * A list setting of the given intent; a text value is read as a comma separated list. Never
     * null.
     */
    public static ArrayList<String> getTaskerValueArrayList(Context context, Intent intent, String key) {
        Bundle bundle = intent.getBundleExtra(EXTRA_BUNDLE);
        Object value = bundle == null ? null : bundle.get(key);
        if (value instanceof ArrayList) return new ArrayList<>(bundle.getStringArrayList(key));
        if (value instanceof String[]) return new ArrayList<>(Arrays.asList((String[]) value));
        if (value instanceof String) return Util.splitToList((String) value);
        return new ArrayList<>();
    }

    public static void setTaskerValue(Intent intent, String key, String value) {
        getOrCreateBundle(intent).putString(key, value);
    }

    /**
     * Asks the automation app to replace its variables in every text setting before firing.
     */
    public void setVariablesToReplaceFromKeys() {
        getKeyCodeList();
        TaskerPlugin.Setting.setVariableReplaceKeys(getExtraBundle(), stringKeys.toArray(new String[0]));
    }

    //endregion

    //region Identity

    public String getPluginInstanceID() {
        return getTaskerValue(KEY_PLUGIN_INSTANCE_ID);
    }

    public void setPluginInstanceId(String pluginInstanceId) {
        setTaskerValue(KEY_PLUGIN_INSTANCE_ID, pluginInstanceId);
    }

    public void createPluginInstanceIDIfDoesntExist() {
        if (getPluginInstanceID() == null) setPluginInstanceId(UUID.randomUUID().toString());
    }

    public String getPluginTypeID() {
        return getTaskerValue(KEY_PLUGIN_TYPE_ID);
    }

    public void setPluginTypeId(String pluginTypeId) {
        setTaskerValue(KEY_PLUGIN_TYPE_ID, pluginTypeId);
    }

    /**
     * Whether the intent holds a configuration of this plug-in class.
     */
    public static boolean isOfType(Context context, Intent intent, Class<?> pluginClass) {
        return pluginClass.getName().equals(getTaskerValue(context, intent, KEY_PLUGIN_TYPE_ID));
    }

    /**
     * A new configuration: the automation app sent no settings bundle.
     */
    public static boolean isNew(Intent intent) {
        return intent.getBundleExtra(EXTRA_BUNDLE) == null;
    }

    protected void initFromIntent(Intent intent) {
        originalIntent = intent;
        Bundle bundle = intent.getBundleExtra(EXTRA_BUNDLE);
        if (bundle != null) putExtra(EXTRA_BUNDLE, new Bundle(bundle));
    }

    protected abstract Class<?> getConfigActivity();

    //endregion

    //region Defaults

    public static class DefaultValue {
        private final String key;
        private final Object value;

        public DefaultValue(String key, Object value) {
            this.key = key;
            this.value = value;
        }
    }

    protected void fillDefaultValues(ArrayList<DefaultValue> defaultValues) {
    }

    protected boolean fillDefaultValuesInBackground() {
        return false;
    }

    private void applyDefaultValues() {
        ArrayList<DefaultValue> defaultValues = new ArrayList<>();
        fillDefaultValues(defaultValues);
        Bundle bundle = getExtraBundle();
        for (DefaultValue defaultValue : defaultValues) {
            if (defaultValue.value == null || bundle.containsKey(defaultValue.key)) continue;
            if (defaultValue.value instanceof Boolean) {
                setTaskerValue(defaultValue.key, (boolean) (Boolean) defaultValue.value);
            } else if (defaultValue.value instanceof String[]) {
                setTaskerValue(defaultValue.key, Arrays.asList((String[]) defaultValue.value));
            } else {
                setTaskerValue(defaultValue.key, defaultValue.value.toString());
            }
        }
    }

    //endregion

    //region Blurb

    /**
     * The text the automation app shows for this configuration.
     */
    public void setExtraStringBlurb() {
        StringBuilder blurb = new StringBuilder();
        appendToStringBlurb(blurb);
        putExtra(EXTRA_STRING_BLURB, blurb.toString().trim());
    }

    protected void appendToStringBlurb(StringBuilder blurb) {
    }

    /**
     * Adds a "Label: value" line, unless the value is null or empty text.
     */
    /**
     * A filter value for the blurb with its options after it, e.g. "hello (Exact, Regex)". Null
     * when there is no value.
     */
    protected String attachModifiers(String value, Boolean exact, Boolean regex, Boolean caseInsensitive, boolean inverted, Boolean containsAll) {
        if (value == null) return null;
        ArrayList<String> modifiers = new ArrayList<>();
        if (inverted) modifiers.add("Not");
        if (Boolean.TRUE.equals(exact)) modifiers.add(getString(com.fenvolia.join.R.string.exact));
        if (Boolean.TRUE.equals(regex)) modifiers.add(getString(com.fenvolia.join.R.string.regex));
        if (Boolean.TRUE.equals(caseInsensitive)) modifiers.add(getString(com.fenvolia.join.R.string.caseInsensitive));
        if (Boolean.TRUE.equals(containsAll)) modifiers.add(getString(com.fenvolia.join.R.string.containsAll));
        if (modifiers.isEmpty()) return value;
        return value + " (" + Util.join(modifiers, ", ") + ")";
    }

    /**
     * The entries (labels) of a list preference for the chosen values, comma separated. Values not
     * in the list are shown as they are. Null when nothing is chosen.
     */
    protected String getEntryFromListValue(int entriesArray, int valuesArray, ArrayList<String> values) {
        if (values == null) return null;
        String[] entries = context.getResources().getStringArray(entriesArray);
        String[] entryValues = context.getResources().getStringArray(valuesArray);
        ArrayList<String> chosen = new ArrayList<>();
        for (String value : values) {
            int index = Arrays.asList(entryValues).indexOf(value);
            chosen.add(index >= 0 && index < entries.length ? entries[index] : value);
        }
        return Util.join(chosen, ", ");
    }

    protected void appendIfNotNull(StringBuilder blurb, String label, Object value) {
        if (value == null) return;
        if (value instanceof CharSequence && Util.isEmpty((CharSequence) value)) return;
        blurb.append("\n").append(label).append(": ").append(value);
    }

    //endregion

    //region Variables

    protected String getVarNamePrefix() {
        return "";
    }

    public void fillLocalVarsAndValues(HashMap<String, String> localVarsAndValues) {
    }

    public ArrayList<String> getFieldsToGet() {
        return new ArrayList<>();
    }

    public void setFieldsToGet(ArrayList<String> fields) {
    }

    public String getFieldsToGetEntry() {
        return null;
    }

    protected ArrayList<String> getOnlyAddTheseTaskerVariables() {
        return null;
    }

    public ArrayList<TaskerVariableClass> getTaskerVariables() {
        return new ArrayList<>();
    }

    public ArrayList<TaskerVariableClass> getSelectedTaskerVariables() {
        return getTaskerVariables();
    }

    public IntentTaskerProperties getProperties() {
        return null;
    }

    /**
     * Whether a variable belongs in the output: always without a selection, else when it is
     * selected (an array variable also as "name()").
     */
    public static boolean shouldAdd(String name, ArrayList<String> onlyAddThese, boolean multiple) {
        if (onlyAddThese == null) return true;
        return onlyAddThese.contains(name) || (multiple && onlyAddThese.contains(name + "()"));
    }

    public static HashMap<String, String> getLocalVarAndValues(Context context, String prefix, Object update) {
        return getLocalVarAndValues(context, prefix, update, null, null);
    }

    /**
     * The variables of the update's TaskerVariable getters, name (no %) to value. An array
     * variable gives name1, name2, ...; a list of updates gives each variable as an array, one
     * item per update.
     */
    public static HashMap<String, String> getLocalVarAndValues(Context context, String prefix, Object update, ArrayList<String> onlyAddThese, Object objectWithVariableName) {
        HashMap<String, String> varsAndValues = new HashMap<>();
        if (update == null) return varsAndValues;
        if (update instanceof Collection) {
            int index = 1;
            for (Object item : (Collection<?>) update) {
                for (TaskerVariableClass variable : BroadcastReceiverQuery.getTaskerVariableClasses(context, prefix, item, false, objectWithVariableName)) {
                    if (!shouldAdd(variable.getName(), onlyAddThese, true)) continue;
                    String value;
                    if (variable.isMultiple()) {
                        String[] values = variable.getValueArray(item);
                        value = values == null ? null : Util.join(values, ",");
                    } else {
                        value = variable.getValue(item);
                    }
                    if (value != null) varsAndValues.put(variable.getName() + index, value);
                }
                index++;
            }
            return varsAndValues;
        }
        for (TaskerVariableClass variable : BroadcastReceiverQuery.getTaskerVariableClasses(context, prefix, update, false, objectWithVariableName)) {
            if (!shouldAdd(variable.getName(), onlyAddThese, variable.isMultiple())) continue;
            if (variable.isMultiple()) {
                String[] values = variable.getValueArray(update);
                if (values == null) continue;
                for (int i = 0; i < values.length; i++) {
                    if (values[i] != null) varsAndValues.put(variable.getName() + (i + 1), values[i]);
                }
            } else {
                String value = variable.getValue(update);
                if (value != null) varsAndValues.put(variable.getName(), value);
            }
        }
        return varsAndValues;
    }

    /**
     * The variables as the automation app takes them: "%name" to value.
     */
    static Bundle getVariableBundle(HashMap<String, String> localVarsAndValues) {
        Bundle variables = new Bundle();
        for (Map.Entry<String, String> entry : localVarsAndValues.entrySet()) {
            if (entry.getKey() == null || entry.getValue() == null) continue;
            String name = entry.getKey().startsWith("%") ? entry.getKey() : "%" + entry.getKey();
            variables.putString(name, entry.getValue());
        }
        return variables;
    }

    /**
     * What IntentTaskerPluginHelper turns into a JSON variable.
     */
    public static class GetLocalVarAndValuesArgs<T> {
        private final Context context;
        private final T lastUpdate;
        private final String prefix;
        private final ArrayList<String> onlyAddThese;
        private final Object objectWithVariableName;

        public GetLocalVarAndValuesArgs(Context context, T lastUpdate, String prefix, ArrayList<String> onlyAddThese, Object objectWithVariableName) {
            this.context = context;
            this.lastUpdate = lastUpdate;
            this.prefix = prefix;
            this.onlyAddThese = onlyAddThese;
            this.objectWithVariableName = objectWithVariableName;
        }

        public Context getContext() {
            return context;
        }

        public T getLastUpdate() {
            return lastUpdate;
        }

        public String getPrefix() {
            return prefix;
        }

        public ArrayList<String> getOnlyAddThese() {
            return onlyAddThese;
        }

        public Object getObjectWithVariableName() {
            return objectWithVariableName;
        }
    }

    //endregion

    //region Requesting a query

    /**
     * Asks the automation app to query every condition or event configured with the given
     * screen. Returns the request's message id.
     */
    public static int RequestQuerySetOk(Context context, Class<?> configActivity) {
        Intent request = getRequestQueryIntent(configActivity);
        int messageId = TaskerPlugin.Event.addPassThroughMessageID(request);
        context.sendBroadcast(request);
        return messageId;
    }

    /**
     * As RequestQuerySetOk, with the update (as JSON) handed to the queried plug-ins.
     */
    public static int RequestQuerySetOkWithPassthroughData(Context context, Class<?> configActivity, Object update) {
        Intent request = getRequestQueryIntent(configActivity);
        Bundle passThrough = new Bundle();
        passThrough.putString(KEY_PASS_THROUGH_UPDATE, update == null ? null : JsonUtils.getGson().toJson(update));
        TaskerPlugin.Event.addPassThroughData(request, passThrough);
        int messageId = TaskerPlugin.Event.addPassThroughMessageID(request);
        context.sendBroadcast(request);
        return messageId;
    }

    private static Intent getRequestQueryIntent(Class<?> configActivity) {
        Intent request = new Intent(ACTION_REQUEST_QUERY);
        request.putExtra(EXTRA_ACTIVITY, configActivity.getName());
        return request;
    }

    //endregion

    //region Host, licence and permissions

    /**
     * The time the automation app waits for this action, or the default when it gave none.
     */
    /**
     * The time the automation app waits for this action, 10 seconds when it gave none.
     */
    public int getTaskerTimeout() {
        return getTaskerTimeout(10000);
    }

    public int getTaskerTimeout(int defaultTimeout) {
        int timeout = TaskerPlugin.Setting.getHintTimeoutMS(originalIntent == null ? null : originalIntent.getExtras());
        return timeout < 0 ? defaultTimeout : timeout;
    }

    public boolean isAlpha() {
        return AutoApps.isAlpha(context);
    }

    /**
     * An alpha build runs only with an AutoApps licence, which the AutoApps app grants.
     */
    public boolean isLicensedAlpha() {
        return BroadcastReceiverAutoApps.checkLicense(context);
    }

    public void notifyAlphaNotSubscribed() {
        Util.notifyUser(context, "This alpha version needs an AutoApps subscription");
    }

    /**
     * Whether running this plug-in needs the permission to draw over other apps (to start
     * activities from the background on Android 10 and up).
     */
    protected boolean needsOverlayPermission() {
        return false;
    }

    //endregion
}
