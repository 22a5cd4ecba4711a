package com.fenvolia.common.tasker.dynamic.editor;

import android.preference.CheckBoxPreference;
import android.preference.EditTextPreference;

import com.fenvolia.common.tasker.dynamic.ActivityConfigDynamic;
import com.fenvolia.common.tasker.dynamic.TaskerDynamicInput;
import com.fenvolia.common.tasker.dynamic.TaskerInput;

/**
 * Picks the editor of an input and turns input values into text and back.
 */
public abstract class TaskerFieldEditors {

    /**
     * The first editor that fits the input's type: a button for inputs without a value, choices
     * for options, a check box for flags, text for text arrays and for text.
     */
    public static TaskerFieldEditorBase getEditor(ActivityConfigDynamic context, TaskerDynamicInput.TaskerDynamicInputMethod inputMethod, Object parentObject) {
        TaskerFieldEditorBase[] editors = new TaskerFieldEditorBase[]{
                new TaskerFieldEditorNoInput(context, inputMethod, parentObject),
                new TaskerFieldEditorMultiOptions(context, inputMethod, parentObject),
                new TaskerFieldEditorOptions(context, inputMethod, parentObject),
                new TaskerFieldEditorBoolean<CheckBoxPreference>(context, inputMethod, parentObject) {
                    @Override
                    protected CheckBoxPreference getPreferenceSpecific(TaskerInput taskerInput, TaskerDynamicInput.TaskerDynamicInputMethod inputMethod) {
                        return new CheckBoxPreference(this.context);
                    }
                },
                new TaskerFieldEditorTexts(context, inputMethod, parentObject),
                new TaskerFieldEditorString<EditTextPreference>(context, inputMethod, parentObject) {
                    @Override
                    protected EditTextPreference getPreferenceSpecific(TaskerInput taskerInput, TaskerDynamicInput.TaskerDynamicInputMethod inputMethod) {
                        return new EditTextPreference(this.context);
                    }

                    @Override
                    protected String getPreferenceValueSpecific() {
                        return this.preference.getText();
                    }

                    @Override
                    protected void setPreferenceValue(String value) {
                        this.preference.setText(value);
                    }
                }
        };
        for (TaskerFieldEditorBase editor : editors) {
            if (editor.isRightType(inputMethod)) return editor;
        }
        return null;
    }

    private static StringConverter getConverter(Class<?> type) {
        if (type == Boolean.class || type == Boolean.TYPE) return new StringConverterBoolean();
        if (type == String[].class) return new StringConverterStringArray();
        return null;
    }

    /**
     * The input's value as text (with its separator for arrays); null when it has none.
     */
    public static String convert(TaskerDynamicInput.TaskerDynamicInputBase inputMethod) {
        Object value = inputMethod.getValue();
        if (value == null) return null;
        StringConverter converter = getConverter(inputMethod.getType());
        return converter == null ? value.toString() : converter.convert(value, inputMethod.getSeparator());
    }

    /**
     * The text as a value of the type; text for any type without a converter.
     */
    public static <T> T convert(Class<T> type, String text, String separator) {
        StringConverter converter = getConverter(type);
        return (T) (converter == null ? text : converter.convert(text, separator));
    }
}
