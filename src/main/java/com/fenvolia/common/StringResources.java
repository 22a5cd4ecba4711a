package com.fenvolia.common;

import com.fenvolia.join.R;

/**
 * String ids of the plug-in preference keys.
 */
public abstract class StringResources {
    public static final int fieldsToGetKey = R.string.fields_to_get_key;
}
