package com.fenvolia.accessibility.activity;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import accessibility.service.AutoInputAccessibilityService;
import accessibility.service.GestureAccessibilityService;

import app.automation.GestureActions;

import app.rx.RxSchedulers;

import com.fenvolia.common.PermissionState;
import com.fenvolia.common.Util;

import com.fenvolia.common8.AndroidVersion;

import res.Layouts;
import res.Strings;

/**
 * Every path ends by sending the unlocked broadcast, either at once or after dismissing.
 */
public class ActivityUnlockScreen extends androidx.appcompat.app.AppCompatActivity {
    ProgressDialog progressDialog;

    class ScreenOnReceiver extends BroadcastReceiver {
        ScreenOnReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                unregisterReceiver(this);
            } catch (IllegalArgumentException e) {
                // already unregistered
            }
            ActivityUnlockScreen.finishFromReceiver(ActivityUnlockScreen.this);
        }
    }

    /**
     * This also runs super.onCreate, after the flags are added, so callers must not call it again.
     */
    private void addWindowFlags(Bundle bundle) {
        // keep screen on, show when locked, turn screen on, dismiss keyguard
        getWindow().addFlags(6815872);
        super.onCreate(bundle);
    }

    private void dismissAndUnlock() {
        Util.dismissDialog(this.progressDialog);
        // finish only schedules the close, so the unlock work below still runs.
        finish();
        boolean isScreenLocked = isScreenLocked();
        if (AndroidVersion.isAtLeast(26) && isScreenLocked) {
            ((android.app.KeyguardManager) getSystemService(KEYGUARD_SERVICE)).requestDismissKeyguard(this, null);
            sendUnlockedBroadcast();
        } else if (AndroidVersion.isBefore(26) && isScreenLocked) {
            // The pre-26 path sleeps and performs a gesture, so it runs off the main thread.
            RxSchedulers.runOnIo(() -> {
                this.waitAndWakeScreen();
            });
        } else {
            sendUnlockedBroadcast();
        }
    }

    private boolean isScreenLocked() {
        boolean needsRequest = new PermissionState(this).needsRequest();
        // On API 24 and 25 a lock counts only while the accessibility service is enabled.
        if (AndroidVersion.isBefore(26) && AndroidVersion.isAtLeast(24)) {
            needsRequest &= AutoInputAccessibilityService.isServiceEnabled(this);
        }
        return needsRequest;
    }

    private boolean isUnlockRequired() {
        PermissionState permissionState = new PermissionState(this);
        return isScreenLocked() && (!permissionState.isRestricted() || !permissionState.isGranted());
    }

    private void sendUnlockedBroadcast() {
        Util.sendBroadcast(this, "com.example.touchlesschat.ACTION_SCREEN_UNLOCKED");
    }

    private void waitAndWakeScreen() {
        Util.sleep(2000);
        try {
            if (isScreenLocked()) {
                GestureAccessibilityService.performGesture(GestureActions.createScreenSwipe(), 10000);
            }
        } catch (Exception e) {
            Util.logException(e);
        } finally {
            // The broadcast goes out even if the check or the gesture throws.
            sendUnlockedBroadcast();
        }
    }

    static void finishFromReceiver(ActivityUnlockScreen activityUnlockScreen) {
        activityUnlockScreen.dismissAndUnlock();
    }

    @Override
    protected void onCreate(Bundle bundle) {
        // On API 24+ with nothing to unlock, no window is shown and the result is reported at
        // once.
        if (AndroidVersion.isAtLeast(24) && !isUnlockRequired()) {
            super.onCreate(bundle);
            sendUnlockedBroadcast();
            finish();
        } else if (Util.isPermissionFlagged(this)) {
            addWindowFlags(bundle);
            // Screen already on: wait 500 ms on a background thread, then dismiss.
            new Thread() {
                @Override
                public void run() {
                    try {
                        Thread.sleep(500);
                    } catch (InterruptedException e) {
                    }
                    ActivityUnlockScreen.finishFromReceiver(ActivityUnlockScreen.this);
                }
            }.start();
        } else {
            // Screen off: the receiver waits for SCREEN_ON and unregisters itself after the first
            // one.
            registerReceiver(new ScreenOnReceiver(), new IntentFilter("android.intent.action.SCREEN_ON"));
            addWindowFlags(bundle);
            setContentView(Layouts.activityUnlockScreen);
            this.progressDialog = ProgressDialog.show(this, getString(Strings.unlockDialogTitle), getString(Strings.unlockDialogMessage));
        }
    }
}
