package com.fenvolia.accessibility;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accessibilityservice.AccessibilityService;
import android.app.Application;
import android.app.KeyguardManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.PowerManager;
import android.provider.Settings;
import android.view.accessibility.AccessibilityNodeInfo;

import androidx.test.core.app.ApplicationProvider;

import com.fenvolia.accessibility.activity.ActivityUnlockScreen;
import com.fenvolia.common.PermissionState;
import com.fenvolia.common.SharedPrefs;
import com.fenvolia.common.tasker.ActionFireResult;
import com.fenvolia.join.R;
import com.fenvolia.join.service.ServiceAccessibility;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAccessibilityService;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import accessibility.service.AutoInputAccessibilityService;
import accessibility.service.GestureAccessibilityService;
import app.automation.GestureActions;
import preferences.PreferenceKeys;
import res.StringIds;

/**
 * Actions on this device's screen: unlocking it before a remote action, the accessibility service, and gestures.
 */
@RunWith(RobolectricTestRunner.class)
public class ScreenActionsTest {
    private final Application app = ApplicationProvider.getApplicationContext();
    private ServiceController<ServiceAccessibility> connected;

    @After
    public void unbindService() {
        if (connected != null) connected.destroy();
    }

    @Test
    public void unlockWaitsForTheScreenToComeOnAndAsksToDismissTheLock() throws Exception {
        shadowOf(app.getSystemService(PowerManager.class)).setIsInteractive(false);
        shadowOf(app.getSystemService(KeyguardManager.class)).setKeyguardLocked(true);
        Future<PermissionState> unlock = background(() -> GestureActions.unlockScreen(app));

        Intent started = null;
        for (int i = 0; i < 100 && started == null; i++) {
            Thread.sleep(20);
            started = shadowOf(app).getNextStartedActivity();
        }
        assertNotNull(started);
        assertEquals(ActivityUnlockScreen.class.getName(), started.getComponent().getClassName());
        ActivityUnlockScreen activity = Robolectric.buildActivity(ActivityUnlockScreen.class, started).setup().get();
        assertFalse(activity.isFinishing());

        // the window's flags turn the screen on, and Android says so
        shadowOf(app.getSystemService(PowerManager.class)).setIsInteractive(true);
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        ShadowLooper.idleMainLooper();
        assertTrue(activity.isFinishing());
        assertTrue(shadowOf(app).getBroadcastIntents().stream().anyMatch(sent -> "com.example.touchlesschat.ACTION_SCREEN_UNLOCKED".equals(sent.getAction())));
        unlock.get(6, TimeUnit.SECONDS);
    }

    @Test
    public void unlockIsNotTriedWhileTheScreenStateIsBlocked() throws Exception {
        shadowOf(app.getSystemService(PowerManager.class)).setIsInteractive(true);
        shadowOf(app.getSystemService(KeyguardManager.class)).setIsKeyguardSecure(true);
        assertTrue(GestureActions.unlockScreen(app).isBlocked());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void accessibilityServiceClearsTheNoticeKeepsItsForegroundSwitchAndGoesBack() throws Exception {
        // a call that needs the service while it is off fails and posts the notice
        ActionFireResult[] result = {null};
        GestureAccessibilityService.executeAction(app, null, 1000, false, fired -> result[0] = (ActionFireResult) fired);
        assertFalse(result[0].success);
        ShadowLooper.idleMainLooper();
        assertNotNull(notificationTitled(app.getString(StringIds.accessibilityNotEnabledTitle)));

        SharedPrefs.setBooleanById(app, PreferenceKeys.actionLoggingEnabled, true);
        ServiceAccessibility service = connectService();
        assertNull(notificationTitled(app.getString(StringIds.accessibilityNotEnabledTitle)));
        assertNotNull(shadowOf(service).getLastForegroundNotification());

        // the settings' switch turns the foreground notification off, and the setting is kept as set
        AutoInputAccessibilityService.sendForegroundBroadcast(app, false);
        ShadowLooper.idleMainLooper();
        assertTrue(shadowOf(service).isForegroundStopped());
        assertFalse(SharedPrefs.getBooleanById(app, StringIds.foregroundPreference, true));

        GestureAccessibilityService.performBackAction();
        assertTrue(((ShadowAccessibilityService) shadowOf(service)).getGlobalActionsPerformed().contains(AccessibilityService.GLOBAL_ACTION_BACK));
    }

    @Test
    public void gestureGoesThroughTheServiceAndGivesTheSystemsAnswer() throws Exception {
        ShadowAccessibilityService service = shadowOf(connectService());
        service.setCanDispatchGestures(true);

        // one after the other: Robolectric's service keeps the dispatched gestures in a list that two threads can't add to at once
        Future<ActionFireResult> tap = background(() -> GestureAccessibilityService.performGesture(GestureActions.createTap(10, 20), 5000));
        for (int i = 0; i < 100 && service.getGesturesDispatched().size() < 1; i++) Thread.sleep(20);
        Future<ActionFireResult> swipe = background(() -> GestureAccessibilityService.performGesture(GestureActions.createSwipe(50, 400, 50, 1, 300), 5000));
        for (int i = 0; i < 100 && service.getGesturesDispatched().size() < 2; i++) Thread.sleep(20);
        assertEquals(2, service.getGesturesDispatched().size());
        for (ShadowAccessibilityService.GestureDispatch dispatch : service.getGesturesDispatched()) {
            if (dispatch.description().getStrokeCount() == 1 && dispatch.description().getStroke(0).getDuration() == 50) {
                dispatch.callback().onCompleted(dispatch.description());
            } else {
                dispatch.callback().onCancelled(dispatch.description());
            }
        }
        assertTrue(tap.get(3, TimeUnit.SECONDS).success);
        ActionFireResult cancelled = swipe.get(3, TimeUnit.SECONDS);
        assertFalse(cancelled.success);
        assertEquals("Cancelled by system", cancelled.errorMessage);
    }

    @Test
    public void screenActionWaitsUntilItsTimeoutForTheElementToAppear() throws Exception {
        ShadowAccessibilityService service = shadowOf(connectService());
        AccessibilityNodeInfo button = AccessibilityNodeInfo.obtain();
        AccessibilityNodeInfo window = new AccessibilityNodeInfo() {
            @Override
            public List<AccessibilityNodeInfo> findAccessibilityNodeInfosByViewId(String viewId) {
                return "com.example:id/send".equals(viewId) ? List.of(button) : List.of();
            }
        };
        Future<ActionFireResult> click = background(() -> GestureAccessibilityService.fireAction(app, null, "com.example:id/send",
                AccessibilityNodeInfo.ACTION_CLICK, 3000, null, false, true, null, 0, false));
        // the window with the button comes up a moment after the action was asked for
        Thread.sleep(300);
        service.setRootInActiveWindow(window);
        assertTrue(click.get(5, TimeUnit.SECONDS).success);
        assertEquals(List.of(AccessibilityNodeInfo.ACTION_CLICK), shadowOf(button).getPerformedActions());
    }

    /** The system binds the app's accessibility service once the user has enabled it. */
    private ServiceAccessibility connectService() {
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES,
                app.getPackageName() + "/" + ServiceAccessibility.class.getName());
        connected = Robolectric.buildService(ServiceAccessibility.class).create();
        ServiceAccessibility service = connected.get();
        ReflectionHelpers.callInstanceMethod(service, "onServiceConnected");
        ShadowLooper.idleMainLooper();
        return service;
    }

    private Notification notificationTitled(String title) {
        for (Notification notification : shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications()) {
            if (title.equals(String.valueOf(shadowOf(notification).getContentTitle()))) return notification;
        }
        return null;
    }

    private static <T> Future<T> background(Callable<T> call) {
        return Executors.newSingleThreadExecutor().submit(call);
    }
}
