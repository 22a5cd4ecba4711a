/*
 * Base for editors whose value is a single String. It writes that value to SharedPrefs as a string
 * under the editor's key, while subclasses choose the widget and how it is read and filled.
 */
package com.fenvolia.common.tasker.dynamic.editor;

import android.preference.Preference;

import com.fenvolia.common.SharedPrefs;
import com.fenvolia.common.tasker.dynamic.ActivityConfigDynamic;
import com.fenvolia.common.tasker.dynamic.TaskerDynamicInput;

public abstract class TaskerFieldEditorString<TPreference extends Preference>
extends TaskerFieldEditor<String, TPreference>
{
    public TaskerFieldEditorString(ActivityConfigDynamic localContext, TaskerDynamicInput.TaskerDynamicInputMethod taskerInput, Object parentObject) {
        super(String.class, localContext, taskerInput, parentObject);
    }

    @Override
    protected void setScreenPreference(String value) {
        SharedPrefs.setString(this.context, this.getKey(), value);
    }
}
