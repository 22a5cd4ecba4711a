package com.fenvolia.common.tasker;

import android.preference.CheckBoxPreference;
import android.preference.EditTextPreference;
import android.preference.Preference;
import android.preference.PreferenceGroup;
import android.preference.PreferenceScreen;

/**
 * One optional filter of a config screen: its value and regex preferences sit in the active group,
 * which is shown only while the filter is in use. The add button shows the group, the remove button
 * clears the filter and hides it again.
 */
public class FilterManager {
    private final PreferenceActivitySingle activity;
    private final EditTextPreference filterPref;
    private final CheckBoxPreference regexPref;
    private final PreferenceGroup activeGroup;
    private final Preference addButton;
    private final Preference removeButton;
    private final int order;

    @SuppressWarnings("deprecation")
    public FilterManager(PreferenceActivitySingle activity, int keyFilter, int keyButtonAdd, int keyButtonRemove, int keyRegex, int keyActiveGroup, int order) {
        this.activity = activity;
        this.order = order;
        this.activeGroup = (PreferenceGroup) activity.findPreference(activity.getString(keyActiveGroup));
        Preference filter = activity.findPreference(activity.getString(keyFilter));
        // Without a preference of its own key, the filter value is the first text field of the group
        if (filter == null && activeGroup != null) {
            for (int i = 0; i < activeGroup.getPreferenceCount() && filter == null; i++) {
                if (activeGroup.getPreference(i) instanceof EditTextPreference) {
                    filter = activeGroup.getPreference(i);
                }
            }
        }
        this.filterPref = (EditTextPreference) filter;
        this.regexPref = (CheckBoxPreference) activity.findPreference(activity.getString(keyRegex));
        this.addButton = activity.findPreference(activity.getString(keyButtonAdd));
        this.removeButton = activity.findPreference(activity.getString(keyButtonRemove));
        if (addButton != null) {
            addButton.setOnPreferenceClickListener(preference -> {
                setActive(true);
                return true;
            });
        }
        if (removeButton != null) {
            removeButton.setOnPreferenceClickListener(preference -> {
                if (filterPref != null) {
                    filterPref.setText(null);
                    filterPref.setSummary(null);
                }
                if (regexPref != null) {
                    regexPref.setChecked(false);
                }
                // The options of the filter (exact, regex, case...) are reset with it
                for (int i = 0; activeGroup != null && i < activeGroup.getPreferenceCount(); i++) {
                    if (activeGroup.getPreference(i) instanceof CheckBoxPreference) {
                        ((CheckBoxPreference) activeGroup.getPreference(i)).setChecked(false);
                    }
                }
                setActive(false);
                return true;
            });
        }
        setActive(isInUse());
    }

    public boolean isInUse() {
        return filterPref != null && filterPref.getText() != null && filterPref.getText().length() > 0;
    }

    @SuppressWarnings("deprecation")
    private void setActive(boolean active) {
        PreferenceScreen screen = activity.getPreferenceScreen();
        if (screen != null && activeGroup != null) {
            boolean shown = screen.findPreference(activeGroup.getKey()) != null;
            if (active && !shown) {
                if (order > 0) {
                    activeGroup.setOrder(order);
                }
                screen.addPreference(activeGroup);
            } else if (!active && shown) {
                screen.removePreference(activeGroup);
            }
        }
        if (addButton != null) {
            addButton.setEnabled(!active);
        }
        if (removeButton != null) {
            removeButton.setEnabled(active);
        }
    }
}
