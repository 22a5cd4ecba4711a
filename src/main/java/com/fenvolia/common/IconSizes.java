package com.fenvolia.common;

import android.content.res.Resources;

/**
 * Icon sizes in pixels.
 */
public abstract class IconSizes {
    /**
     * The pixel size of dp density-independent pixels on this screen, e.g. 32 gives 64 at xhdpi.
     */
    public static Integer fromDp(int dp) {
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }
}
