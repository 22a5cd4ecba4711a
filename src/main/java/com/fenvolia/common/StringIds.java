package com.fenvolia.common;

import com.fenvolia.join.R;

/**
 * String ids of the shared dialogs.
 */
public abstract class StringIds {
    public static final int defaultMessage = R.string.default_message;
    public static final int dialogTitle = R.string.dialog_title;
    public static final int progressTitle = R.string.progress_title;
}
