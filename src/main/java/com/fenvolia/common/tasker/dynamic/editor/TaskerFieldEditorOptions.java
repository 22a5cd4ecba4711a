/*
 * Edits a String input as a single-choice list whose options are loaded in the background and
 * applied on the main scheduler. The chosen entry is the editor's value, and SharedPrefs storage
 * comes from TaskerFieldEditorString. With no isRightType of its own, it accepts any String input
 * with options, including ones flagged as multiple.
 */
package com.fenvolia.common.tasker.dynamic.editor;

import android.preference.ListPreference;

import com.fenvolia.common.tasker.PreferenceActivitySingle;
import com.fenvolia.common.tasker.dynamic.ActivityConfigDynamic;
import com.fenvolia.common.tasker.dynamic.TaskerDynamicInput;
import com.fenvolia.common.tasker.dynamic.TaskerInput;
import com.fenvolia.reactive.rx.util.DialogRx;

import app.rx.RxSchedulers;

public class TaskerFieldEditorOptions extends TaskerFieldEditorOptionsBase<ListPreference>
{

    public TaskerFieldEditorOptions(ActivityConfigDynamic localContext, TaskerDynamicInput.TaskerDynamicInputMethod taskerInput,
                                    Object parentObject) {
        super(localContext, taskerInput, parentObject);
    }

    @Override
    protected ListPreference getPreferenceSpecific(final TaskerInput taskerInput, final TaskerDynamicInput.TaskerDynamicInputMethod inputMethod) {
        // Returned disabled so no choice can be made before the entries exist. getOptions runs
        // through singleToken's scheduler, and load errors are reported through
        // DialogRx.errorConsumer.
        final ListPreference preference = new ListPreference(this.context);
        // Options are loaded in the background; the preference stays disabled until they are set
        preference.setEnabled(false);
        RxSchedulers.singleToken().map(o -> getOptions(taskerInput, inputMethod))
                .observeOn(RxSchedulers.mainScheduler()).subscribe(options -> {
                    preference.setEnabled(true);
                    PreferenceActivitySingle.setListPreferenceValues(preference, (Options) options,
                            pair -> pair.value,
                            pair -> pair.key);
                }, DialogRx.errorConsumer());
        return preference;
    }

    @Override
    protected String getPreferenceValueSpecific() {
        // Gives the selected entry value as text, or null while nothing is selected.
        return this.preference.getValue();
    }

    @Override
    protected void setPreferenceValue(String value) {
        // Sets the selection directly, which may happen before the options have loaded.
        this.preference.setValue(value);
    }

}
