package com.fenvolia.join.themes;

import com.fenvolia.common.App;
import com.fenvolia.common.SharedPrefs;
import com.fenvolia.join.R;

/**
 * The app's themes that the user can pick; the picked one is kept in the preferences.
 */
public enum Themes {
    GREEN(R.string.theme_green, R.style.Theme_Join_Green),
    BLACK(R.string.theme_black, R.style.Theme_Black);

    private static final String PREF_THEME = "selectedtheme";

    private final int titleRes;
    private final int themeResId;

    Themes(int titleRes, int themeResId) {
        this.titleRes = titleRes;
        this.themeResId = themeResId;
    }

    public int getTitleRes() {
        return titleRes;
    }

    public int getThemeResId() {
        return themeResId;
    }

    /**
     * The picked theme; the first one until the user picks another.
     */
    public static Themes getCurrent() {
        String name = SharedPrefs.getString2(App.getContext(), PREF_THEME);
        if (name != null) {
            for (Themes theme : values()) {
                if (theme.name().equals(name)) return theme;
            }
        }
        return GREEN;
    }

    public static void setCurrent(Themes theme) {
        SharedPrefs.setString(App.getContext(), PREF_THEME, theme.name());
    }
}
