/*
 * Supplies the option list shared by the single and multi-select list editors. getOptions takes
 * the static options, or asks the input method when dynamic options are declared. It then turns
 * either "key:value" strings or TaskerInputOption objects into key/value pairs. isRightType limits
 * these editors to String inputs that declare options of either kind.
 */
package com.fenvolia.common.tasker.dynamic.editor;

import android.preference.Preference;

import com.fenvolia.common.App;
import com.fenvolia.common.Predicates;
import com.fenvolia.common.tasker.dynamic.ActivityConfigDynamic;
import com.fenvolia.common.tasker.dynamic.TaskerDynamicInput;
import com.fenvolia.common.tasker.dynamic.TaskerInput;
import com.fenvolia.common.tasker.dynamic.TaskerInputOption;

import java.util.ArrayList;
import java.util.List;

import util.function.Transformer;

public abstract class TaskerFieldEditorOptionsBase<TPreference extends Preference> extends TaskerFieldEditorString<TPreference>
{
    public TaskerFieldEditorOptionsBase(ActivityConfigDynamic localContext, TaskerDynamicInput.TaskerDynamicInputMethod taskerInput,
                                        Object parentObject) {
        super(localContext, taskerInput, parentObject);
    }

    /**
     * Named list type, so the background callbacks can cast the loaded result back to a list of
     * options.
     */
    protected static class Options extends ArrayList<Option>
    {
    }

    protected static class Option
    {
        public String key;
        public String value;

        // Parses an option written as "key:value"; the value may be empty or hold colons itself
        public Option(String string) {
            // The split stops after the first colon; e.g. "a:b:c" gives key "a" and value "b:c".
            String[] pcs = string.split(":", 2);
            this.key = pcs[0];
            this.value = pcs[1];
        }

        public Option(String key, String value) {
            this.key = key;
            this.value = value;
        }

    }

    /**
     * Always returns a list, which is empty when the options object is neither a String array nor
     * a TaskerInputOption array.
     */
    public static Options getOptions(TaskerInput taskerInput, TaskerDynamicInput.TaskerDynamicInputMethod inputMethod) {
        List<Option> options = null;
        Options allOptions = new Options();
        Object optionsObject = null;
        // Dynamic options take precedence: the static Options() are used only when
        // OptionsDynamic() counts as null.
        if (TaskerDynamicInput.isNull(taskerInput.OptionsDynamic()))
        {
            optionsObject = taskerInput.Options();
        }
        else
        {
            optionsObject = inputMethod.getOptionsDynamic();
        }
        if (optionsObject instanceof String[])
        {
            String[] optionsDynamic = (String[]) optionsObject;
            // Each string is split by Option(String); Predicates.filterArray also receives the app
            // context with the transformer.
            options = Predicates.filterArray(App.getContext(), optionsDynamic, new Transformer<String, Option>() {
                @Override
                public Option call(String option) {
                    return new Option(option);
                }
            });
        }
        else if (optionsObject instanceof TaskerInputOption[])
        {
            final TaskerInputOption[] optionsDynamic = (TaskerInputOption[]) optionsObject;
            options = Predicates.filterArray(App.getContext(), optionsDynamic, new Transformer<TaskerInputOption, Option>() {
                @Override
                public Option call(TaskerInputOption optionObject)
                {
                    // The option's id becomes the key and its name the value; selectedByDefault is
                    // not carried over.
                    return new Option(optionObject.getId(), optionObject.getName());
                }
            });
        }
        if (options != null)
        {
            allOptions.addAll(options);
        }
        return allOptions;
    }

    @Override
    public boolean isRightType(TaskerDynamicInput.TaskerDynamicInputMethod prop) {
        if (super.isRightType(prop))
        {
            // Either static or dynamic options are enough for a match.
            if (TaskerDynamicInput.isNotNull(prop.getTaskerInput().Options()) || TaskerDynamicInput.isNotNull(prop.getTaskerInput().OptionsDynamic()))
            {
                return true;
            }
        }
        return false;
    }
}
