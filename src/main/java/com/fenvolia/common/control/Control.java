package com.fenvolia.common.control;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * A view that shows one entity.
 */
public abstract class Control extends FrameLayout {
    public Control(Context context) {
        super(context);
    }
}
