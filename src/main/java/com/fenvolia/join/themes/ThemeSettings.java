package com.fenvolia.join.themes;

import com.fenvolia.common.App;
import com.fenvolia.common.SharedPrefs;

/**
 * Whether the user has been to the themes screen, so that the main screen stops suggesting it.
 */
public abstract class ThemeSettings {
    private static final String PREF_OPENED = "themesopened";

    /**
     * True once the themes screen was opened or suggested; false for a new user.
     */
    public static Boolean getDefaults() {
        return SharedPrefs.getBoolean2(App.getContext(), PREF_OPENED, false);
    }

    public static void setOpened(boolean opened) {
        SharedPrefs.setBoolean(App.getContext(), PREF_OPENED, opened);
    }
}
