/*
 * Builds accessibility gestures: single-point strokes for taps and long presses, and a straight
 * swipe from near the bottom of the screen to its top. It also wraps screen unlock and lock
 * requests and action logging. createStroke and appendStroke both delegate to addStroke with a
 * start offset of 0, and the swipe helpers hand off to GestureSettings.buildSwipe.
 * createScreenSwipe reads its margin and duration from GestureSettings preferences.
 */
package app.automation;

import android.accessibilityservice.GestureDescription;
import android.content.Context;
import android.graphics.Path;

import accessibility.service.UnlockScreenService;

import com.fenvolia.common.App;
import com.fenvolia.common.CallbackFuture;
import com.fenvolia.common.DpConverter;
import com.fenvolia.common.PermissionState;
import com.fenvolia.common.SharedPrefs;
import com.fenvolia.common.Util;
import com.fenvolia.common8.AndroidVersion;
import com.fenvolia.log.ActivityLogTabs;

import preferences.PreferenceKeys;

public abstract class GestureActions {
    public static GestureDescription.Builder createStroke(Integer x, Integer y, long duration) {
        return appendStroke(x, y, duration, null);
    }

    /**
     * A null coordinate yields null rather than a builder. A null builder starts a fresh one, so
     * strokes can be chained onto one gesture by passing the returned builder back in.
     */
    public static GestureDescription.Builder addStroke(Integer x, Integer y, long strokeStartTime, long duration, GestureDescription.Builder builder) {
        if (x == null || y == null) return null;
        if (builder == null)
            builder = new GestureDescription.Builder();
        final Path clickPath = new Path();
        // The path has only a starting point, so the stroke presses in place for the duration
        // instead of moving.
        clickPath.moveTo(x, y);
        // strokeStartTime is the offset from the gesture's start, which lets several strokes on
        // one builder run in sequence or overlap.
        GestureDescription.StrokeDescription clickStroke = new GestureDescription.StrokeDescription(clickPath, strokeStartTime, duration);
        builder.addStroke(clickStroke);
        return builder;
    }

    public static GestureDescription.Builder appendStroke(Integer x, Integer y, long duration, GestureDescription.Builder builder) {
        return addStroke(x, y, 0, duration, builder);
    }

    /**
     * A 50 ms press acts as a tap; createLongPress holds the same point for 1000 ms.
     */
    public static GestureDescription createTap(Integer x, Integer y) {
        return createStroke(x, y, 50).build();
    }

    public static GestureDescription createLongPress(Integer x, Integer y) {
        return createStroke(x, y, 1000).build();
    }

    public static GestureDescription createSwipe(Integer startX, Integer startY, Integer endX, Integer endY, long duration) {
        // GestureDescription exists only from API level 24, so older versions get null.
        if (AndroidVersion.isBefore(24)) return null;
        if (startX == null || startY == null || endX == null || endY == null) return null;
        return GestureSettings.buildSwipe(new GestureDescription.Builder(), startX, startY, endX, endY, duration);
    }

    public static GestureDescription createScreenSwipe() {
        int screenHeight = DpConverter.getScreenHeight();
        // Unparsable settings fall back to the 50 margin and a 1000 ms duration. For example, a
        // 1080-wide, 2400-high screen with margin 50 gives a swipe from (540, 2350) up to (540,
        // 1).
        int lowerMargin = Util.parseInt(GestureSettings.getAutomaticUnlockLowerMargin2(), GestureSettings.getDefaultLowerMargin());
        int automaticUnlockTimeSetting = Util.parseInt(GestureSettings.getAutomaticUnlockTime2(), 1000);
        int middleX = DpConverter.getScreenWidth(App.getContext()) / 2;
        return createSwipe(middleX, screenHeight - lowerMargin, middleX, 1, automaticUnlockTimeSetting);
    }

    private static void logActivity(Context context, String message, boolean showDialog, String title) {
        ActivityLogTabs.logMessage(context, message, showDialog, PreferenceKeys.actionPerformerLogTab, title);
    }

    /**
     * Always shows a dialog and files the message under the action performer log tab with a fixed
     * title.
     */
    public static void logAction(Context context, String message) {
        boolean showDialog = true;
        String title = "Action Performer";
        logActivity(context, message, showDialog, title);
    }

    /**
     * Off unless the preference has been set to true.
     */
    public static boolean isLoggingEnabled(Context context) {
        return SharedPrefs.getBooleanById(context, PreferenceKeys.actionLoggingEnabled, false);
    }

    public static PermissionState unlockScreen(Context context) {
        PermissionState state = new PermissionState(context);
        // Nothing is attempted when the permission state is blocked. The state is returned either
        // way so the caller can check it.
        if (!state.isBlocked()) {
            // The broadcast wait is set up before the unlock screen is launched, so a broadcast
            // sent right away is not missed.
            CallbackFuture callbackFuture = Util.waitForBroadcast(context, "com.example.touchlesschat.ACTION_SCREEN_UNLOCKED", 6000);
            UnlockScreenService.launchUnlockScreen(context);
            // Blocks until the unlock broadcast arrives or the 6000 timeout runs out.
            callbackFuture.getNoExceptions();
        }
        return state;
    }

    public static PermissionState lockScreen(Context context) {
        PermissionState state = new PermissionState(context);
        // Same guard as unlockScreen, but without waiting: the request is fired and the method
        // returns at once.
        if (!state.isBlocked()) {
            UnlockScreenService.requestUnlock(context);
        }
        return state;
    }
}
