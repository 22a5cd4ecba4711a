/*
 * Lets the user pick a date and time for an EditTextPreference, opening the picker on the value
 * already stored there as JSON. showPicker runs on a new thread because pickDateTime returns its
 * choice directly, then passes it to the inherited onResult. There is no default value and no
 * placeholder.
 */
package com.fenvolia.common.activity;

import android.app.Activity;
import android.preference.EditTextPreference;

import com.fenvolia.common.dialogs.DialogDateTimePicker;
import com.fenvolia.join.R;

public class BrowseForDateTime extends BrowseForBase {
    @Override
    public void showPicker() {
        new Thread(){
            @Override
            public void run() {
                // Parses the current preference text so the dialog starts from the saved
                // selection.
                final DialogDateTimePicker.DateTimeResult filterDateTime = DialogDateTimePicker.DateTimeResult.fromJson(getPreference().getText());
                DialogDateTimePicker.DateTimeResult result = DialogDateTimePicker.pickDateTime(activity, getSummary(), filterDateTime);
                // Called on this worker thread, not the main thread.
                onResult(result);
            }
        }.start();
    }

    @Override
    public String getDefaultValue() {
        return null;
    }

    @Override
    protected String getPlaceholder() {
        return null;
    }

    @Override
    public String getTitle() {
        return activity.getString(R.string.pref_browse_for_date_time_title);
    }

    @Override
    public String getSummary() {
        return activity.getString(R.string.pref_browse_for_date_time_summary);
    }

    public BrowseForDateTime(Activity activity, int requestCode, EditTextPreference preference) {
        super(activity, requestCode, preference);
    }
}
