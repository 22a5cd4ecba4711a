/*
 * Takes text shared to this activity and sends it, encrypted, to the devices set up for automatic
 * clipboard sync. onCreate shows a progress dialog and passes the intent to sendSharedText on a
 * background thread. sendSharedText extracts the text, looks up the target devices, encrypts the
 * text and hands the device ids and ciphertext to SendClipboardTask. It dismisses the dialog and
 * finishes the activity on every exit path, so the activity only lives for the length of one send.
 */
package com.fenvolia.join.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

import app.backend.BackendClient;
import app.rx.RxExtensionsKt;

import com.fenvolia.common.AndroidUtils;
import com.fenvolia.join.device.DeviceApp;
import com.fenvolia.join.device.DevicesApp;
import com.fenvolia.join.drive.Push;
import com.fenvolia.join.util.CaptureStorage;
import com.fenvolia.join.util.DeviceUtil;
import com.fenvolia.join.util.ShareIntentData;

import dialogs.ProgressHelper;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.text.StringsKt;

public final class ActivityReceiveShareClipboardSync extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Intent intent = getIntent();
        // Without an intent there is nothing to share, so the activity finishes before any dialog
        // is shown.
        if (intent == null) {
            finish();
            return;
        }
        ProgressHelper progressHelper = ProgressHelper.showProgressWithTitle(this, "Sending to clipboard sync devices...");
        ActivityReceiveShareClipboardSync context = this;
        // The send blocks while it waits for the device list and the push, so it runs off the UI
        // thread; the same dialog is passed in so the worker can update its message and dismiss
        // it.
        RxExtensionsKt.runInBackground(() -> sendSharedText(context, intent, progressHelper));
    }

    /**
     * Returns Unit so it can serve as the background lambda; the finally block dismisses the
     * dialog and finishes the activity after a normal send, after the empty-text early return and
     * after an exception.
     */
    private static final Unit sendSharedText(final ActivityReceiveShareClipboardSync activity, final Intent intent, ProgressHelper progressHelper) {
        try {
            try {
                ShareIntentData data = new ShareIntentData(activity, intent);
                Push gcmSimplePush = new Push();
                gcmSimplePush.setSenderAccount(BackendClient.getAccountName());
                gcmSimplePush.setTextAuto(data.getSubject(), data.getText());
                if (gcmSimplePush.getClipboard() == null && data.getText() == null) {
                    data.getSubject();
                }
                String text;
                // Only shares carrying Chrome's task id extra get their text passed through the
                // StringsKt helpers, and they may lose a leading quote.
                int chromeTaskId = intent.getIntExtra("org.chromium.chrome.extra.TASK_ID", -1);
                if (chromeTaskId != -1) {
                    text = data.getText();
                    // Keeps everything before a closing quote, newline, space and http marker, or
                    // all of the text when the marker is missing; for example a quote, Hello, a
                    // quote, a newline, a space and then http followed by anything becomes a quote
                    // and Hello, then just Hello.
                    text = StringsKt.substringBefore(text, "\"\n http", text);
                    if (StringsKt.startsWith(text, "\"", false)) {
                        text = text.substring(1);
                    }
                } else {
                    text = data.getText();
                }
                String textFinal = text;
                if (textFinal == null) {
                    AndroidUtils.showToast("Nothing to share...");
                    return Unit.INSTANCE;
                }

                // blockingGet waits on this background thread until the device list arrives, and
                // the dialog shows the resulting count.
                DevicesApp devices = CaptureStorage.Companion.getAutoClipboardDevicesAsync(activity).blockingGet();
                progressHelper.setMessageText("Sending to " + devices.size() + " devices...");
                String encrypted = DeviceUtil.encryptWithDefaultPassword(textFinal);
                // The device count is used as the list's initial capacity, with 10 if the size
                // cannot be read.
                List<String> deviceIds = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(devices, 10));
                for (DeviceApp deviceApp : devices) {
                    deviceIds.add(deviceApp.getDeviceId());
                }
                new SendClipboardTask(deviceIds, encrypted).send();

                return Unit.INSTANCE;
            } finally {
                progressHelper.dismiss();
                activity.finish();
            }
        } catch (Throwable th) {
            // sneakyThrow rethrows the original throwable unchanged, so checked exceptions leave
            // this Unit-returning method without being wrapped.
            throw sneakyThrow(th);
        }
    }

    // Rethrows any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
