package com.fenvolia.common.adapter;

import android.content.Context;

/**
 * Makes the rows of the sample apps list.
 */
public class AdLayoutFactory {
    public AdLayout create(Context context) {
        return new AdLayout(context);
    }
}
