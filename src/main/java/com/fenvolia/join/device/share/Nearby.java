package com.fenvolia.join.device.share;

import android.app.Activity;

import com.fenvolia.common.tasker.ActionFireResult;
import com.fenvolia.gcm.messaging.GCM;
import com.google.android.gms.nearby.messages.MessageListener;
import com.google.android.gms.nearby.messages.MessagesClient;
import com.google.android.gms.nearby.messages.PublishOptions;

import io.reactivex.Single;

/**
 * Google Nearby Messages for GCM messages: a message travels as its JSON under the app's package
 * namespace and its GCM type, and a subscription listens for one GCM type. Each call emits the
 * outcome of the Play services task as an ActionFireResult.
 */
public class Nearby {
    private final MessagesClient client;

    public Nearby(Activity activity) {
        this.client = com.google.android.gms.nearby.Nearby.getMessagesClient(activity);
    }

    public Single<ActionFireResult> publish(GCM gcm) {
        return NearbyKt.getSingle(client.publish(NearbyKt.getNearbyMessage(gcm)));
    }

    public Single<ActionFireResult> publish(GCM gcm, PublishOptions options) {
        return NearbyKt.getSingle(client.publish(NearbyKt.getNearbyMessage(gcm), options));
    }

    public Single<ActionFireResult> subscribe(MessageListener listener, Class<? extends GCM> gcmClass) {
        return NearbyKt.getSingle(client.subscribe(listener, NearbyKt.getNearbySubscribeOptions(gcmClass)));
    }
}
