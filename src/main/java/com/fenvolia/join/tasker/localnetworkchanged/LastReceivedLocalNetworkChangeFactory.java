/*
 * Builds LastReceivedLocalNetworkChange messages for the shared LastReceivedUpdateFactory
 * machinery.
 */
package com.fenvolia.join.tasker.localnetworkchanged;

import android.content.Context;

import com.fenvolia.common8.LastReceivedUpdateFactory;
import com.fenvolia.common8.PluginMessage;

public final class LastReceivedLocalNetworkChangeFactory extends LastReceivedUpdateFactory {
    public LastReceivedLocalNetworkChange instantiateLastUpdate(Context context, LocalNetworkChange update) {
        return new LastReceivedLocalNetworkChange(context, update);
    }

    @Override
    public PluginMessage instantiateLastUpdate(Context context, Object obj) {
        // The generic override casts to LocalNetworkChange, so any other payload type throws
        // ClassCastException here.
        return instantiateLastUpdate(context, (LocalNetworkChange) obj);
    }
}
