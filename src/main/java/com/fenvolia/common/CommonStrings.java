package com.fenvolia.common;

import com.fenvolia.join.R;

/**
 * String ids of the shared plug-in and progress texts.
 */
public abstract class CommonStrings {
    public static final int minimumApiRequired = R.string.minimum_api_required;
    public static final int progressMessage = R.string.progress_message;
    public static final int progressTitle = R.string.progress_title;
    public static final int varNamePrefix = R.string.var_name_prefix;
}
