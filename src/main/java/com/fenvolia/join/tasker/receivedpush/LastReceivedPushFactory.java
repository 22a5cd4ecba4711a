/*
 * Builds LastReceivedPush messages from stored push payloads for LastReceivedUpdateFactory.
 */
package com.fenvolia.join.tasker.receivedpush;

import android.content.Context;

import com.fenvolia.common8.LastReceivedUpdateFactory;
import com.fenvolia.common8.PluginMessage;

public class LastReceivedPushFactory extends LastReceivedUpdateFactory {

    @Override
    public PluginMessage instantiateLastUpdate(Context context, Object obj) {
        // Casts the generic payload to PushTasker and delegates to the typed overload.
        return instantiateLastUpdate(context, (PushTasker) obj);
    }

    public LastReceivedPush instantiateLastUpdate(Context context, PushTasker push) {
        return new LastReceivedPush(context, push);
    }

}
