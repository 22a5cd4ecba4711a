package com.fenvolia.common.activity;

import android.app.Activity;
import android.preference.EditTextPreference;
import android.preference.Preference;

/**
 * Fills a text preference of a settings screen from a picker instead of typing: a subclass shows
 * its picker and hands what was picked to onResult, which stores its text in the preference.
 */
public abstract class BrowseForBase {
    protected final Activity activity;
    protected final int requestCode;
    private final EditTextPreference preference;

    /**
     * requestCode is the code the browser's permission or activity requests go out with.
     */
    public BrowseForBase(Activity activity, int requestCode, EditTextPreference preference) {
        this.activity = activity;
        this.requestCode = requestCode;
        this.preference = preference;
    }

    public EditTextPreference getPreference() {
        return this.preference;
    }

    public abstract String getTitle();

    public String getSummary() {
        return null;
    }

    /**
     * The value the preference has before anything is picked; none by default.
     */
    public String getDefaultValue() {
        return null;
    }

    /**
     * The hint shown while the preference is empty; none by default.
     */
    protected String getPlaceholder() {
        return null;
    }

    public abstract void showPicker();

    /**
     * Stores the text of what was picked in the preference, on the main thread, if the
     * preference's change listener accepts it. A null result (the picker was cancelled) changes
     * nothing.
     */
    protected void onResult(Object result) {
        EditTextPreference preference = getPreference();
        if (result == null || preference == null) return;
        String text = result.toString();
        this.activity.runOnUiThread(() -> {
            Preference.OnPreferenceChangeListener listener = preference.getOnPreferenceChangeListener();
            if (listener == null || listener.onPreferenceChange(preference, text)) preference.setText(text);
        });
    }
}
