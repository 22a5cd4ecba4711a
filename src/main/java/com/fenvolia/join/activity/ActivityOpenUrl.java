/*
 * Opens the URI from the launching intent with whatever app handles ACTION_VIEW, then closes
 * itself. onCreate prepares the window and starts a background thread. That thread may first show
 * a two-second progress notice, then calls openUrl and finishes. openUrl starts the viewer, can
 * ask IntentServiceDismissPushNotification to dismiss the notification that launched it, and turns
 * failures into notifications.
 */
package com.fenvolia.join.activity;

import dialogs.ProgressHelper;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.fenvolia.common.App;
import com.fenvolia.common.PermissionState;
import com.fenvolia.common.Util;
import com.fenvolia.common8.NotificationInfo;
import com.fenvolia.join.R;
import com.fenvolia.join.service.IntentServiceDismissPushNotification;
import com.fenvolia.join.util.DeviceUtil;

import java.text.MessageFormat;

public class ActivityOpenUrl extends Activity {

    private void openUrl() {
        Intent intent = this.getIntent();
        Uri data = intent.getData();
        // An intent without data does nothing here, and the activity just finishes.
        if (data != null) {
            Intent intent1 = new Intent(Intent.ACTION_VIEW, data);
            // NEW_TASK starts the viewer in its own task, apart from this short-lived activity.
            intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                startActivity(intent1);
                // The dismissal runs only after startActivity succeeds and only when a non-empty
                // notification id came with the intent.
                if (intent.getBooleanExtra("com.fenvolia.join.EXTRA_DISMISS_ON_TOUCH", false)) {
                    String idNotification = intent.getStringExtra(IntentServiceDismissPushNotification.notificationIdExtraKey);
                    if (Util.isNotEmpty(idNotification)) {
                        Intent intentDismiss = new Intent(App.getContext(), IntentServiceDismissPushNotification.class);
                        intentDismiss.putExtra(IntentServiceDismissPushNotification.notificationIdExtraKey, idNotification);
                        startService(intentDismiss);
                    }
                }
            } catch (ActivityNotFoundException e) {
                NotificationInfo ni = DeviceUtil.newNotificationInfo().setTitle(getString(R.string.url_unrecognized));
                // A URI containing "=:=" gets the app-not-installed text. Any other unhandled URI
                // gets the url_no_open text with the URI inserted, for example "foo:bar".
                if (data.toString().contains("=:=")) {
                    ni.setText(getString(R.string.open_url_app_not_installed));
                } else {
                    ni.setText(MessageFormat.format(getString(R.string.url_no_open), data.toString()));
                }
                ni.notifyAutomaticType();
            } catch (SecurityException e) {
                // A security failure shows the exception message as the notification text.
                NotificationInfo ni = DeviceUtil.newNotificationInfo().setTitle(getString(R.string.url_unrecognized));
                ni.setText(e.getMessage());
                ni.notifyAutomaticType();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final ActivityOpenUrl activity = this;
        Util.prepareWindow(getWindow());
        new Thread() {
            public void run() {
                // Runs off the main thread so the two-second sleep does not block the UI.
                PermissionState permissionState = new PermissionState(activity);
                // Show a notice for two seconds before opening the URL
                if (!permissionState.isRestricted() && permissionState.isFlagged()) {
                    // Shown only when the state is flagged and not restricted; otherwise the URL
                    // opens at once.
                    ProgressHelper progressHelper = ProgressHelper.showProgress(activity, getString(R.string.encryption_denied_title), getString(R.string.abort_avoid_encryption_error));
                    Util.sleep(2000);
                    progressHelper.dismiss();
                }
                openUrl();
                // Runs after openUrl in every case, whether or not a viewer was started.
                finish();
            }
        }.start();
    }
}
