/*
 * Sends clipboard text to a list of devices as a push, supplying the pieces a PushSender needs.
 * sendThroughServer posts the text with the server-side device ids to the backend messaging
 * endpoint and logs any unsuccessful response. getDirectGcm builds the equivalent direct GCM
 * message carrying the same text. setGcmParams keeps the base options but sets time-to-live to 0.
 */
package com.fenvolia.join.activity;

import com.fenvolia.gcm.messaging.GCM;
import com.fenvolia.gcm.messaging.GCMAutoClipboard;
import com.fenvolia.join.backend.messaging.model.AutoClipboard;
import com.fenvolia.join.backend.messaging.model.ResponseBase;
import com.fenvolia.join.push.PushOptions;
import com.fenvolia.join.push.PushSender;
import com.fenvolia.join.util.ActivityLogger;

import app.backend.BackendClient;

import java.util.ArrayList;
import java.util.List;

public final class SendClipboardTask extends PushSender {

    /**
     * The text as supplied by the caller; ActivityReceiveShareClipboardSync passes it already
     * encrypted.
     */
    final String text;

    SendClipboardTask(List<String> deviceIds, String text) {
        super(deviceIds);
        this.text = text;
    }

    @Override
    public ResponseBase sendThroughServer(ArrayList serverDeviceIds) {
        try {
            ResponseBase response = BackendClient.getMessaging()
                    .sendAutoClipboard(new AutoClipboard().setDeviceIds(serverDeviceIds).setText(text))
                    .execute();
            // A failed response is logged with its error message and still returned, so the caller
            // sees both outcomes; exceptions from the call are rethrown unchanged by sneakyThrow.
            if (response.getSuccess()) {
                return response;
            }
            ActivityLogger.logManualClipboardSync("Error: " + response.getErrorMessage());
            return response;
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    @Override
    public GCM getDirectGcm() {
        GCMAutoClipboard gcmAutoClipboard = new GCMAutoClipboard();
        gcmAutoClipboard.setText(text);
        return gcmAutoClipboard;
    }

    @Override
    public void setGcmParams(PushOptions pushOptions) {
        super.setGcmParams(pushOptions);
        // Runs after the superclass so this zero time-to-live replaces any value the base options
        // set.
        pushOptions.setTimeToLive(0);
    }

    // Rethrows any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
