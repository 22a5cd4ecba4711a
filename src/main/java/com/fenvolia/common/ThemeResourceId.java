/*
 * Int constants: one literal style id and two names that both point to the same blank activity
 * style.
 */
package com.fenvolia.common;

import com.fenvolia.join.R;

public abstract class ThemeResourceId {
    public static final int id = 2131821072;
    public static final int activityBlankTheme = R.style.AppCompatActivityBlankStyle;
    public static final int blankActivityTheme = R.style.AppCompatActivityBlankStyle;
}
