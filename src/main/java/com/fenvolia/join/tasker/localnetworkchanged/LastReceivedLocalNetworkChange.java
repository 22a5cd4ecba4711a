/*
 * Stores the most recent local network join or leave event so that a Tasker condition can read it
 * back. setLastReceivedCommand wraps a device and a connected flag in a LocalNetworkChange and
 * hands it to a shared factory, which builds this PluginMessage. getLastReceivedCommand recovers
 * the LocalNetworkChange from a condition intent's passthrough data. On init, each message also
 * asks Tasker to query the ActivityConfigLocalNetworkChanged condition.
 */
package com.fenvolia.join.tasker.localnetworkchanged;

import android.content.Context;

import com.fenvolia.common.tasker.IntentTaskerConditionPlugin;
import com.fenvolia.common.tasker.IntentTaskerPlugin;
import com.fenvolia.common8.PluginMessage;
import com.fenvolia.join.device.DeviceApp;
import com.fenvolia.join.tasker.activity.ActivityConfigLocalNetworkChanged;
import com.fenvolia.join.tasker.activity.ActivityConfigLocalNetworkChangedEvent;

public final class LastReceivedLocalNetworkChange extends PluginMessage {

    public static final Companion Companion = new Companion();
    /**
     * One factory is shared by both Companion methods, so setting and reading go through the same
     * instance.
     */
    private static final LastReceivedLocalNetworkChangeFactory lastReceivedMessage = new LastReceivedLocalNetworkChangeFactory();

    public LastReceivedLocalNetworkChange(Context context, LocalNetworkChange message) {
        super(context, message, false);
    }

    @Override
    protected Class<ActivityConfigLocalNetworkChangedEvent> getActivityConfigClass() {
        return ActivityConfigLocalNetworkChangedEvent.class;
    }

    @Override
    protected void init() {
        // Base setup runs first. Only then is the query request sent, so every new message also
        // prompts Tasker to query the state condition.
        super.init();
        IntentTaskerPlugin.RequestQuerySetOk(this.context, ActivityConfigLocalNetworkChanged.class);
    }

    public static final class Companion {
        private Companion() {
        }

        public final LocalNetworkChange getLastReceivedCommand(IntentTaskerConditionPlugin taskerIntent) {
            return (LocalNetworkChange) LastReceivedLocalNetworkChange.lastReceivedMessage.getLastUpdateFromPassthroughData(taskerIntent, LocalNetworkChange.class);
        }

        public final void setLastReceivedCommand(Context context, DeviceApp device, boolean isConnected) {
            LocalNetworkChange localNetworkChange = new LocalNetworkChange(device, isConnected);
            LastReceivedLocalNetworkChange.lastReceivedMessage.setLastUpdate(context, localNetworkChange);
        }
    }

    @Override
    protected boolean addPassthroughData() {
        // Turns on passthrough data, which is the source getLastReceivedCommand reads from.
        return true;
    }

    @Override
    protected void insertLog(String log) {
    }
}
