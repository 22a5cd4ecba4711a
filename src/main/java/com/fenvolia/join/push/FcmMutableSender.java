package com.fenvolia.join.push;

import com.fenvolia.common.App;
import com.fenvolia.gcm.messaging.GCMPush;
import com.fenvolia.gcm.messaging.GCMRaw;
import com.fenvolia.gcm.messaging.GCMRawMulti;
import com.fenvolia.gcm.messaging.message.Message;
import com.fenvolia.gcm.messaging.message.Notification;
import com.fenvolia.join.R;
import com.fenvolia.join.drive.Push;
import com.google.gson.Gson;

/**
 * For iPhones and iPads: the data travels with a visible notification, which the device's
 * notification extension may change before it shows. Messages split in parts carry it on the last
 * part only.
 */
public class FcmMutableSender extends FcmDataSender {
    private static final String PUSH_TYPE = "GCMPush";

    @Override
    protected Message buildRawMessage(GCMRaw gcm, PushOptions options) {
        String title = null;
        String body = null;
        if (PUSH_TYPE.equals(gcm.getType())) {
            GCMPush gcmPush = new Gson().fromJson(gcm.getJson(), GCMPush.class);
            Push push = gcmPush != null ? gcmPush.getPush() : null;
            if (push != null) {
                title = push.getTitle();
                body = push.getText();
            }
        }
        Message.Builder builder = new Message.Builder()
                .addData("type", gcm.getType())
                .addData("json", gcm.getJson())
                .notification(buildNotification(title, body, gcm.getType()));
        addBuilderProperties(options, builder);
        return builder.build();
    }

    @Override
    protected Message buildMultiMessage(GCMRawMulti gcm, PushOptions options, boolean last) {
        Message.Builder builder = new Message.Builder()
                .addData("id", gcm.getId())
                .addData("multi", gcm.getMulti())
                .addData("value", gcm.getValue());
        addBuilderProperties(options, builder);
        if (last) {
            builder.addData("type", gcm.getType())
                    .addData("length", gcm.getLength())
                    .notification(buildNotification(null, null, gcm.getType()));
        }
        return builder.build();
    }

    /**
     * The app's name stands in for a missing title, the message type for a missing text.
     */
    private Notification buildNotification(String title, String body, String type) {
        return new Notification.Builder(null)
                .title(title != null ? title : App.getContext().getString(R.string.app_name))
                .body(body != null ? body : type)
                .build();
    }
}
