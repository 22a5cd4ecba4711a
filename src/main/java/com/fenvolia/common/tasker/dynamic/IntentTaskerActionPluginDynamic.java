/*
 * A Tasker action plugin whose settings are one JSON string stored under the "parameters" key and
 * parsed into an input type chosen by the subclass. getInput reads that string, unwraps variable
 * markers added by setInput, moves keys listed in the input class's TaskerInputClassMoved
 * annotation, and parses the result with Gson. fire runs each provider from getOutputProviders
 * against the parsed input. It appends each result and its variable-name object to two parallel
 * lists, which fillLocalVarsAndValues later turns into Tasker local variables. appendToStringBlurb
 * builds the settings summary from the flattened input methods and any generated inputs.
 */
package com.fenvolia.common.tasker.dynamic;

import android.content.Context;
import android.content.Intent;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.fenvolia.common.Util;
import com.fenvolia.common.Predicates;
import com.fenvolia.common.JsonUtils;
import com.fenvolia.common.CommonStrings;
import com.fenvolia.common.tasker.ActionFireResult;
import com.fenvolia.common.tasker.IntentTaskerActionPlugin;
import com.fenvolia.common.tasker.IntentTaskerPlugin;
import com.fenvolia.common.tasker.TaskerPlugin;
import com.fenvolia.common.tasker.dynamic.editor.TaskerFieldEditors;
import com.fenvolia.common8.AndroidVersion;

import java.lang.reflect.Method;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.TimeoutException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class IntentTaskerActionPluginDynamic<TInput extends TaskerDynamicInput> extends IntentTaskerActionPlugin {
    public static final String PARAMETERSKEY = "parameters";
    /**
     * Marker that setInput wraps around Tasker variable references, so getInput can find them with
     * patternVariables and re-escape their text as JSON string content.
     */
    private static final String VARIABLE_SURROUNDER = "#§£§£§@VARIABLE#§£§£§@";
    /**
     * Built lazily by getGson and used only by setInput(TInput, boolean). HTML escaping is off, so
     * characters such as < and > are written literally.
     */
    private static Gson gson;
    /**
     * Set through setGeneratedInputs and may be null; appendFromDynamicInputs then adds nothing
     * for it.
     */
    private ArrayList<TaskerDynamicInput.TaskerDynamicGeneratedInput> generatedInputs;
    /**
     * Cache filled on the first call to getOutputProviders and reused afterwards.
     */
    private TaskerDynamicOutputProviders outputProviders;
    /**
     * The non-greedy group makes each marker pair match on its own, and "(.|\n)" lets a wrapped
     * reference span newlines.
     */
    final Pattern patternVariables = Pattern.compile("#§£§£§@VARIABLE#§£§£§@((.|\\n)+?)#§£§£§@VARIABLE#§£§£§@");
    /**
     * Parallel to objectsWithVariableNames: entry i of each list comes from the same provider run
     * in fire.
     */
    ArrayList<ITaskerDynamicOutput<TInput>> results = new ArrayList<>();
    ArrayList<Object> objectsWithVariableNames = new ArrayList<>();
    /**
     * Input parsed by the last fire, reused by fillLocalVarsAndValues instead of parsing again.
     */
    TInput inputFromFire = null;

    @Override
    protected boolean fillDefaultValuesInBackground() {
        return false;
    }

    public IntentTaskerActionPluginDynamic(Context context) {
        super(context);
    }

    public IntentTaskerActionPluginDynamic(Context context, boolean isFromTasker) {
        super(context, isFromTasker);
    }

    public IntentTaskerActionPluginDynamic(Context context, String json) {
        super(context, json);
    }

    public IntentTaskerActionPluginDynamic(Context context, Intent intent) {
        super(context, intent);
    }

    public IntentTaskerActionPluginDynamic(Context context, Intent intent, boolean isFromTasker, boolean showEdit, boolean hasJson) {
        super(context, intent, isFromTasker, showEdit, hasJson);
    }

    /**
     * Adds one blurb entry per input through appendIfNotNull. Values are turned into text by
     * TaskerFieldEditors. If OptionsBlurb names a root method on the input, each value is mapped
     * through that method. Otherwise, "key:label" entries in Options translate a stored key into
     * its label.
     */
    private <T extends TaskerDynamicInput.TaskerDynamicInputBase> void appendFromDynamicInputs(StringBuilder sb, TInput input, ArrayList<T> inputs, StringBlurbGetter<T> nameGetter) {
        if (inputs == null) {
            return;
        }
        for (T inputMethod : inputs) {
            Object inputValue = inputMethod.getValue();
            // Boolean inputs are shown only when true; all other types always go on to conversion.
            if (!(inputValue instanceof Boolean) || ((Boolean) inputValue).booleanValue()) {
                String inputString = TaskerFieldEditors.convert(inputMethod);
                if (!Util.isEmpty(inputString)) {
                    TaskerInput taskerInput = inputMethod.getTaskerInput();
                    String rootName = taskerInput.OptionsBlurb();
                    if (TaskerDynamicInput.isNotNull(rootName)) {
                        try {
                            // Reflection errors are logged and leave inputString as the converted
                            // value.
                            Method rootMethod = input.getRootMethod(rootName);
                            if (taskerInput.IsOptionsMultiple()) {
                                ArrayList<String> previousSeparatedValues = Util.splitValues(inputString);
                                ArrayList<String> rootTexts = new ArrayList<>();
                                for (String previousSeparatedValue : previousSeparatedValues) {
                                    // For multi-select inputs each separated value is mapped on
                                    // its own, then the texts are joined again, so two stored
                                    // values give two mapped texts.
                                    rootTexts.add((String) rootMethod.invoke(input, previousSeparatedValue));
                                }
                                inputString = Util.joinValues(rootTexts);
                            } else if (rootMethod != null) {
                                inputString = (String) rootMethod.invoke(input, inputString);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            Util.logException(context, e);
                        }
                    } else if (Util.isNotEmpty(inputString)) {
                        String[] options = taskerInput.Options();
                        // Label translation is skipped when the first option equals this fixed
                        // string.
                        if (!options[0].equals("!)!$)=!\"/$)=/)!=")) {
                            for (String option : options) {
                                if (option != null) {
                                    String[] optionParts = option.split(":");
                                    // With options "1:Low" and "2:High", a stored "2" becomes
                                    // "High". Entries with more than one colon split into more
                                    // than two parts and are ignored. Because inputString changes
                                    // inside the loop, later entries are compared with the new
                                    // label.
                                    if (optionParts.length == 2 && optionParts[0].equals(inputString)) {
                                        inputString = optionParts[1];
                                    }
                                }
                            }
                        }
                    }
                    String name = nameGetter.getName(inputMethod);
                    TaskerDynamicInput.TaskerDynamicInputBase methodParent = inputMethod.getOriginatingInputMethod();
                    // Prefixes the name with the parent's name only when a parent exists and its
                    // ObjectKey is set.
                    if (!(methodParent == null || !TaskerDynamicInput.isNotNull(methodParent.getTaskerInput().ObjectKey()))) {
                        name = getString(methodParent.getTaskerInput().Name()) + ' ' + name;
                    }
                    appendIfNotNull(sb, name, inputString);
                }
            }
        }
    }

    @Override
    protected void addKeysToList() {
        super.addKeysToList();
        // Registers the JSON parameters key so it is stored with the keys from super.
        addStringKey(PARAMETERSKEY);
    }

    @Override
    protected void appendToStringBlurb(StringBuilder sb) {
        // false skips the % unescaping and the array conversion that fire needs.
        TInput input = getInput(false);
        if (input != null) {
            appendFromDynamicInputs(sb, input, input.getFlatInputMethods(), new StringBlurbGetter<TaskerDynamicInput.TaskerDynamicInputMethod>() {
                @Override
                public String getName(TaskerDynamicInput.TaskerDynamicInputMethod taskerDynamicInputMethod) {
                    return getString(taskerDynamicInputMethod.getTaskerInput().Name());
                }
            });
            appendFromDynamicInputs(sb, input, this.generatedInputs, new StringBlurbGetter<TaskerDynamicInput.TaskerDynamicGeneratedInput>() {
                @Override
                public String getName(TaskerDynamicInput.TaskerDynamicGeneratedInput taskerDynamicGeneratedInput) {
                    // Generated inputs are labelled by their tile text, not by a string resource.
                    return taskerDynamicGeneratedInput.getTaskerInput().getTile();
                }
            });
        }
        // Entries from super come after the dynamic ones.
        super.appendToStringBlurb(sb);
    }

    protected abstract void addOutputProviders(TaskerDynamicOutputProviders taskerDynamicOutputProviders);

    /**
     * Subclasses may return false to keep fields as parsed during fire.
     */
    protected boolean shouldConvertEligibleFieldsToArrays() {
        return true;
    }

    /**
     * When the input class has no TaskerInputClassMoved annotation, the JSON is returned
     * untouched. Any parse or move failure is logged, and the original string is returned.
     */
    private String fixMovedFields(String jsonOrig, Class<? extends TInput> inputClass) {
        TaskerInputClassMoved taskerInputClassMoved = (TaskerInputClassMoved) inputClass.getAnnotation(TaskerInputClassMoved.class);
        if (taskerInputClassMoved == null) {
            return jsonOrig;
        }

        try {
            JSONObject jsonObject = new JSONObject(jsonOrig);
            fixMovedFields(jsonObject, Arrays.asList(taskerInputClassMoved.MovedKeys()), inputClass);
            return jsonObject.toString();

        } catch (Exception e) {
            Util.logException(context, e);
            return jsonOrig;
        }
    }

    /**
     * A moved key such as "a.b.c" gives path "a.b" and field "c". The field is found by leaf name
     * anywhere in the tree and placed at that path. A key without a dot makes substring throw, and
     * the caller then returns the JSON unchanged.
     */
    private void fixMovedFields(JSONObject jsonOrig, List<String> movedKeys, Class<? extends TInput> inputClass) throws JSONException, NoSuchFieldException {
        for (String movedKey : movedKeys) {
            int lastDot = movedKey.lastIndexOf('.');
            String fieldPathString = movedKey.substring(0, lastDot);

            String fieldName = movedKey.substring(lastDot + 1);
            Object valueOld = getValueForKey(jsonOrig, fieldName);
            if (valueOld != null) {
                setValueInKey(jsonOrig, Util.splitToList(fieldPathString, "."), fieldName, valueOld);
            }
        }
    }

    /**
     * Depth-first search over keys in iteration order. Each nested object is searched before its
     * own key is compared, so a match inside it wins, and the first value found is returned.
     */
    private Object getValueForKey(JSONObject json, String key) throws JSONException {
        for (Iterator<String> it = json.keys(); it.hasNext(); ) {
            String currentKey = it.next();
            Object value = json.opt(currentKey);
            if (value != null) {
                if (isJsonObject(value)) {
                    Object obj = getValueForKey((JSONObject) value, key);
                    if (obj != null) {
                        return obj;
                    }
                }
                if (currentKey.equals(key)) {
                    // org.json removes a key when it is put with null, so the value is moved
                    // rather than copied.
                    json.put(currentKey, null);
                    return value;
                }
            }
        }
        return null;
    }

    private static boolean isJsonObject(Object value) {
        if (value == null) {
            return false;
        }
        return JSONObject.class.isAssignableFrom(value.getClass());
    }

    /**
     * Consumes keyPath from the front, so the list passed in ends up empty. Missing steps, or
     * steps holding non-object values, are replaced with new empty objects before the field is put
     * at the end.
     */
    private void setValueInKey(JSONObject json, ArrayList<String> keyPath, String fieldName, Object value) throws JSONException {
        if (keyPath.size() > 0) {
            String key = keyPath.remove(0);
            Object nextJson = json.opt(key);
            if (!isJsonObject(nextJson)) {
                nextJson = new JSONObject();
                json.put(key, nextJson);
            }

            setValueInKey((JSONObject) nextJson, keyPath, fieldName, value);
            return;
        }
        json.put(fieldName, value);
    }

    /**
     * Always returns null here, so fillDefaultValues adds a default only when the input declares a
     * DefaultValue resource id.
     */
    public static String getDefaultValue(TaskerInput taskerInput, TaskerDynamicInput.TaskerDynamicInputMethod inputMethod, String separator) {
        return null;
    }

    protected abstract Class<? extends TInput> getInputClass();

    @Override
    protected void fillDefaultValues(ArrayList<DefaultValue> defaultValues) {
        super.fillDefaultValues(defaultValues);
        TInput input = getInput(false);
        if (input != null) {
            input.setInitialValues();
            for (TaskerDynamicInput.TaskerDynamicInputMethod inputMethod : input.getFlatInputMethods()) {
                String defaultValue = null;
                TaskerInput taskerInput = inputMethod.getTaskerInput();
                int defaultValueResId = taskerInput.DefaultValue();
                String separator = inputMethod.getSeparator();
                if (TaskerDynamicInput.isNotNull(defaultValueResId)) {
                    defaultValue = getString(defaultValueResId);
                } else {
                    defaultValue = getDefaultValue(taskerInput, inputMethod, separator);
                }
                if (defaultValue != null) {
                    // The default string is converted for the method's type and separator and
                    // stored under the method's key.
                    defaultValues.add(new DefaultValue(inputMethod.getKey(), TaskerFieldEditors.convert(inputMethod.getType(), defaultValue, separator)));
                }
            }
        }
    }

    @Override
    public void fillLocalVarsAndValues(HashMap<String, String> vars) {
        super.fillLocalVarsAndValues(vars);
        // Before any fire both lists are empty, so the loop does not run while this is still null.
        TInput input = this.inputFromFire;
        int i = 0;
        for (ITaskerDynamicOutput<TInput> result : this.results) {
            if (result != null) {
                result.fillLocalVarsAndValues(input, vars);
            }
            // Results are paired by position with objectsWithVariableNames, which fire appends in
            // the same step as each result. A null result skips its own fill but still
            // goes through getLocalVarAndValues.
            vars.putAll(IntentTaskerPlugin.getLocalVarAndValues(context, getVarNamePrefix(), result, null, objectsWithVariableNames.get(i)));
            i++;
        }
    }

    @Override
    public ActionFireResult fire() {
        // true asks getInput to unescape "%" and to convert eligible fields to arrays.
        this.inputFromFire = getInput(true);
        TInput input = this.inputFromFire;
        if (input == null) {
            return new ActionFireResult("No input");
        }
        try {
            for (TaskerDynamicOutputProvider outputProvider : getOutputProviders()) {
                Integer apiVersionRequired = outputProvider.getMinimumApi();
                // For example, a provider needing 26 on an older device stops the whole fire with
                // a message naming "API 26", unless the provider gives its own name.
                if (apiVersionRequired != null && AndroidVersion.isBefore(apiVersionRequired)) {
                    String apiName = outputProvider.getMinimumApiName();
                    if (apiName == null) {
                        apiName = "API " + Integer.toString(apiVersionRequired);
                    }
                    throw new TaskerDynamicExecutionException(MessageFormat.format(this.context.getString(CommonStrings.minimumApiRequired), new Object[]{apiName}));
                }
                try {
                    // The result and its variable-name object are added together to keep the two
                    // lists aligned by index.
                    this.results.add(outputProvider.execute(input));
                    this.objectsWithVariableNames.add(outputProvider.getInputWithVariableName(input));
                } catch (Throwable throwable) {
                    // A provider may turn its exception into an output. The fire then ends as a
                    // success, and the providers after it are not run. A null from handleException
                    // rethrows the original throwable.
                    ITaskerDynamicOutput<TInput> outputHandleException = outputProvider.handleException(throwable, input);
                    if (outputHandleException == null) {
                        throw throwable;
                    }
                    this.results.add(outputHandleException);
                    this.objectsWithVariableNames.add(outputProvider.getInputWithVariableName(input));
                    return new ActionFireResult();
                }
            }
            return new ActionFireResult();
        } catch (TaskerDynamicExecutionException e) {
            // Covers the minimum-API failure above as well as ones thrown by providers, each
            // supplying its own result.
            return e.getActionFireResult();
        } catch (Exception throwable2) {
            Throwable cause = throwable2.getCause();
            // Only an exception whose direct cause is a TimeoutException becomes a timed-out
            // result; all others propagate.
            if (cause == null || !(cause instanceof TimeoutException)) {
                throw throwable2;
            }
            return new ActionFireResult("Action has timed out.");
        }
    }

    public ArrayList<TaskerDynamicInput.TaskerDynamicGeneratedInput> getGeneratedInputs() {
        return this.generatedInputs;
    }

    /**
     * Returns null when no input class is given or when anything fails (logged). With no stored
     * JSON, it builds an empty input through the first declared constructor with (this, null).
     */
    public TInput getInput(boolean fromFire) {
        try {
            String json = getTaskerValue(PARAMETERSKEY);
            Class<? extends TInput> c = getInputClass();
            if (c == null) {
                return null;
            }
            if (json == null) {
                return (TInput) c.getDeclaredConstructors()[0].newInstance(this, null);
            }
            if (json.contains(VARIABLE_SURROUNDER)) {
                Matcher matcher = this.patternVariables.matcher(json);
                while (matcher.find()) {
                    // Each marker-wrapped reference is replaced by its inner text, with
                    // backslashes and quotes escaped so the text stays valid inside a JSON string.
                    json = json.replace(matcher.group(), matcher.group(1).replace("\\", "\\\\").replace("\"", "\\\""));
                }
            }

            json = fixMovedFields(json, c);
            if (fromFire) {
                // Drops the two backslashes in front of each "%" that follows them.
                json = json.replace("\\\\%", "%");
            }
            TInput input = JsonUtils.getGson().fromJson(json, c);
            // Gives the parsed input a reference back to this plugin.
            input.setTaskerIntent(this, input);
            if (fromFire && shouldConvertEligibleFieldsToArrays()) {
                input.convertEligibleFieldsToArrays();
            }
            return input;
        } catch (Exception e) {
            e.printStackTrace();
            Util.logException(this.context, e);
            return null;
        }
    }

    public TaskerDynamicOutputProviders getOutputProviders() {
        // Built once: the subclass adds providers, and only those whose shouldExecute returns true
        // are kept. Later changes that would alter that filter have no effect until a new instance
        // is made.
        if (this.outputProviders == null) {
            TaskerDynamicOutputProviders outputProviders = new TaskerDynamicOutputProviders();
            addOutputProviders(outputProviders);

            ArrayList<TaskerDynamicOutputProvider> providersFiltered = Predicates.filterSafe(context, outputProviders, taskerDynamicOutputProvider -> IntentTaskerActionPluginDynamic.shouldExecuteOutputProviderSafe(this, (TaskerDynamicOutputProvider) taskerDynamicOutputProvider));
            this.outputProviders = new TaskerDynamicOutputProviders();
            this.outputProviders.addAll(providersFiltered);
        }
        return this.outputProviders;
    }

    private Boolean shouldExecuteOutputProvider(TaskerDynamicOutputProvider taskerDynamicOutputProvider) throws Exception {
        // The requested timeout is set before shouldExecute, so the provider can take it into
        // account.
        taskerDynamicOutputProvider.setRequestedTimeout(getTaskerTimeout(0));
        return taskerDynamicOutputProvider.shouldExecute(this);
    }

    /**
     * Static wrapper for use in the filter lambda. Checked exceptions pass through unwrapped
     * because of sneakyThrow.
     */
    public static Boolean shouldExecuteOutputProviderSafe(IntentTaskerActionPluginDynamic plugin, TaskerDynamicOutputProvider taskerDynamicOutputProvider) {
        try {
            return plugin.shouldExecuteOutputProvider(taskerDynamicOutputProvider);
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    // Rethrows any throwable, checked or not, without wrapping it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    private static Gson getGson() {
        if (gson == null) {
            gson = new GsonBuilder().disableHtmlEscaping().create();
        }
        return gson;
    }

    @Override
    protected String getVarNamePrefix() {
        return getString(CommonStrings.varNamePrefix);
    }

    public void setGeneratedInputs(ArrayList<TaskerDynamicInput.TaskerDynamicGeneratedInput> generatedInputs) {
        this.generatedInputs = generatedInputs;
    }

    public void setInput(TInput input, boolean doConvertArrayFieldsToStrings) {
        if (input == null) {
            return;
        }
        // Serializes with the non-escaping Gson and stores through the String overload, which may
        // wrap variables.
        setInput(getGson().toJson(input), doConvertArrayFieldsToStrings);
    }

    @Override
    public void setVariablesToReplaceFromKeys() {
        super.setVariablesToReplaceFromKeys();
        // Marks the parameters extra as JSON-encoded for Tasker's variable replacement.
        TaskerPlugin.setKeyEncoding(getExtraBundle(), new String[]{"parameters"}, TaskerPlugin.Encoding.JSON);
    }

    public void setInput(String json, boolean doConvertArrayFieldsToStrings) {
        if (json == null) {
            return;
        }
        if (doConvertArrayFieldsToStrings) {
            // Wraps references like "%par1" or "%arr(1:3)" in VARIABLE_SURROUNDER on both sides.
            // getInput strips the markers and escapes the inner text.
            json = json.replaceAll("(%[a-zA-Z0-9_]+(\\([#:0-9<>/\\?a-zA-Z%]*\\))?)", VARIABLE_SURROUNDER + "$1" + VARIABLE_SURROUNDER);
        }
        setTaskerValue(PARAMETERSKEY, json);
    }

    /**
     * Callback that supplies the display name for each kind of input passed to
     * appendFromDynamicInputs.
     */
    private abstract class StringBlurbGetter<T extends TaskerDynamicInput.TaskerDynamicInputBase> {
        public abstract String getName(T t);

        StringBlurbGetter() {
        }
    }


}
