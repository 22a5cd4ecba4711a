/*
 * Edits Boolean inputs with a two-state widget such as a checkbox or switch. It reads the checked
 * state back and stores the value as a SharedPrefs boolean.
 */
package com.fenvolia.common.tasker.dynamic.editor;

import android.preference.TwoStatePreference;

import com.fenvolia.common.SharedPrefs;
import com.fenvolia.common.tasker.dynamic.ActivityConfigDynamic;
import com.fenvolia.common.tasker.dynamic.TaskerDynamicInput;

public abstract class TaskerFieldEditorBoolean<TPreference extends TwoStatePreference>
extends TaskerFieldEditor<Boolean, TPreference>
{
    public TaskerFieldEditorBoolean(ActivityConfigDynamic localContext, TaskerDynamicInput.TaskerDynamicInputMethod taskerInput,
                                    Object parentObject) {
        super(Boolean.class, localContext, taskerInput, parentObject);
    }

    @Override
    protected Boolean getPreferenceValueSpecific() {
        return this.preference.isChecked();
    }

    @Override
    public boolean isRightType(TaskerDynamicInput.TaskerDynamicInputMethod prop) {
        // Boolean.class is not assignable from the primitive boolean type, so this extra check
        // lets inputs declared as boolean match too.
        return super.isRightType(prop) || prop.getType().equals(Boolean.TYPE);
    }

    @Override
    protected void setPreferenceValue(Boolean value) {
        // A null value leaves the widget in its current checked state.
        if (value == null)
        {
            return;
        }
        this.preference.setChecked(value);
    }

    @Override
    protected void setScreenPreference(Boolean value) {
        // SharedPrefs gets false for a missing value, so the stored flag is never null.
        if (value == null)
        {
            value = false;
        }
        SharedPrefs.setBoolean(this.context, this.getKey(), value);
    }
}
