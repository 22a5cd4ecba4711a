/*
 * Edits a String array input as one line of text in an EditTextPreference. Elements are joined
 * with the input's separator for display and storage, and the text is split back into an array
 * when read.
 */
package com.fenvolia.common.tasker.dynamic.editor;

import android.preference.EditTextPreference;

import com.fenvolia.common.SharedPrefs;
import com.fenvolia.common.tasker.dynamic.ActivityConfigDynamic;
import com.fenvolia.common.tasker.dynamic.TaskerDynamicInput;
import com.fenvolia.common.tasker.dynamic.TaskerInput;

public class TaskerFieldEditorTexts extends TaskerFieldEditor<String[], EditTextPreference>
{

    public TaskerFieldEditorTexts(ActivityConfigDynamic localContext, TaskerDynamicInput.TaskerDynamicInputMethod taskerInput, Object parentObject) {
        super(String[].class, localContext, taskerInput, parentObject);
    }

    /**
     * Uses the input method's separator, e.g. ["a","b"] with "," becomes "a,b";
     * getPreferenceValueSpecific splits with the same separator.
     */
    private String convert(String[] value) {
        return new StringConverterStringArray().convert(value, this.inputMethod.getSeparator());
    }

    @Override
    protected EditTextPreference getPreferenceSpecific(TaskerInput taskerInput, TaskerDynamicInput.TaskerDynamicInputMethod inputMethod) {
        return new EditTextPreference(this.context);
    }

    @Override
    protected String[] getPreferenceValueSpecific() {
        return new StringConverterStringArray().convert(this.preference.getText(), this.inputMethod.getSeparator());
    }

    @Override protected void setPreferenceValue(String[] value) {
        // A null array leaves the text field as it is, although setScreenPreference still stores
        // whatever convert(null) returns.
        if (value == null)
        {
            return;
        }
        this.preference.setText(convert(value));
    }

    @Override protected void setScreenPreference(String[] value) {
        SharedPrefs.setString(this.context, this.getKey(), convert(value));
    }

}
