/*
 * Shows an input that has no value as a plain Preference, which the base editor turns into a
 * button that calls the input method on click. Every value hook is empty, because the base skips
 * value loading for void and Unit types.
 */
package com.fenvolia.common.tasker.dynamic.editor;

import kotlin.Unit;

import android.preference.Preference;

import com.fenvolia.common.tasker.dynamic.ActivityConfigDynamic;
import com.fenvolia.common.tasker.dynamic.TaskerDynamicInput;
import com.fenvolia.common.tasker.dynamic.TaskerInput;

public class TaskerFieldEditorNoInput extends TaskerFieldEditor<Void, Preference>
{

    public TaskerFieldEditorNoInput(ActivityConfigDynamic localContext, TaskerDynamicInput.TaskerDynamicInputMethod taskerInput, Object parentObject) {
        super(Void.class, localContext, taskerInput, parentObject);
    }

    @Override
    protected Void getPreferenceValueSpecific() {
        // Nothing is read, so when the input reports hasInput, setInputValue passes it null.
        return null;
    }

    @Override protected void setPreferenceValue(Void value) {
    }

    @Override protected void setScreenPreference(Void value) {
    }

    @Override
    protected Preference getPreferenceSpecific(TaskerInput taskerInput,
                                               TaskerDynamicInput.TaskerDynamicInputMethod inputMethod) {
        return new Preference(this.context);
    }

    @Override
    public boolean isRightType(final TaskerDynamicInput.TaskerDynamicInputMethod prop) {
        // Matches the primitive void type or Unit, the same types the base treats as button
        // inputs; the Void.class wrapper itself is not matched.
        Class<?> type = prop.getType();
        return ((Class) type == Void.TYPE) || type == Unit.class;
    }
}
