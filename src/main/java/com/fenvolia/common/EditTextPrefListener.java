package com.fenvolia.common;

import android.os.Handler;
import android.os.Looper;
import android.preference.EditTextPreference;
import android.preference.Preference;

import java.util.ArrayList;

/**
 * Runs click listeners on a text preference once its edit dialog is open (a plain click listener
 * runs before the dialog exists, and returning true would keep the dialog from opening).
 */
public class EditTextPrefListener {
    private ArrayList<Preference.OnPreferenceClickListener> clickListeners = new ArrayList<>();
    private EditTextPreference preference;

    public static EditTextPrefListener create(EditTextPreference preference, Preference.OnPreferenceClickListener clickListener) {
        EditTextPrefListener listener = new EditTextPrefListener();
        listener.preference = preference;
        listener.addClickListener(clickListener);
        return listener;
    }

    private void bind() {
        preference.setOnPreferenceClickListener(clicked -> {
            new Handler(Looper.getMainLooper()).post(() -> {
                for (Preference.OnPreferenceClickListener clickListener : new ArrayList<>(clickListeners)) {
                    clickListener.onPreferenceClick(clicked);
                }
            });
            return false;
        });
    }

    public void unbind(EditTextPreference preference) {
        preference.setOnPreferenceClickListener(null);
    }

    /**
     * Adds the listener and binds the preference again.
     */
    public void addClickListener(Preference.OnPreferenceClickListener clickListener) {
        clickListeners.add(clickListener);
        bind();
    }

    public void setClickListeners(ArrayList<Preference.OnPreferenceClickListener> clickListeners) {
        this.clickListeners = clickListeners;
    }
}
