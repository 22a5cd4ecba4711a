package com.google.android.gms.nearby.messages;

import android.content.Context;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

/*
 * Stand-in for Google Play services Nearby Messages (play-services-nearby is not served here; see
 * shared/SERVED.md). Without the Play services app nothing is found nearby: every publish and
 * subscribe task fails as Play services does when it is not connected.
 */
public class MessagesClient {
    private final Context context;

    public MessagesClient(Context context) {
        this.context = context;
    }

    private Task<Void> notConnected() {
        return Tasks.forException(new ApiException(new Status(CommonStatusCodes.API_NOT_CONNECTED, "Nearby Messages needs Google Play services")));
    }

    public Task<Void> publish(Message message) {
        return notConnected();
    }

    public Task<Void> publish(Message message, PublishOptions options) {
        return notConnected();
    }

    public Task<Void> unpublish(Message message) {
        return notConnected();
    }

    public Task<Void> subscribe(MessageListener listener, SubscribeOptions options) {
        return notConnected();
    }

    public Task<Void> unsubscribe(MessageListener listener) {
        return notConnected();
    }
}
