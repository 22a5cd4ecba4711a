/*
 * Holds the two user-editable settings for the automatic unlock swipe, its lower margin and its
 * duration. They are stored as string preferences with defaults of 50 and "1000". The class also
 * builds the straight-line swipe gesture that GestureActions uses. The KProperty array supplies
 * the property references StringPreference.getValue expects: index 0 for the margin and index 1
 * for the time.
 */
package app.automation;

import android.accessibilityservice.GestureDescription;
import android.graphics.Path;

import com.fenvolia.common.StringPreference;

import kotlin.jvm.internal.PropertyReference0Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

public abstract class GestureSettings {

    static final KProperty[] delegatedProperties = {
            Reflection.property0(new PropertyReference0Impl(GestureSettings.class, "automaticUnlockLowerMargin", "getAutomaticUnlockLowerMargin()Ljava/lang/String;", 1)),
            Reflection.property0(new PropertyReference0Impl(GestureSettings.class, "automaticUnlockTime", "getAutomaticUnlockTime()Ljava/lang/String;", 1))
    };
    /**
     * The default is the text form of getDefaultLowerMargin, so the preference default and the
     * numeric fallback stay in step.
     */
    private static final StringPreference lowerMarginSetting = new StringPreference(String.valueOf(getDefaultLowerMargin()), null, "automaticUnlockLowerMargin", null, 10, null);
    private static final StringPreference timeSetting = new StringPreference("1000", null, "automaticUnlockTime", null, 10, null);

    public static final GestureDescription buildSwipe(GestureDescription.Builder builder, int startX, int startY, int endX, int endY, long duration) {
        Path swipePath = new Path();
        swipePath.moveTo(startX, startY);
        swipePath.lineTo(endX, endY);
        // The stroke starts at time 0 and moves from start to end over the duration.
        GestureDescription.StrokeDescription stroke = new GestureDescription.StrokeDescription(swipePath, 0, duration);
        builder.addStroke(stroke);
        // The builder passed in is built and returned, so any strokes already on it are part of
        // the result.
        return builder.build();
    }

    public static final int getDefaultLowerMargin() {
        return 50;
    }

    /**
     * Reads through the first property reference.
     */
    public static final String getAutomaticUnlockLowerMargin2() {
        return lowerMarginSetting.getValue(null, delegatedProperties[0]);
    }

    public static final String getAutomaticUnlockTime2() {
        return timeSetting.getValue(null, delegatedProperties[1]);
    }
}
