package com.fenvolia.common.tasker.dynamic.editor;

import android.preference.EditTextPreference;
import android.preference.Preference;

import com.fenvolia.common.tasker.dynamic.ActivityConfigDynamic;
import com.fenvolia.common.tasker.dynamic.TaskerDynamicInput;
import com.fenvolia.common.tasker.dynamic.TaskerInput;

/**
 * An editor of an input declared by a TaskerInput getter: title, description, icon and default
 * value come from the annotation's resources, and text fields get the button that inserts the
 * automation app's variables.
 */
public abstract class TaskerFieldEditor<T, TPreference extends Preference> extends TaskerFieldEditorBase<T, TPreference, TaskerDynamicInput.TaskerDynamicInputMethod, TaskerInput> {

    public TaskerFieldEditor(Class<T> clss, ActivityConfigDynamic context, TaskerDynamicInput.TaskerDynamicInputMethod inputMethod, Object parentObject) {
        super(clss, context, inputMethod, parentObject);
    }

    @Override
    protected void addEditTextProperties(ActivityConfigDynamic localContext, EditTextPreference preference, TaskerInput taskerInput) {
        localContext.addTagIconToPreferenceDialog(preference);
    }

    /**
     * No action runs when the value changes; the value is read when the screen closes.
     */
    @Override
    protected String doOnPrefChanged(TaskerInput taskerInput) {
        return null;
    }

    @Override
    protected void doOnPreferenceChanged(Preference preference, Object value, String onPrefChanged) {
    }

    @Override
    protected String getDefaultValue(TaskerInput taskerInput, String separator) {
        int defaultValue = taskerInput.DefaultValue();
        return TaskerDynamicInput.isNotNull(defaultValue) ? context.getString(defaultValue) : null;
    }

    @Override
    protected String getDescription(TaskerInput taskerInput) {
        int description = taskerInput.Description();
        return TaskerDynamicInput.isNotNull(description) ? context.getString(description) : null;
    }

    @Override
    protected String getHint(TaskerInput taskerInput) {
        return null;
    }

    @Override
    protected String getTitle(TaskerInput taskerInput) {
        return context.getString(taskerInput.Name());
    }

    @Override
    protected boolean isHidden(TaskerInput taskerInput) {
        return false;
    }

    @Override
    protected void setIcon(TaskerInput taskerInput) {
        int icon = taskerInput.Icon();
        if (TaskerDynamicInput.isNotNull(icon)) preference.setIcon(icon);
    }
}
