/*
 * Builds one Android Preference for a dynamic Tasker input and moves values between that widget
 * and the input. getPreference must run first. It records the object key, creates the widget
 * through subclass hooks and wires listeners. It also sets key, icon, title, summary and hint,
 * then loads the current or default value into both the widget and SharedPrefs. setInputValue
 * later reads the widget back through getPreferenceValueSpecific and writes it into the input
 * method, with subclasses fixing the value type T and the widget type.
 */
package com.fenvolia.common.tasker.dynamic.editor;

import kotlin.Unit;

import android.preference.DialogPreference;
import android.preference.EditTextPreference;
import android.preference.Preference;

import com.fenvolia.common.Util;
import com.fenvolia.common.tasker.dynamic.ActivityConfigDynamic;
import com.fenvolia.common.tasker.dynamic.TaskerDynamicInput;
import com.fenvolia.common.tasker.dynamic.TaskerInput;

public abstract class TaskerFieldEditorBase<T, TPreference extends Preference, TInput extends TaskerDynamicInput.TaskerDynamicInputBase<TTaskerInput>, TTaskerInput extends TaskerInput> {
    protected ActivityConfigDynamic context;
    protected TPreference preference;
    /**
     * Value class this editor handles; isRightType and text conversion both test against it.
     */
    private Class<T> clss;
    protected TInput inputMethod;
    protected Object parentObject;

    public TaskerFieldEditorBase(Class<T> clss, ActivityConfigDynamic context,
                                 TInput inputMethod, Object parentObject) {
        this.clss = clss;
        this.context = context;
        this.inputMethod = inputMethod;
        this.parentObject = parentObject;
    }

    protected abstract void addEditTextProperties(ActivityConfigDynamic localContext,
                                                  EditTextPreference preference, TTaskerInput taskerInput);

    protected abstract String doOnPrefChanged(TTaskerInput taskerInput);

    protected abstract void doOnPreferenceChanged(Preference preference, Object value, String onPrefChanged);

    public Class<T> getClss() {
        return clss;
    }

    /**
     * The input's key is followed by the object key from the last getPreference call, so one input
     * shown for different objects gets separate stored entries. The object key is appended only
     * when TaskerDynamicInput.isNotNull accepts it.
     */
    public String getKey() {
        String key = inputMethod.getKey();
        if (TaskerDynamicInput.isNotNull(objectKey)) {
            key = key + objectKey;
        }
        return key;
    }

    protected abstract String getDefaultValue(TTaskerInput taskerInput, String separator);

    protected abstract String getDescription(TTaskerInput taskerInput);

    protected abstract String getHint(TTaskerInput taskerInput);

    protected abstract TPreference getPreferenceSpecific(TTaskerInput taskerInput, TInput inputMethod);

    protected abstract T getPreferenceValueSpecific();

    protected abstract String getTitle(TTaskerInput taskerInput);

    protected abstract boolean isHidden(TTaskerInput taskerInput);

    protected abstract void setIcon(TTaskerInput taskerInput);

    protected abstract void setPreferenceValue(T value);

    protected abstract void setScreenPreference(T value);

    private String objectKey;

    /**
     * Text parsing is delegated to TaskerFieldEditors.convert, chosen by the editor's value class,
     * e.g. String[].class with separator ",".
     */
    protected T getValueFromString(String str, String separator) {
        return TaskerFieldEditors.convert(getClss(), str, separator);
    }

    /**
     * Matches when the input's declared type is the value class or a subtype of it; subclasses
     * widen or narrow this check.
     */
    public boolean isRightType(TInput input) {
        return this.getClss().isAssignableFrom(input.getType());
    }

    /**
     * Returns null without touching the input when no widget was built (getPreference not yet
     * called, or the input is hidden) or the input has nothing to set. A failing setValue is
     * logged and shown to the user, and the read value is still returned.
     */
    public T setInputValue() {
        if (preference == null) {
            return null;
        }
        if (!inputMethod.hasInput()) {
            return null;
        }
        T valueSpecific = this.getPreferenceValueSpecific();
        try {
            inputMethod.setValue(valueSpecific);
        } catch (Exception e) {
            e.printStackTrace();
            Util.showError(this.context, e);
        }
        return valueSpecific;
    }

    /**
     * Returns null for a missing or hidden Tasker input, leaving the previously stored widget in
     * place.
     */
    public Preference getPreference(String objectKey) {
        this.objectKey = objectKey;
        TTaskerInput taskerInput = inputMethod.getTaskerInput();
        if (taskerInput == null) {
            return null;
        }
        if (!isHidden(taskerInput)) {
            this.preference = this.getPreferenceSpecific(taskerInput, this.inputMethod);
            final String onPrefChangeActionCode = this.doOnPrefChanged(taskerInput);
            if (TaskerDynamicInput.isNotNull(onPrefChangeActionCode)) {
                // Added only when the subclass returns an action code. It pushes the new value
                // into the input before running the action, and returns true so the widget keeps
                // the change.
                this.preference.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                    @Override
                    public boolean onPreferenceChange(Preference preference, Object obj) {
                        inputMethod.setValue(obj);
                        TaskerFieldEditorBase.this.doOnPreferenceChanged(preference, obj, onPrefChangeActionCode);
                        return true;
                    }
                });
            }
            // Inputs without a value type act as buttons that invoke the input method when clicked
            boolean hasValue = this.inputMethod.getType() != Void.TYPE && this.inputMethod.getType() != Unit.class;
            if (!hasValue) {
                this.preference.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                    @Override
                    public boolean onPreferenceClick(Preference preference) {
                        inputMethod.call(context);
                        return true;
                    }
                });
            }
            // The widget key matches the SharedPrefs key that setScreenPreference writes to, so
            // both refer to the same stored entry.
            String key = this.getKey();
            this.preference.setKey(key);
            this.setIcon(taskerInput);
            // Hint and extra text properties apply only when the subclass produced an
            // EditTextPreference or a subclass of it.
            if (EditTextPreference.class.isAssignableFrom(this.preference.getClass())) {
                EditTextPreference prefEditText = (EditTextPreference) this.preference;
                this.addEditTextProperties(this.context, prefEditText, taskerInput);
                String hint = this.getHint(taskerInput);
                if (Util.isNotEmpty(hint)) {
                    prefEditText.getEditText().setHint(hint);
                }
            }
            String title = this.getTitle(taskerInput);
            this.preference.setTitle(title);
            String description = this.getDescription(taskerInput);
            if (Util.isNotEmpty(description)) {
                this.preference.setSummary(description);
            }
            // Dialog-based widgets reuse the title as their dialog heading.
            if (DialogPreference.class.isAssignableFrom(( (Preference) (this.preference)).getClass())) {
                ((DialogPreference) (this.preference)).setDialogTitle(title);
            }
            // Only valued inputs are loaded; button-style inputs keep an empty widget.
            if (hasValue) {
                T prefValue = (T) this.inputMethod.getValue();
                String separator = this.inputMethod.getSeparator();
                String disaplyedPrefValue = this.getDefaultValue(taskerInput, separator);
                // The default string is parsed only when the input holds no value. E.g. a null
                // value with default "a,b" and separator "," goes through getValueFromString,
                // while an empty default leaves prefValue null for the setters to handle.
                if (prefValue == null && Util.isNotEmpty(disaplyedPrefValue)) {
                    prefValue = this.getValueFromString(disaplyedPrefValue, separator);
                }
                // The widget and the SharedPrefs entry under getKey() receive the same value.
                this.setPreferenceValue(prefValue);
                this.setScreenPreference(prefValue);
            }
            return this.preference;
        }
        return null;
    }

    public TPreference getStoredPreference() {
        return preference;
    }
}
