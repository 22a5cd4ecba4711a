/*
 * Edits a String input as a multi-select list whose options are loaded in the background. Selected
 * values travel as one comma-joined string: it is read from the widget's set, and written back by
 * splitting it into a set for both the widget and SharedPrefs. It applies only to option inputs
 * flagged as allowing several choices.
 */
package com.fenvolia.common.tasker.dynamic.editor;

import android.preference.MultiSelectListPreference;

import com.fenvolia.common.SharedPrefs;
import com.fenvolia.common.Util;
import com.fenvolia.common.tasker.PreferenceActivitySingle;
import com.fenvolia.common.tasker.dynamic.ActivityConfigDynamic;
import com.fenvolia.common.tasker.dynamic.TaskerDynamicInput;
import com.fenvolia.common.tasker.dynamic.TaskerInput;
import com.fenvolia.reactive.rx.util.DialogRx;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import app.rx.RxSchedulers;

public class TaskerFieldEditorMultiOptions extends TaskerFieldEditorOptionsBase<MultiSelectListPreference>
{

    public TaskerFieldEditorMultiOptions(ActivityConfigDynamic localContext, TaskerDynamicInput.TaskerDynamicInputMethod taskerInput,
                                         Object parentObject) {
        super(localContext, taskerInput, parentObject);
    }

    @Override
    protected MultiSelectListPreference getPreferenceSpecific(final TaskerInput taskerInput, final TaskerDynamicInput.TaskerDynamicInputMethod inputMethod) {
        // Built disabled and returned at once, so getPreference may set its values before the
        // options arrive. It is enabled on the main scheduler once getOptions finishes, and load
        // errors go to DialogRx.errorConsumer.
        final MultiSelectListPreference preference = new MultiSelectListPreference(this.context);
        // Options are loaded in the background; the preference stays disabled until they are set
        preference.setEnabled(false);
        RxSchedulers.singleToken().map(o -> getOptions(taskerInput, inputMethod))
                .observeOn(RxSchedulers.mainScheduler()).subscribe(options -> {
                    preference.setEnabled(true);
                    // Each option supplies its value and then its key through the two mappers.
                    PreferenceActivitySingle.setListPreferenceValues(preference, (Options) options,
                            pair -> pair.value,
                            pair -> pair.key);
                }, DialogRx.errorConsumer());
        return preference;
    }

    @Override
    protected String getPreferenceValueSpecific() {
        // Copies the selected set into a list and joins it with commas, so set order decides the
        // order; e.g. {"a","b"} may give "a,b" or "b,a".
        return Util.join(new ArrayList(this.preference.getValues()), ",");
    }

    @Override
    public boolean isRightType(TaskerDynamicInput.TaskerDynamicInputMethod prop) {
        // Requires a String input with options (checked by the superclass) that is also marked as
        // allowing several selections.
        return super.isRightType(prop) && prop.getTaskerInput().IsOptionsMultiple();
    }

    @Override protected void setPreferenceValue(String value) {
        // The pieces from Util.splitToList go into a HashSet, so a repeated entry is kept only
        // once.
        ArrayList<String> splitToList = Util.splitToList(value);
        Set<String> set = new HashSet(splitToList);
        this.preference.setValues(set);
    }

    @Override protected void setScreenPreference(String value) {
        ArrayList<String> splitToList = Util.splitToList(value);
        Set<String> set = new HashSet(splitToList);
        // Stored as a string set under getKey(), whereas setInputValue hands the input a
        // comma-joined string.
        SharedPrefs.setStringSet(this.context, this.getKey(), set);
    }
}
