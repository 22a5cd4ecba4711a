/*
 * Base preference screen for configuring a plugin, built around one cached plugin intent
 * (TIntent). onCreate loads the subclass layout, copies every keyed value from the launching
 * intent into that cached intent, into SharedPrefs and into the matching widget, then shows any
 * warning dialogs. Leaving through the back key calls finishWithTaskerIntent, which builds a fresh
 * intent from SharedPrefs, adds variable names and a timeout, validates it, may request
 * permissions, and returns RESULT_OK. Work that differs by preference type goes through the
 * DoDependendingOnPrefType callbacks, which doForPref picks by the preference's exact class. Tag
 * buttons on text dialogs insert the variable names held in taskerVars at the cursor.
 */
package com.fenvolia.common.tasker;

import dialogs.AdsDialog;
import dialogs.AlertDialogs;
import dialogs.MessageDialog;
import dialogs.MessageDialogs;
import dialogs.SimpleDialogs;

import app.picker.PickerItem;

import prefs.SystemIconPreference;

import setup.ContextSetup;

import tracking.ActivityTracker;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.EditTextPreference;
import android.preference.ListPreference;
import android.preference.MultiSelectListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceFragment;
import android.preference.PreferenceScreen;
import android.preference.RingtonePreference;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.fenvolia.common.AdManager;
import com.fenvolia.common.AndroidUtils;
import com.fenvolia.common.EditTextPrefListener;
import com.fenvolia.common.InstalledApps;
import com.fenvolia.common.IconResources;
import com.fenvolia.common.LabelItem;
import com.fenvolia.common.MainThreadPoster;
import com.fenvolia.common.Predicates;
import com.fenvolia.common.SharedPrefs;
import com.fenvolia.common.StringResources;
import com.fenvolia.common.Util;
import com.fenvolia.common.control.Control;
import com.fenvolia.common.entities.BaseEntity;
import com.fenvolia.common8.AndroidVersion;

import com.fenvolia.reactive.rx.util.DialogRx;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import util.function.Action;
import util.function.Transformer;

import mapping.Mappers;
import mapping.Mappers.Mapper;

/**
 * Subclasses supply the layout, how TIntent is built, how results are checked and how exceptions
 * are reported. The protected methods that return fixed defaults are hooks that subclasses may
 * override.
 */
public abstract class PreferenceActivitySingle<TIntent extends IntentTaskerPlugin> extends PreferenceActivity {

    /**
     * Label used for the err and errmsg variables, which getSupportedVariables adds only for
     * action plugin intents.
     */
    public static final String HTML_LABEL_ERROR = "Only available if you select <b>Continue Task After Error</b> and the action ends in error";
    /**
     * Id given to the MessageDialog that onCreate shows when shouldShowRedirectToEvent returns
     * true.
     */
    public static final String REDIRECTTOEVENT = "redirecttoevent";
    /**
     * Lower bound in setTimeout: an isSynchronous value above this can request a timeout on a new
     * intent, while a value at or below it gives 0 unless alwaysSetRequestTimeout says otherwise.
     */
    protected static final int NOT_SYNCHRONOUS_TIMEOUT = -1000;
    /**
     * Stands for "no checkbox" in manageEnabledPrefs. The shorter overloads pass it for the slots
     * they don't use.
     */
    protected static final int EMPTY_RES = -1;
    private static final String MULTI_SELECT_SEPARATOR = "|";
    /**
     * Matches a label that ends in a bracketed variable, so "Battery Level (%batt)" gives group 1
     * "%batt" and "Items (%items())" gives "%items()".
     */
    private static final Pattern patternTagWithInfo = Pattern.compile("\\((%[^\\)]+(\\(\\))?)\\)$");
    /**
     * Used with matches(), so the whole name must be lowercase letters: "abc" passes, while "abc1"
     * or "Abc" fails.
     */
    private static Pattern patternVar = Pattern.compile("[a-z]+");

    /**
     * Created near the end of onCreate and paused and resumed with the activity, so onPause and
     * onResume need onCreate to have finished.
     */
    private AdManager ads;
    private HelperPreferenceActivitySingle helper = new HelperPreferenceActivitySingle(this);
    /**
     * Variable names offered by the tag picker. onCreate fills it from the launching intent's
     * extras, and createTagIcon adds no button while it is null or empty.
     */
    private ArrayList<String> taskerVars;
    /**
     * One listener per preference key, so rebinding the same preference reuses one
     * EditTextPrefListener instead of stacking new ones.
     */
    private HashMap<String, EditTextPrefListener> editTextPrefsListeners = new HashMap<>();
    /**
     * Created at most once by either getTaskerIntent overload. Every later call returns this same
     * object, whatever intent is passed.
     */
    private TIntent taskerIntent;
    /**
     * Set to this at the start of onCreate. getStringSpecific, the dialogs and the app list
     * loaders read it, so they work only after that point.
     */
    protected PreferenceActivitySingle<TIntent> context;
    protected AdsDialog dialogAds;
    /**
     * Looked up only on API 11 or later. When it is non-null, getOnlyAddTheseTaskerVariables
     * limits the dynamic variables to the fields the user chose.
     */
    MultiSelectListPreference fieldstogetPref;

    /**
     * Puts a tag at the cursor. A start of -1 appends it, an empty selection inserts it, and a
     * selection is replaced by it. With text "abc" and tag "%x", start 1 and end 1 give "a%xbc",
     * and start 1 and end 3 give "a%x". Null text counts as "".
     */
    public static String appendTag(String tag, String textOld, int start, int end) {
        if (textOld == null)
            textOld = "";
        boolean hasStart = start > -1;
        boolean hasSelection = start != end;
        StringBuilder text = new StringBuilder(textOld);
        if (!hasStart)
            text.append(tag);
        else if (!hasSelection)
            text.insert(start, tag);
        else
            text.replace(start, end, tag);
        return text.toString();
    }

    /**
     * Runs one callback per key of the plugin intent. With newIntent false it works on the cached
     * intent. With newIntent true it works on a new instance that keeps only the plugin instance
     * and type IDs, so every value then comes from the callbacks. The timeout is set last in both
     * cases.
     */
    private TIntent doForAllPrefs(boolean newIntent, DoDependendingOnPrefType<TIntent> doDependendingOnPrefType) {
        TIntent ret = getTaskerIntent(getIntent());
        if (newIntent) {
            TIntent intentNew = instantiateTaskerIntent();
            intentNew.setPluginInstanceId(ret.getPluginInstanceID());
            intentNew.setPluginTypeId(ret.getPluginTypeID());
            ret = intentNew;
        }
        for (String key : ret.getKeyCodeList()) {
            doForPref(doDependendingOnPrefType, ret, key);
        }
        setTimeout(ret);
        return ret;
    }

    /**
     * Static accessor used by the tag button's click listener to read the picker list.
     */
    static ArrayList getTaskerVars(PreferenceActivitySingle preferenceActivitySingleT) {
        return preferenceActivitySingleT.taskerVars;
    }

    /**
     * Returns group 1 of patternTagWithInfo when the label ends in "(%...)". Otherwise it returns
     * the input unchanged, as it also does for input that Util.isEmpty reports as empty.
     */
    public static String extractTag(String s) {
        if (!com.fenvolia.common.Util.isEmpty(s)) {
            Matcher t = patternTagWithInfo.matcher(s);
            if (t.find()) {
                s = t.group(1);
            }
        }
        return s;
    }

    /**
     * Static bridge to the private validateLocalVar, used by the change listener from
     * getValidateLocalVarChangeListener.
     */
    static boolean isLocalVarValid(PreferenceActivitySingle singleActivityT, String s) {
        return singleActivityT.validateLocalVar(s);
    }

    /**
     * Adds one variable per name, each name converted by Util.getVariableCompatibleName. When
     * multiple is true, only the last one is marked multiple: for names [a, b, c], only c is.
     * multiple is unboxed, so it must not be null.
     */
    public static void fillVarNamesFromNamesAndValues(ArrayList<TaskerVariableClass> classes, ArrayList<String> names, Boolean multiple) {
        int i = 0;
        final int size = names.size();
        for (String name : names) {
            String nameToUse = Util.getVariableCompatibleName(name);
            TaskerVariableClass variable = new TaskerVariableClass(nameToUse);
            if (multiple && i == size - 1)
                variable.setMultiple(true);
            classes.add(variable);
            i++;
        }
    }

    protected abstract void notifyException(Throwable e);

    public void addPermissionsToRequest(ArrayList<String> permissions) {

    }

    protected abstract TIntent instantiateTaskerIntent();

    protected abstract TIntent instantiateTaskerIntent(Intent intent);

    /**
     * The default only forces the cached intent to be built from the launching intent. onCreate
     * calls it before the fields-to-get preference is filled, and that step reads the cached
     * intent.
     */
    protected void doBeforeSettingPrefValues() {
        getTaskerIntent(getIntent());
    }

    protected abstract boolean isResultValid(TIntent taskerIntent);

    /**
     * Timeout in milliseconds that setTimeout requests for new intents, 10000 by default.
     */
    protected int isSynchronous(TIntent taskerIntent) {
        return 10000;
    }

    /**
     * Gathers the manual variable names and, when getLastUpdateClass returns a class, the names
     * BroadcastReceiverQuery reads from it, filtered by getOnlyAddTheseTaskerVariables. The result
     * is deduplicated and sorted. err and errmsg are appended after the sort, so they always come
     * last for action plugins.
     */
    private ArrayList<String> getSupportedVariables(TIntent ret) {
        ArrayList<String> supportedVariablesManual = getManualVarNames(ret);
        Class<?> lastUpdateClass = getLastUpdateClass();
        boolean multiple = isVariablesMultiple();
        if (lastUpdateClass != null) {
            ArrayList<String> onlyAddTheseFields = getOnlyAddTheseTaskerVariables(ret);
            ArrayList<String> dynamicVariables = BroadcastReceiverQuery.getVarNames(this, getVarNamePrefix(), lastUpdateClass, onlyAddTheseFields, multiple);
            supportedVariablesManual.addAll(dynamicVariables);
        }
        // Going through a HashSet drops duplicates but loses the order, so the sort that follows
        // gives a stable order.
        ArrayList<String> noDupes = new ArrayList<>(new HashSet<>(supportedVariablesManual));
        Collections.sort(noDupes);
        // Checks the runtime class, so any subclass of IntentTaskerActionPlugin also gets the
        // error variables.
        if (IntentTaskerActionPlugin.class.isAssignableFrom(ret.getClass())) {
            noDupes.add(new TaskerVariableClass("err", "Error Code", HTML_LABEL_ERROR).toString());
            noDupes.add(new TaskerVariableClass("errmsg", "Error Message", HTML_LABEL_ERROR).toString());
        }
        return noDupes;
    }

    protected boolean isVariablesMultiple() {
        return false;
    }

    /**
     * Resolves the preference from a string resource id. The second argument is passed on as the
     * variable name prefix.
     */
    protected void setFieldsToGetPref(int idPreference, String broadcastReceiverID, Class<?> lastUpdateClass) {
        setFieldsToGetPref((MultiSelectListPreference) findPreference(getString(idPreference)), broadcastReceiverID, lastUpdateClass);
    }

    private void setResultOkAndFinish(TIntent taskerIntent) {
        setResult(RESULT_OK, taskerIntent);
        finish();
    }

    /**
     * A new intent with the default isSynchronous of 10000 requests 10000 ms. An intent being
     * edited, or a subclass returning -1000 or less, gets 0 unless alwaysSetRequestTimeout returns
     * true.
     */
    private void setTimeout(TIntent ret) {
        int synchronous = isSynchronous(ret);
        if (alwaysSetRequestTimeout(ret) || (synchronous > NOT_SYNCHRONOUS_TIMEOUT && IntentTaskerPlugin.isNew(getIntent()))) {
            TaskerPlugin.Setting.requestTimeoutMS(ret, synchronous);
        } else {
            TaskerPlugin.Setting.requestTimeoutMS(ret, 0);
        }
    }

    /**
     * Null and "" are accepted. Any other value must be lowercase letters only, and a rejected
     * value also shows a toast.
     */
    private boolean validateLocalVar(String value) {
        if (value == null || "".equals(value))
            return true;
        boolean ret = patternVar.matcher(value).matches();
        if (!ret)
            Toast.makeText(getBaseContext(), "Variable Name must be only lowercase letters", Toast.LENGTH_LONG).show();
        return ret;
    }

    /**
     * Only when supportGroups is true, adds one variable per named group in the regex, plus
     * "regexgroups", which is marked multiple.
     */
    protected void fillRegexGroupNames(boolean supportGroups, String regex, ArrayList<TaskerVariableClass> taskerVariables) {
        if (supportGroups) {
            for (String regexGroup : com.fenvolia.common.Util.getRegexGroupNames(regex)) {
                taskerVariables.add(new TaskerVariableClass(regexGroup, regexGroup, regexGroup));
            }
            taskerVariables.add(new TaskerVariableClass("regexgroups", "Regex Groups").setMultiple(true));
        }
    }

    /**
     * On the first call for a key, this creates the listener and stores it. On later calls the
     * stored listener is unbound from the preference and the new click listener is added to it, so
     * the listeners for a key add up until they are reset.
     */
    public EditTextPrefListener addEditTextPrefListener(EditTextPreference editTextPreference, Preference.OnPreferenceClickListener onPreferenceClickListener) {
        EditTextPrefListener prefListener = editTextPrefsListeners.get(editTextPreference.getKey());
        if (prefListener == null) {
            prefListener = EditTextPrefListener.create(editTextPreference, onPreferenceClickListener);
            editTextPrefsListeners.put(editTextPreference.getKey(), prefListener);
        } else {
            prefListener.unbind(editTextPreference);
            prefListener.addClickListener(onPreferenceClickListener);
        }
        return prefListener;
    }

    /**
     * Adds the tag button each time the preference is clicked. fillPrefsFromIntent calls this for
     * every text preference.
     */
    public void addTagIconToPreferenceDialog(final EditTextPreference edittext) {
        addEditTextPrefListener(edittext, new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                createTagIcon(edittext);
                return true;
            }
        });
    }

    public <T> void addVars (Class<T> clazz, ArrayList<TaskerVariableClass> taskerVariables) {
        addVars(clazz, taskerVariables, false);
    }

    /**
     * Delegates to the Kotlin helper, which both asks and subscribes. Its result comes back
     * through onActivityResult.
     */
    public void askForOverlayPermissionBecauseOfAndroid10() {
        PreferenceActivitySingleKt.askForOverlayPermissionBecauseOfAndroid10KtAndSubscribe(this);
    }

    /**
     * Returns RESULT_CANCELED with no intent.
     */
    protected void cancelAndFinish() {
        setResult(RESULT_CANCELED);
        finish();
    }

    protected CheckBoxPreference checkPreference (int id) {
        return (CheckBoxPreference) findPreference(getStringSpecific(id));
    }

    /**
     * Only when there are variables to offer, builds a horizontal row of the text field (weight 1)
     * and a 35 dp square button. A tap opens a filterable picker over taskerVars. The chosen tag
     * goes through onTagTextSelected and modifyTagText, and is then put at the cursor by
     * appendTag.
     */
    public void createTagIcon (final EditTextPreference editText) {
        if (taskerVars != null && taskerVars.size() > 0) {
            ImageButton button = new ImageButton(context);
            LinearLayout.LayoutParams paramsButton = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            paramsButton.gravity = Gravity.RIGHT;
            // Converts 35 dp to pixels for the current screen density.
            paramsButton.height = paramsButton.width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 35, getResources().getDisplayMetrics());
            button.setLayoutParams(paramsButton);
            Dialog dialog = editText.getDialog();
            View view = editText.getEditText();
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.weight = 1;
            view.setLayoutParams(params);
            LinearLayout layout = new LinearLayout(context);
            LinearLayout.LayoutParams paramsLayout = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            layout.setOrientation(LinearLayout.HORIZONTAL);
            layout.setLayoutParams(paramsLayout);
            button.setId(695823973);
            button.setBackgroundResource(IconResources.tagButtonBackground);
            button.setOnClickListener(new View.OnClickListener() {

                public void onClick(View arg0) {
                    DialogRx.showFilterableChoices(context, "Select Tag", false, PreferenceActivitySingle.getTaskerVars(PreferenceActivitySingle.this), (Transformer<String, PickerItem>) PickerItem::new, true).subscribe((selected) -> {
                        String tag = (String) selected;
                        onTagTextSelected(tag);
                        String tagText = modifyTagText(editText, tag);
                        EditText textField = editText.getEditText();
                        // Uses the field's live selection, so the tag goes at the cursor or
                        // replaces the selected text.
                        String newText = appendTag(tagText, textField.getText().toString(), textField.getSelectionStart(), textField.getSelectionEnd());
                        textField.setText(newText);
                        // The caret goes after the last occurrence of the tag text. For text "x
                        // %a" with the cursor at 0, inserting "%a" gives "%ax %a", and the caret
                        // lands at 6.
                        int start = newText.lastIndexOf(tagText) + tagText.length();
                        textField.setSelection(start);

                    }, DialogRx.errorConsumer());
                }
            });
            // The field is moved into the new row only when the preference already has a dialog.
            // The field is taken out of its parent, put in the row with the button, and the row is
            // added back to the parent.
            if (dialog != null) {
                ViewGroup cur = (ViewGroup) view.getParent();
                cur.removeView(view);
                layout.addView(view);
                layout.addView(button);
                cur.addView(layout);
            }
        }
    }

    /**
     * Picks the callback by the preference's exact class, so subclasses of these preference types
     * get no callback. The multi-select case runs only on API 11 or later. The preference is
     * returned even if nothing ran, and it is null when the key has no preference.
     */
    protected Preference doForPref(DoDependendingOnPrefType<TIntent> doDependendingOnPrefType, TIntent taskerIntent, String keyName) {
        Preference pref = findPreference(keyName);
        if (pref != null) {
            Class<?> prefClass = pref.getClass();
            if (prefClass.equals(ListPreference.class))
                doDependendingOnPrefType.doForListPreference(taskerIntent, keyName, (ListPreference) pref);
            else if (prefClass.equals(EditTextPreference.class))
                doDependendingOnPrefType.doForEditTextPreference(taskerIntent, keyName, (EditTextPreference) pref);
            else if (prefClass.equals(CheckBoxPreference.class))
                doDependendingOnPrefType.doForCheckBoxPreference(taskerIntent, keyName, (CheckBoxPreference) pref);
            else if (prefClass.equals(RingtonePreference.class))
                doDependendingOnPrefType.doForRingtonePreference(taskerIntent, keyName, (RingtonePreference) pref);
            else if (prefClass.equals(SystemIconPreference.class))
                doDependendingOnPrefType.doForSystemIconPreference(taskerIntent, keyName, pref);
            else if (AndroidVersion.isAtLeast(11) && prefClass.equals(MultiSelectListPreference.class))
                doDependendingOnPrefType.doForMultiSelectListPreference(taskerIntent, keyName, (MultiSelectListPreference) pref);
        }
        return pref;
    }

    /**
     * Unchecked cast; clazz only fixes the type for the caller.
     */
    protected <T extends Preference> T findPreference(Class<T> clazz, String key) {
        return (T) findPreference(key);
    }

    protected <T extends Preference> T findPreference(Class<T> clazz, int id) {
        return (T) findPreference(getStringSpecific(id));
    }

    /**
     * For each key, reads the value from the given intent and stores it in the cached plugin
     * intent and in SharedPrefs, and for text, list, checkbox and multi-select preferences also in
     * the widget. Ringtone and system icon preferences get no widget update.
     */
    public void fillPrefsFromIntent(final Intent intent) {
        doForAllPrefs(false, new DoDependendingOnPrefType<TIntent>() {

            @Override
            public void doForEditTextPreference(TIntent ret, String keyName, EditTextPreference pref) {
                String prefValue = IntentTaskerPlugin.getTaskerValue(context, intent, keyName);
                ret.setTaskerValue(keyName, prefValue);
                SharedPrefs.setString(context, keyName, prefValue);
                pref.setText(prefValue);
                // Registers the tag button for this text preference.
                addTagIconToPreferenceDialog(pref);
            }

            @Override
            public void doForListPreference(TIntent ret, String keyName, ListPreference pref) {
                String prefValue = IntentTaskerPlugin.getTaskerValue(context, intent, keyName);
                ret.setTaskerValue(keyName, prefValue);
                pref.setValue(prefValue);
                SharedPrefs.setString(context, keyName, prefValue);
            }

            @Override
            public void doForSystemIconPreference(TIntent ret, String keyName, Preference pref) {
                String prefValue = IntentTaskerPlugin.getTaskerValue(context, intent, keyName);
                ret.setTaskerValue(keyName, prefValue);
                SharedPrefs.setString(context, keyName, prefValue);
            }

            @Override
            public void doForCheckBoxPreference(TIntent ret, String keyName, CheckBoxPreference pref) {
                // A checkbox with no stored value defaults to unchecked.
                Boolean prefValue = ret.getTaskerValue(intent, keyName, false);
                ret.setTaskerValue(keyName, prefValue);
                pref.setChecked(prefValue);
                SharedPrefs.setBoolean(context, keyName, prefValue);
            }

            @Override
            public void doForRingtonePreference(TIntent ret, String keyName, RingtonePreference pref) {
                String prefValue = IntentTaskerPlugin.getTaskerValue(context, intent, keyName);
                ret.setTaskerValue(keyName, prefValue);
                SharedPrefs.setString(context, keyName, prefValue);
            }

            @Override
            public void doForMultiSelectListPreference(TIntent ret, String keyName, MultiSelectListPreference pref) {
                // The intent holds multi-select values as a list, and the widget and SharedPrefs
                // need a set, so duplicates are dropped here.
                ArrayList<String> prefValueOld = IntentTaskerPlugin.getTaskerValueArrayList(context, intent, keyName);
                HashSet<String> prefValue = new HashSet<>();
                for (String value : prefValueOld) {
                    prefValue.add(value);
                }
                pref.setValues(prefValue);
                ret.setTaskerValue(keyName, prefValue);
                SharedPrefs.setStringSet(context, keyName, prefValue);
            }
        });
    }

    /**
     * Builds the result from saved values, gives it an instance ID if it has none, and runs the
     * doBeforeExit and blurb hooks. An invalid result asks whether to leave, and confirming
     * cancels. A failed warning check offers to continue, or to open the settings intent it
     * supplies.
     */
    public boolean finishWithTaskerIntent() {
        final TIntent taskerIntent = getTaskerIntentFromValues();
        taskerIntent.createPluginInstanceIDIfDoesntExist();
        doBeforeExit(taskerIntent);
        setExtraStringBlurb(taskerIntent);
        Runnable finish = () -> {
                // Before API 23 there is no runtime permission request, so the result is returned
                // at once.
                if (AndroidVersion.isBefore(Build.VERSION_CODES.M)) setResultOkAndFinish(taskerIntent);
                else {
                    String[] permissions = permissionsToRequest();
                    if (permissions.length != 0 && !com.fenvolia.common.Util.hasPermissions(context, permissions)) {
                        // Stored before the request because onRequestPermissionsResult reads this
                        // field to finish with RESULT_OK.
                        taskerIntentAfterPermissionRequestToFinishOk = taskerIntent;
                        // Request code 123; onRequestPermissionsResult does not check it.
                        requestPermissions(permissions, 123);
                        for (String permission : permissions) {
                            AndroidUtils.clearPermissionState(permission);
                        }
                    }
                    else setResultOkAndFinish(taskerIntent);
                }
        };
        if (isResultValid(taskerIntent)) {
            ActionFireResult actionFireResult = shouldShowWarning(taskerIntent);
            if (actionFireResult.success)
                finish.run();
            else {
                String message = "Warning";
                String message2 = actionFireResult.errorMessage + "\n\nAre you sure you want to accept these settings?";
                // The positive button runs the same finish path as a passing check. The negative
                // one opens resolveIntent when there is one and stays on the screen.
                MessageDialogs.showMessageWithNegative(context, message, message2, finish, () -> {
                    Intent settings = actionFireResult.resolveIntent;
                    if (settings != null) {
                        startActivity(settings);
                    }
                });
            }
        } else {
            String message = "Warning";
            String message2 = "These settings are not valid. If you exit now settings will be lost.\n\nAre you sure you want to exit?";
            AlertDialogs.showDialog(context, message, message2, new Runnable() {
                @Override
                public void run() {
                    cancelAndFinish();
                }
            });
        }
        // Always true, so onKeyDown treats the back key as handled whatever the dialogs decide.
        return true;
    }

    private String[] permissionsToRequest() {
        return PreferenceActivitySingleKt.getPermissionsToRequest(this);
    }

    protected void doBeforeExit(TIntent taskerIntent) {
    }

    protected AdManager getAds() {
        return ads;
    }

    /**
     * Only when editText is the very preference behind idPrefText1, makes sure the tag ends in
     * "()" and then appends the text of idPrefText2. For example, "%items" with separator ","
     * gives "%items(),". The comparison uses identity, not keys.
     */
    protected String getArraySeparatorTag(EditTextPreference editText, int idPrefText1, int idPrefText2, String tag) {
        String retTag = tag;
        if (editText == textPreference(idPrefText1)) {
            if (!retTag.endsWith("()"))
                retTag += "()";
            retTag += textPreference(idPrefText2).getText();
        }
        return retTag;
    }
    /**
     * Per-type callbacks used by doForPref. The fill, read and reset variants each implement all
     * six.
     */
    protected interface DoDependendingOnPrefType<TIntent extends IntentTaskerPlugin> {
        void doForEditTextPreference(TIntent taskerIntent, String keyName, EditTextPreference pref);

        void doForListPreference(TIntent taskerIntent, String keyName, ListPreference pref);

        void doForCheckBoxPreference(TIntent taskerIntent, String keyName, CheckBoxPreference pref);

        void doForRingtonePreference(TIntent taskerIntent, String keyName, RingtonePreference pref);

        void doForMultiSelectListPreference(TIntent taskerIntent, String keyName, MultiSelectListPreference pref);

        void doForSystemIconPreference(TIntent taskerIntent, String keyName, Preference pref);
    }

    /**
     * Clears text, list and multi-select values and unchecks checkboxes, leaving ringtone and
     * system icon preferences as they are. resetPrefValues passes a null intent, so these
     * callbacks must not use it.
     */
    public DoDependendingOnPrefType<TIntent> getDoDependingOnPrefTypeForReset() {
        return new DoDependendingOnPrefType<TIntent>() {
            @Override
            public void doForEditTextPreference(TIntent taskerIntent, String keyName, EditTextPreference pref) {
                pref.setText(null);
            }

            @Override
            public void doForMultiSelectListPreference(TIntent taskerIntent, String keyName, MultiSelectListPreference pref) {
                pref.setValues(new HashSet<String>());
            }

            @Override
            public void doForListPreference(TIntent taskerIntent, String keyName, ListPreference pref) {
                pref.setValue(null);
            }

            @Override
            public void doForSystemIconPreference(TIntent taskerIntent, String keyName, Preference pref) {

            }

            @Override
            public void doForRingtonePreference(TIntent taskerIntent, String keyName, RingtonePreference pref) {

            }

            @Override
            public void doForCheckBoxPreference(TIntent taskerIntent, String keyName, CheckBoxPreference pref) {
                pref.setChecked(false);
            }
        };
    }

    /**
     * Collects the subclass's manual variables and turns each one into its string form with
     * toString.
     */
    protected ArrayList<String> getManualVarNames(TIntent ret) {
        ArrayList<TaskerVariableClass> supportedVariablesManual = new ArrayList<>();
        fillManualVarNames(ret, supportedVariablesManual);
        ArrayList<String> ret2 = new ArrayList<>();
        for (TaskerVariableClass var : supportedVariablesManual) {
            ret2.add(var.toString());
        }
        return ret2;
    }

    protected void fillManualVarNames(TIntent ret, ArrayList<TaskerVariableClass> taskerVariables) {
    }

    @Override
    public PreferenceActivity.Header onGetNewHeader() {
        Header ret = super.onGetNewHeader();
        Log.d("PreferenceActingle", "onGetNewHeader");
        return ret;
    }

    @Override
    public void onHeaderClick(Header header, int position) {
        super.onHeaderClick(header, position);
        Log.d("PreferenceActingle", "onHeaderClick");
    }

    protected String getMinimumApiName() {
        return com.fenvolia.common.Util.getAndroidVersionName(getMinimumApi());
    }

    /**
     * Returns null when there is no fields-to-get preference, and getSupportedVariables passes
     * that to BroadcastReceiverQuery.getVarNames. Otherwise it returns the intent's chosen fields,
     * plus every variable name from the last update class when alwaysAddLastUpdateClassFields is
     * true.
     */
    protected ArrayList<String> getOnlyAddTheseTaskerVariables(TIntent supportedVariablesPlugin) {
        if (fieldstogetPref != null) {
            ArrayList<String> ret = supportedVariablesPlugin.getFieldsToGet();
            if (alwaysAddLastUpdateClassFields()) {
                ArrayList<TaskerVariableClass> taskerVariables = BroadcastReceiverQuery.getVars(this, getVarNamePrefix(), getLastUpdateClass());
                for (TaskerVariableClass taskerVariable : taskerVariables) {
                    ret.add(taskerVariable.getName());
                }
            }
            return ret;
        } else return null;
    }

    /**
     * Reads the variable list that the launching intent's extras carry.
     */
    public String[] getRelevantVariableListToShowInTag() {
        return TaskerPlugin.getRelevantVariableList(getIntent().getExtras());
    }

    protected ListPreference listPreference(int id) {
        return (ListPreference) findPreference(getStringSpecific(id));
    }

    /**
     * Only the first back key event (repeat count 0) is handled, and it goes to
     * finishWithTaskerIntent. Because that always returns true, the default back handling never
     * runs for it, and repeated events go to super.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
            return finishWithTaskerIntent();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Finishes with the stored intent whatever the grant results are. It does nothing if no
     * request was made from finishWithTaskerIntent.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        TIntent taskerIntent1 = taskerIntentAfterPermissionRequestToFinishOk;
        if (taskerIntent1 != null) {
            setResultOkAndFinish(taskerIntent1);
        }
    }

    /**
     * By default turns a picker label into the bare variable by way of extractTag.
     */
    protected String modifyTagText(EditTextPreference pref, String text) {
        return extractTag(text);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes every result to the Kotlin handler, which deals with the overlay permission
        // request.
        PreferenceActivitySingleKt.handleOverlayPermissionResult(this, requestCode, resultCode, data);
    }

    @Override
    public void onBuildHeaders(List<Header> target) {
        super.onBuildHeaders(target);
        Log.d("PreferenceActingle", "onBuildHeaders");
    }

    @Override
    public void onContentChanged() {
        super.onContentChanged();
        Log.d("PreferenceActingle", "onContentChanged");
    }

    protected void onTagTextSelected(String tag) {
    }

    /**
     * The order matters. context must be set before the helpers that read it, the layout must be
     * loaded before any findPreference, and the cached intent is built in
     * doBeforeSettingPrefValues before setFieldsToGetPref reads it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;

        addPreferencesFromResource(getLayoutId());
        AndroidUtils.fitAllPreferenceScreens(this);
        // Shows the ads dialog; the AdManager in ads is created separately further down.
        showAds();

        ContextSetup.init(context);
        taskerVars = new ArrayList<>();
        // Copies the names so the tag picker has its own list.
        for (String var : getRelevantVariableListToShowInTag()) {
            taskerVars.add(var);
        }
        doBeforeSettingPrefValues();
        if (AndroidVersion.isAtLeast(11)) {
            // Done only on API 11 or later, the same limit doForPref applies to
            // MultiSelectListPreference.
            fieldstogetPref = (MultiSelectListPreference) findPreference(getString(StringResources.fieldsToGetKey));
            if (fieldstogetPref != null) {
                setFieldsToGetPref(fieldstogetPref, getVarNamePrefix(), getLastUpdateClass());
            }
        }
        final TIntent taskerIntent = getTaskerIntent(getIntent());
        // The cached intent is both the source here and the object doForAllPrefs writes back into,
        // so its values are read and then set on the same instance.
        fillPrefsFromIntent(taskerIntent);
        ads = new AdManager(this, shouldShowAdsAdmob(), false);
        final Integer minAPI = getMinimumApi();
        // A null minimum means no check. If no version name is found, the message falls back to
        // something like "API 23".
        if (minAPI != null && AndroidVersion.isBefore(minAPI)) {
            String minAPIName = getMinimumApiName();
            if (minAPIName == null)
                minAPIName = "API " + Integer.toString(minAPI);
            MessageDialog message = new MessageDialog(context, "minapisettings", "Not available", "These settings can only run on Android " + minAPIName + " or above.\n\nYou can still configure it but it won't be able to run");
            message.show();
        }
        doAfterOnCreated();
        if (shouldShowRedirectToEvent()) {
            MessageDialog message = new MessageDialog(context, REDIRECTTOEVENT, "Use Event", "You should avoid using this State condition, and instead use the Event condition.\n\nThis state condition mainly exists for backwards compatibility purposes.\n\nTo use the Event condition create a new profile and select Event -> Plugins");
            message.show();
        }
        int minAndroidVersion = getMinAndroidVersion();
        if (AndroidVersion.isBefore(minAndroidVersion)) {
            String minAndroidVersionName = com.fenvolia.common.Util.getAndroidVersionName(minAndroidVersion);
            SimpleDialogs.showMessage(context, "Warning", "This feature is only available on Android " + minAndroidVersionName + " or above.\n\nYou can still look around, but you cannot then use it.");
        }
        // Asks for the overlay permission only when the intent needs it.
        if (taskerIntent.needsOverlayPermission()) askForOverlayPermissionBecauseOfAndroid10();

        helper.countTimesStarted();

    }

    protected abstract int getLayoutId();

    /**
     * By default follows shouldShowAds.
     */
    protected boolean shouldShowAdsAdmob() {
        return shouldShowAds();
    }

    protected int getMinAndroidVersion() {
        return 0;
    }

    /**
     * Null skips the minimum API dialog in onCreate.
     */
    protected Integer getMinimumApi() {
        return null;
    }

    protected void doAfterOnCreated() {
    }

    protected boolean shouldShowRedirectToEvent() {
        return false;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean ret = super.onOptionsItemSelected(item);
        Log.d("PreferenceActingle", "onOptionsItemSelected");
        return ret;
    }

    /**
     * ads is only set in onCreate, so this assumes onCreate has finished.
     */
    @Override
    protected void onPause() {
        ads.pause();
        super.onPause();
    }

    @Override
    public boolean onPreferenceStartFragment(PreferenceFragment caller, Preference pref) {
        boolean ret = super.onPreferenceStartFragment(caller, pref);
        Log.d("PreferenceActingle", "onBuildHeaders");
        return ret;
    }

    @Override
    public boolean onPreferenceTreeClick(PreferenceScreen preferenceScreen, Preference preference) {
        // Runs super first, then calls AndroidUtils.applyFitsSystemWindows with false on the
        // clicked preference.
        boolean ret = super.onPreferenceTreeClick(preferenceScreen, preference);
        AndroidUtils.applyFitsSystemWindows(preference, false);
        return ret;
    }

    @Override
    protected void onListItemClick(ListView l, View v, int position, long id) {
        super.onListItemClick(l, v, position, id);
        Log.d("PreferenceActingle", "onListItemClick");
    }

    @Override
    protected void onResume() {
        super.onResume();
        ads.resume();
    }

    protected Preference preference(int id) {
        return findPreference(getStringSpecific(id));
    }

    /**
     * Unbinds the listener and clears its click listeners but keeps the map entry, so the next
     * addEditTextPrefListener call reuses it.
     */
    public void resetEditTextPrefListeners(EditTextPreference editText) {
        EditTextPrefListener listener = editTextPrefsListeners.get(editText.getKey());
        if (listener == null)
            return;
        listener.unbind(editText);
        listener.setClickListeners(new ArrayList<Preference.OnPreferenceClickListener>());
    }

    /**
     * Dropping the entry makes the next addEditTextPrefListener for this key create a new
     * listener.
     */
    protected void resetOnClickListeners(String key) {
        editTextPrefsListeners.remove(key);
    }

    /**
     * Clears one preference through the reset callbacks; the intent is null because those
     * callbacks don't use it.
     */
    protected Preference resetPrefValues(String keyName) {
        return doForPref(getDoDependingOnPrefTypeForReset(), null, keyName);
    }

    public PreferenceScreen screenPreference(int id) {
        return (PreferenceScreen) findPreference(getStringSpecific(id));
    }

    public void setAppsMultiListPreference(MultiSelectListPreference appsPref) {
        setAppsMultiListPreference(appsPref, "Choose which apps' notifications you want to intercept.");
    }

    /**
     * Copies the value stored under currentPref into the text preference, but only when the value
     * stored under newPrefName is null or "".
     */
    protected void setDefaultPref (Context context, int newPrefName, int currentPref, EditTextPreference pref) {
        String newPref = SharedPrefs.getStringById(context, newPrefName);
        if (newPref == null || newPref.equals(""))
            pref.setText(SharedPrefs.getStringById(context, currentPref));
    }

    protected void setExtraStringBlurb(TIntent taskerIntent) {
        taskerIntent.setExtraStringBlurb();
    }

    /**
     * Lists the variables of clazz, adds the subclass's manual ones using the cached intent, and
     * shows them with labels as entries and names as values.
     */
    protected void setFieldsToGetPref(MultiSelectListPreference appsPref, String varNamePrefix, Class<?> clazz) {
        ArrayList<TaskerVariableClass> taskerVariables = BroadcastReceiverQuery.getTaskerVariableClassesFromClass(this, varNamePrefix, clazz, true);
        fillManualVarNames(taskerIntent, taskerVariables);
        setListPreferenceValuesFromTaskerVariables(appsPref, taskerVariables);
    }


    /**
     * Adds no top entry.
     */
    public static <T, TList extends ArrayList<T>> void setListPreferenceValues(final ListPreference listPreference, TList items, Mapper<T, String> entryMapper, Mapper<T, String> entryValuesMapper) {
        setListPreferenceValues(listPreference, items, entryMapper, entryValuesMapper, null);
    }

    public static <T> void setListPreferenceValues(ListPreference listPreference, T[] items, Mapper<T, String> entryMapper, Mapper<T, String> entryValuesMapper) {
        setListPreferenceValues(listPreference, Arrays.asList(items), entryMapper, entryValuesMapper, null);
    }

    /**
     * Multi-select version with no top entry. A null preference is ignored, and the entries and
     * values come from the same items in the same order.
     */
    public static <T, TList extends List<T>> void setListPreferenceValues(MultiSelectListPreference listPreference, TList items, Mapper<T, String> entryMapper, Mapper<T, String> entryValuesMapper) {
        if (listPreference != null) {
            List<String> textsMapped = Mappers.map(items, entryMapper);

            List<String> valuesMapped = Mappers.map(items, entryValuesMapper);

            String[] textsMappedArray = textsMapped.toArray(new String[textsMapped.size()]);
            listPreference.setEntryValues(valuesMapped.toArray(new String[valuesMapped.size()]));
            listPreference.setEntries(textsMappedArray);
        }
    }

    /**
     * Shows each variable's label and stores its name.
     */
    protected void setListPreferenceValuesFromTaskerVariables(MultiSelectListPreference preference, ArrayList<TaskerVariableClass> taskerVariables) {
        setListPreferenceValues(preference, taskerVariables, new Mapper<TaskerVariableClass, String>() {

            @Override
            public String run(TaskerVariableClass item) {
                return item.getLabel();
            }
        }, new Mapper<TaskerVariableClass, String>() {

            @Override
            public String run(TaskerVariableClass item) {
                return item.getName();
            }
        });
    }

    /**
     * Posts the change to the main thread. With append true and current text "a", adding "b" gives
     * "a,b"; with empty text or append false the text is replaced. append is unboxed, so it must
     * not be null.
     */
    protected void setText(EditTextPreference pref, String textToAppendFinal, Boolean append) {
        new MainThreadPoster().post(new Runnable() {

            @Override
            public void run() {
                String textCurrent = pref.getText();
                if (append && com.fenvolia.common.Util.isNotEmpty(textCurrent)) {
                    textCurrent += "," + textToAppendFinal;
                    pref.setText(textCurrent);
                } else {
                    pref.setText(textToAppendFinal);
                }
            }
        });
    }

    protected boolean shouldCloseAfterAds() {
        return false;
    }

    protected boolean shouldFinishWithTaskerIntentAfterAds() {
        return true;
    }

    protected boolean shouldShowAds() {
        return false;
    }

    protected ActionFireResult shouldShowWarning(TIntent taskerIntent) {
        return new ActionFireResult();
    }

    public boolean shouldRequestTaskerCommandsPermission() {
        return true;
    }

    /**
     * When the ads dialog closes, runs doAfterClosingAds. Then, if shouldCloseAfterAds is true, it
     * either returns the plugin intent or finishes without setting a result.
     */
    protected void showAds() {
        dialogAds = AdsDialog.showAdsDialog(this, shouldShowAds(), new Runnable() {

            @Override
            public void run() {
                doAfterClosingAds();
                boolean shouldClose = shouldCloseAfterAds();
                if (shouldClose) {
                    boolean shouldFinishWithTaskerIntent = shouldFinishWithTaskerIntentAfterAds();
                    if (shouldFinishWithTaskerIntent) {
                        finishWithTaskerIntent();
                    } else {
                        finish();
                    }
                }
            }
        });
    }

    protected void doAfterClosingAds() {

    }

    protected void manageEnabledPrefs(String allSet, int stringUncheckKey1, int stringUncheckKey2) {
        manageEnabledPrefs(allSet, stringUncheckKey1, stringUncheckKey2, EMPTY_RES);
    }

    protected void manageEnabledPrefs(String allSet, int stringUncheckKey1, int stringUncheckKey2, int stringUncheckKey3) {
        manageEnabledPrefs(allSet, stringUncheckKey1, stringUncheckKey2, stringUncheckKey3, EMPTY_RES);
    }


    /**
     * Reads the stored booleans by resource id, not the widgets' states. When allSet is non-empty,
     * each checkbox is disabled while a conflicting one is set: if 1 is set, then 2, 3 and 4 are
     * disabled. When allSet is null or "", every checkbox present is unchecked and disabled. Slots
     * given EMPTY_RES, or whose preference is missing, are skipped.
     */
    public void manageEnabledPrefs(String allSet, int stringUncheckKey1, int stringUncheckKey2, int stringUncheckKey3, int stringUncheckKey4) {
        boolean uncheck1Set;
        CheckBoxPreference uncheck1Pref = null;
        if (stringUncheckKey1 == EMPTY_RES) uncheck1Set = false;
        else {
            uncheck1Set = SharedPrefs.getBooleanById(this, stringUncheckKey1);
            uncheck1Pref = checkPreference(stringUncheckKey1);
        }
        boolean uncheck2Set;
        CheckBoxPreference uncheck2Pref = null;
        if (stringUncheckKey2 == EMPTY_RES) uncheck2Set = false;
        else {
            uncheck2Set = SharedPrefs.getBooleanById(this, stringUncheckKey2);
            uncheck2Pref = checkPreference(stringUncheckKey2);
        }
        boolean uncheck3Set;
        CheckBoxPreference uncheck3Pref = null;
        if (stringUncheckKey3 == EMPTY_RES) uncheck3Set = false;
        else {
            uncheck3Set = SharedPrefs.getBooleanById(this, stringUncheckKey3);
            uncheck3Pref = checkPreference(stringUncheckKey3);
        }
        boolean uncheck4Set;
        CheckBoxPreference uncheck4Pref = null;
        if (stringUncheckKey4 == EMPTY_RES) uncheck4Set = false;
        else {
            uncheck4Set = SharedPrefs.getBooleanById(this, stringUncheckKey4);
            uncheck4Pref = checkPreference(stringUncheckKey4);
        }
        if (allSet != null && !allSet.equals("")) {
            if (uncheck2Pref != null) uncheck2Pref.setEnabled(!uncheck1Set && !uncheck4Set);
            if (uncheck3Pref != null) uncheck3Pref.setEnabled(!uncheck1Set);
            if (uncheck1Pref != null) uncheck1Pref.setEnabled(!uncheck2Set && !uncheck3Set && !uncheck4Set);
            if (uncheck4Pref != null) uncheck4Pref.setEnabled(!uncheck2Set && !uncheck1Set);
        } else {
            if (uncheck2Pref != null) {
                uncheck2Pref.setChecked(false);
                uncheck2Pref.setEnabled(false);
            }
            if (uncheck3Pref != null) {
                uncheck3Pref.setChecked(false);
                uncheck3Pref.setEnabled(false);
            }
            if (uncheck1Pref != null) {
                uncheck1Pref.setChecked(false);
                uncheck1Pref.setEnabled(false);
            }
            if (uncheck4Pref != null) {
                uncheck4Pref.setChecked(false);
                uncheck4Pref.setEnabled(false);
            }
        }
    }

    protected void resetOnClickListeners() {
        editTextPrefsListeners.clear();
    }

    protected Preference resetPrefValues(Integer keyName) {
        return doForPref(getDoDependingOnPrefTypeForReset(), null, keyName);
    }

    /**
     * Keeps the preference disabled until the installed apps load. It is enabled only when at
     * least one app comes back, showing aliases and storing names.
     */
    public void setAppsMultiListPreference(final MultiSelectListPreference appsPref, final String summary) {
        appsPref.setEnabled(false);
        com.fenvolia.common.Util.getInstalledApps(context, new Action<InstalledApps>() {
            @Override
            public void run(InstalledApps installedApps) {
                if (installedApps != null && installedApps.size() > 0) {
                    appsPref.setEnabled(true);
                    appsPref.setSummary(summary);
                    setListPreferenceValues(appsPref, installedApps, new Mapper<LabelItem, String>() {
                        @Override
                        public String run(LabelItem entity) {
                            return entity.getAlias();
                        }
                    }, new Mapper<LabelItem, String>() {
                        @Override
                        public String run(LabelItem entity) {
                            return entity.getName();
                        }
                    });
                }
            }
        }, true);
    }

    /**
     * Sets the given default only when the value stored under newPrefName is null or "".
     */
    protected void setDefaultPref(Context context, int newPrefName, String defaultPrefValue, EditTextPreference pref) {
        String newPref = SharedPrefs.getStringById(context, newPrefName);
        if (newPref == null || newPref.equals(""))
            pref.setText(defaultPrefValue);
    }

    /**
     * Lazily creates the intent without the launching intent. Once either overload has run, both
     * return the same object.
     */
    protected TIntent getTaskerIntent() {
        if (taskerIntent == null)
            taskerIntent = instantiateTaskerIntent();
        return taskerIntent;
    }

    protected TIntent getTaskerIntent(Intent intent) {
        if (taskerIntent == null)
            taskerIntent = instantiateTaskerIntent(intent);
        return taskerIntent;
    }

    public <T> void addVars (String varNamePrefix, Class<T> clazz, ArrayList<TaskerVariableClass> taskerVariables, boolean multiple, ArrayList<String> onlyTheseClasses, Object pendingIntent) {
        taskerVariables.addAll(getVars(varNamePrefix, clazz, multiple, onlyTheseClasses, pendingIntent));
    }

    public <T> void addVars (String varNamePrefix, Class<T> clazz, ArrayList<TaskerVariableClass> taskerVariables, boolean multiple, ArrayList<String> onlyTheseClasses) {
        taskerVariables.addAll(getVars(varNamePrefix, clazz, multiple, onlyTheseClasses));
    }

    public <T> ArrayList<TaskerVariableClass> getVars(String varNamePrefix, Class<T> clazz, boolean multiple, ArrayList<String> onlyTheseClasses) {
        return getVars(varNamePrefix, clazz, multiple, onlyTheseClasses, null);
    }

    /**
     * Reads variables for clazz through BroadcastReceiverQuery, and when multiple is true marks
     * every one of them multiple. The shorter getVars and addVars overloads all end here, with the
     * prefix from getVarNamePrefix unless one is given.
     */
    public <T> ArrayList<TaskerVariableClass> getVars(String varNamePrefix, Class<T> clazz, boolean multiple, ArrayList<String> onlyTheseClasses, Object pendingIntent) {
        ArrayList<TaskerVariableClass> vars = BroadcastReceiverQuery.getVars(this, varNamePrefix, clazz, onlyTheseClasses, true, pendingIntent);
        if (multiple) {
            for (TaskerVariableClass var : vars) {
                var.setMultiple(true);
            }
        }
        return vars;
    }

    public <T> ArrayList<TaskerVariableClass> getVars (Class<T> clazz) {
        return getVars(clazz, false);
    }

    public <T> ArrayList<TaskerVariableClass> getVars (Class<T> clazz, boolean multiple) {
        return getVars(clazz, multiple, null);
    }

    public <T> ArrayList<TaskerVariableClass> getVars (Class<T> clazz, boolean multiple, ArrayList<String> onlyTheseClasses) {
        return getVars(getVarNamePrefix(), clazz, multiple, onlyTheseClasses);
    }

    public <T> void addVars (Class<T> clazz, ArrayList<TaskerVariableClass> taskerVariables, boolean multiple) {
        addVars(clazz, taskerVariables, multiple, null);
    }

    public <T> void addVars (Class<T> clazz, ArrayList<TaskerVariableClass> taskerVariables, boolean multiple, ArrayList<String> onlyTheseClasses) {
        taskerVariables.addAll(getVars(clazz, multiple, onlyTheseClasses));
    }

    /**
     * Same as setMultiListApps with the notification summary.
     */
    public static void setMultiListAppsNotifications(Context context, MultiSelectListPreference appsPref) {
        setMultiListApps(context, appsPref, "Choose which apps' notifications you want to intercept.");
    }

    public static void setMultiListApps(Context context, MultiSelectListPreference appsPref, String summary) {
        setMultiListApps(context, appsPref, summary, null);
    }

    public static void setMultiListApps(Context context, MultiSelectListPreference appsPref, String summary, Transformer<LabelItem, LabelItem> onEachInstalledApp) {
        setMultiListApps(context, appsPref, summary, onEachInstalledApp, false);
    }

    /**
     * A null preference is ignored. Otherwise the preference stays disabled until the apps load,
     * and is enabled only when the list is non-empty. When onEachInstalledApp is given, the list
     * is first run through Predicates.filterNoContext. System apps are left out unless
     * includeSystemApps is true.
     */
    public static void setMultiListApps(Context context, MultiSelectListPreference appsPref, String summary, Transformer<LabelItem, LabelItem> onEachInstalledApp, boolean includeSystemApps) {
        if (appsPref == null)
            return;
        appsPref.setEnabled(false);
        com.fenvolia.common.Util.loadInstalledApps(context, (apps) -> {
            if (apps != null && apps.size() > 0) {
                if (onEachInstalledApp != null)
                    apps = new InstalledApps(Predicates.filterNoContext(apps, onEachInstalledApp));
                appsPref.setEnabled(true);
                appsPref.setSummary(summary);
                setListPreferenceValues(appsPref, apps, LabelItem::getAlias, LabelItem::getName);
            }
        }, true, includeSystemApps);
    }

    /**
     * Maps items to entry texts and values in the same order. addEntryAtTop puts one more entry
     * first, with value "": items A and B with "None" give entries [None, A, B] and values ["", a,
     * b].
     */
    public static <T, TList extends List<T>> void setListPreferenceValues(ListPreference listPreference, TList items, Mapper<T, String> entryMapper, Mapper<T, String> entryValuesMapper, String addEntryAtTop) {
        if (listPreference != null) {
            List<String> textsMapped = Mappers.map(items, entryMapper);

            List<String> valuesMapped = Mappers.map(items, entryValuesMapper);

            if (addEntryAtTop != null) {
                textsMapped.add(0, addEntryAtTop);
                valuesMapped.add(0, "");
            }
            String[] textsMappedArray = textsMapped.toArray(new String[textsMapped.size()]);
            listPreference.setEntryValues(valuesMapped.toArray(new String[valuesMapped.size()]));
            listPreference.setEntries(textsMappedArray);
        }
    }

    /**
     * Resolves the key from a string resource; the Integer is unboxed, so it must not be null.
     */
    protected Preference doForPref(DoDependendingOnPrefType<TIntent> doDependendingOnPrefType, TIntent taskerIntent, Integer keyName) {
        return doForPref(doDependendingOnPrefType, taskerIntent, getStringSpecific(keyName));
    }

    public EditTextPreference textPreference(int id) {
        return (EditTextPreference) findPreference(getStringSpecific(id));
    }

    /**
     * Shows each entity's name and stores its id.
     */
    protected <TArrayList extends ArrayList<TItem>, TItem extends BaseEntity<TArrayList, TItem, TControl>, TControl extends Control> void setListPreferenceValues(ListPreference listPreference, TArrayList entries) {
        setListPreferenceValues(listPreference, entries, new Mapper<TItem, String>() {
            @Override
            public String run(TItem entry) {
                return entry.getName();
            }
        }, new Mapper<TItem, String>() {
            @Override
            public String run(TItem entry) {
                return entry.getId();
            }
        });
    }

    protected String getVarNamePrefix() {
        return "";
    }

    /**
     * Goes through the context field, so it needs onCreate to have run.
     */
    protected String getStringSpecific(int id) {
        return context.getString(id);
    }

    protected boolean alwaysSetRequestTimeout(TIntent taskerIntent) {
        return false;
    }

    protected boolean getAutoVariablesToReplaceFromKeys() {
        return true;
    }

    protected boolean alwaysAddLastUpdateClassFields() {
        return false;
    }

    protected Class<?> getLastUpdateClass() {
        return null;
    }

    /**
     * Reads every value from SharedPrefs rather than from the widgets, into a fresh intent from
     * doForAllPrefs. It then adds the variables to replace when getAutoVariablesToReplaceFromKeys
     * is true, and the variable list only when it is non-empty.
     */
    protected TIntent getTaskerIntentFromValues() {
        TIntent taskerIntent = doForAllPrefs(true, new DoDependendingOnPrefType<TIntent>() {

            @Override
            public void doForEditTextPreference(TIntent ret, String keyName, EditTextPreference pref) {
                ret.setTaskerValue(keyName, SharedPrefs.getString2(context, keyName));
            }

            @Override
            public void doForListPreference(TIntent ret, String keyName, ListPreference pref) {
                ret.setTaskerValue(keyName, SharedPrefs.getString2(context, keyName));
            }

            @Override
            public void doForSystemIconPreference(TIntent ret, String keyName, Preference pref) {
                ret.setTaskerValue(keyName, SharedPrefs.getString2(context, keyName));
            }

            @Override
            public void doForCheckBoxPreference(TIntent ret, String keyName, CheckBoxPreference pref) {
                ret.setTaskerValue(keyName, SharedPrefs.getBoolean3(context, keyName));
            }

            @Override
            public void doForRingtonePreference(TIntent ret, String keyName, RingtonePreference pref) {
                ret.setTaskerValue(keyName, SharedPrefs.getString2(context, keyName));
            }

            @Override
            public void doForMultiSelectListPreference(TIntent ret, String keyName, MultiSelectListPreference pref) {
                ret.setTaskerValue(keyName, SharedPrefs.getStringSet2(context, keyName, new HashSet<String>()));
            }

        });
        if (getAutoVariablesToReplaceFromKeys())
            taskerIntent.setVariablesToReplaceFromKeys();
        ArrayList<String> supportedVariables = getSupportedVariables(taskerIntent);
        if (supportedVariables.size() > 0)
            TaskerPlugin.addRelevantVariableList(taskerIntent, supportedVariables.toArray(new String[supportedVariables.size()]));
        // Sets the timeout again on the finished intent, with the same rule as in doForAllPrefs.
        setTimeout(taskerIntent);
        return taskerIntent;
    }

    /**
     * A false return from the listener rejects the new value, so names that aren't all lowercase
     * letters are not saved.
     */
    protected Preference.OnPreferenceChangeListener getValidateLocalVarChangeListener() {
        return new Preference.OnPreferenceChangeListener() {

            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                return isLocalVarValid(PreferenceActivitySingle.this, (String) newValue);
            }
        };
    }

    @Override
    protected boolean isValidFragment(String fragmentName) {
        // Rejects every fragment name, so this activity never loads a fragment passed in by name.
        return false;
    }

    @Override
    protected void onStart() {
        super.onStart();
        ActivityTracker.track(this);
    }

    protected String getVariableCompatibleName(String name) {
        return Util.getVariableCompatibleName(name);
    }

    protected ArrayList<String> getVariableCompatibleNames(String name) {
        return Util.getVariableCompatibleNames(name);
    }

    /**
     * Pending result set by finishWithTaskerIntent when permissions are missing, and returned by
     * onRequestPermissionsResult. It stays null otherwise.
     */
    TIntent taskerIntentAfterPermissionRequestToFinishOk = null;
}
