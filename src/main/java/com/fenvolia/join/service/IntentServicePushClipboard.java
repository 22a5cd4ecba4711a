/*
 * Sends a piece of text to one device as clipboard content through a backend push. pushClipboard
 * builds the intent with createIntent and starts this service; onHandleIntent then sends on the
 * service's worker thread and reports failures as toasts.
 */
package com.fenvolia.join.service;

import android.app.IntentService;
import android.content.Intent;

import com.google.api.client.googleapis.json.GoogleJsonResponseException;
import com.fenvolia.common.Util;
import com.fenvolia.join.R;
import com.fenvolia.join.drive.Push;
import com.fenvolia.join.util.DeviceUtil;
import com.fenvolia.join.util.Join;

import app.backend.BackendClient;

import java.io.IOException;
import java.text.MessageFormat;

public class IntentServicePushClipboard extends IntentService {

    private static final String ACTION_PUSH_CLIPBOARD = "com.fenvolia.join.service.ACTION_PUSH_CLIPBOARD";
    private static final String EXTRA_DEVICE_ID = "com.fenvolia.join.service.EXTRA_DEVICE_ID";
    private static final String EXTRA_TEXT = "com.fenvolia.join.service.EXTRA_TEXT";

    public IntentServicePushClipboard() {
        super("IntentServicePushClipboard");
    }

    /**
     * Starts the service with the application instance as context, so callers need no Context of
     * their own.
     */
    public static void pushClipboard(String deviceId, String text) {
        Intent intent = createIntent(deviceId, text);

        Join.getInstance().startService(intent);
    }

    /**
     * Builds an explicit intent carrying the target device id and the text; onHandleIntent only
     * acts on ACTION_PUSH_CLIPBOARD.
     */
    public static Intent createIntent(String deviceId, String text) {
        Intent intent = new Intent(Join.getInstance(), IntentServicePushClipboard.class);
        intent.setAction(ACTION_PUSH_CLIPBOARD);
        intent.putExtra(EXTRA_DEVICE_ID, deviceId);
        intent.putExtra(EXTRA_TEXT, text);
        return intent;
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent != null) {
            String action = intent.getAction();
            if (ACTION_PUSH_CLIPBOARD.equals(action)) {
                String deviceId = intent.getStringExtra(EXTRA_DEVICE_ID);
                String text = intent.getStringExtra(EXTRA_TEXT);
                try {
                    // The push sets both the target device id and the clipboard text;
                    // showErrorIfFailed handles the result object.
                    DeviceUtil.showErrorIfFailed(BackendClient.sendPushToDeviceId(new Push().setDeviceId(deviceId).setClipboard(text), deviceId));
                } catch (Exception e) {
                    // sending may throw IOException without declaring it; only that one is handled here
                    if (!(e instanceof IOException)) throw e;
                    // GoogleJsonResponseException is a subclass of IOException, so it must be
                    // tested first; it means the request reached the server and failed there, and
                    // it gets the send-error message.
                    if (e instanceof GoogleJsonResponseException) {
                        Util.showToast(IntentServicePushClipboard.this, MessageFormat.format(getString(R.string.error_sending_push), e.getMessage()));
                        return;
                    }
                    // Any other IOException is reported as a connection problem.
                    e.printStackTrace();
                    Util.showToast(IntentServicePushClipboard.this, MessageFormat.format(getString(R.string.could_not_connect_please_try_later_error), e.getMessage()));
                }
            }
        }
    }
}
