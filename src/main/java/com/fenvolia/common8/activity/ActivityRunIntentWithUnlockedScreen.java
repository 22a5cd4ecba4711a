/*
 * After onCreate prepares the window, the remaining work runs on a new thread, so the optional
 * wait does not block onCreate. When PermissionState reports not restricted and flagged, a
 * progress dialog is shown for two seconds first; otherwise the intent is sent at once. The
 * activity finishes after the send attempt whatever its outcome.
 */
package com.fenvolia.common8.activity;

import dialogs.ProgressHelper;

import android.app.Activity;
import android.app.PendingIntent;
import android.os.Bundle;

import com.fenvolia.common.CommonStrings;
import com.fenvolia.common.PermissionState;
import com.fenvolia.common.Util;

/**
 * Sends the PendingIntent found in the "com.fenvolia.EXTRA_INTENT_TO_RUN" extra, then closes
 * itself.
 */
public class ActivityRunIntentWithUnlockedScreen extends Activity {
    private void sendPendingIntent() {
        PendingIntent pendingIntent = getIntent().getExtras().getParcelable("com.fenvolia.EXTRA_INTENT_TO_RUN");
        // A missing extra ends quietly, and the caller still finishes the activity.
        if (pendingIntent == null)
            return;
        try {
            pendingIntent.send();
        } catch (PendingIntent.CanceledException e) {
            Util.showMessage(this, "Error running action: " + e.toString());
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Util.prepareWindow(getWindow());
        final Activity activity = this;
        new Thread() {
            public void run() {
                PermissionState permissionState = new PermissionState(activity);
                boolean restricted = permissionState.isRestricted();
                if (!restricted && permissionState.isFlagged()) {
                    ProgressHelper progDialog = ProgressHelper.showProgress(activity, getString(CommonStrings.progressTitle), getString(CommonStrings.progressMessage));
                    Util.sleep(2000);
                    progDialog.dismiss();
                }
                sendPendingIntent();
                finish();
            }
        }.start();
    }
}
