package com.fenvolia.common.tasker.dynamic;

import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceGroup;
import android.preference.PreferenceScreen;

import com.fenvolia.common.Util;
import com.fenvolia.common.billing.PreferenceActivitySingleInAppFullVersion;
import com.fenvolia.common.tasker.dynamic.editor.TaskerFieldEditorBase;
import com.fenvolia.common.tasker.dynamic.editor.TaskerFieldEditors;
import com.fenvolia.join.R;

import java.util.ArrayList;

/**
 * The config screen of a dynamic action: one preference per input of the action's input, nested
 * inputs on screens of their own. When the screen closes, the values go into the input, which is
 * stored as the plug-in's parameters.
 */
public abstract class ActivityConfigDynamic<TIntent extends IntentTaskerActionPluginDynamic<TInput>, TInput extends TaskerDynamicInput> extends PreferenceActivitySingleInAppFullVersion<TIntent> {
    private TInput input;
    private ArrayList<TaskerFieldEditorBase> editors;

    @Override
    protected int getLayoutId() {
        return R.xml.activity_config_dynamic;
    }

    @Override
    protected void notifyException(Throwable e) {
        Util.handleException(this, e);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        input = getTaskerIntent().getInput(false);
        editors = new ArrayList<>();
        if (input != null) addInputs(getPreferenceScreen(), input, null);
    }

    private void addInputs(PreferenceGroup group, TaskerDynamicInput levelInput, TaskerDynamicInput.TaskerDynamicInputMethod originatingInputMethod) {
        for (TaskerDynamicInput.TaskerDynamicInputMethod inputMethod : levelInput.getInputMethods(originatingInputMethod)) {
            TaskerInput taskerInput = inputMethod.getTaskerInput();
            if (taskerInput.IsScreen()) {
                Object nested = inputMethod.getValue();
                if (!(nested instanceof TaskerDynamicInput)) continue;
                PreferenceScreen screen = getPreferenceManager().createPreferenceScreen(this);
                screen.setTitle(getString(taskerInput.Name()));
                if (TaskerDynamicInput.isNotNull(taskerInput.Description())) screen.setSummary(getString(taskerInput.Description()));
                if (TaskerDynamicInput.isNotNull(taskerInput.Icon())) screen.setIcon(taskerInput.Icon());
                group.addPreference(screen);
                addInputs(screen, (TaskerDynamicInput) nested, inputMethod);
                continue;
            }
            TaskerFieldEditorBase editor = TaskerFieldEditors.getEditor(this, inputMethod, levelInput);
            if (editor == null) continue;
            Preference preference = editor.getPreference(null);
            if (preference == null) continue;
            group.addPreference(preference);
            editors.add(editor);
        }
    }

    /**
     * The plug-in's parameters are the input with the values on the screen.
     */
    @Override
    protected Preference doForPref(DoDependendingOnPrefType<TIntent> doDependendingOnPrefType, TIntent taskerIntent, String keyName) {
        if (taskerIntent == null || editors == null || !IntentTaskerActionPluginDynamic.PARAMETERSKEY.equals(keyName)) {
            return super.doForPref(doDependendingOnPrefType, taskerIntent, keyName);
        }
        for (TaskerFieldEditorBase editor : editors) {
            editor.setInputValue();
        }
        taskerIntent.setInput(input, true);
        return null;
    }
}
