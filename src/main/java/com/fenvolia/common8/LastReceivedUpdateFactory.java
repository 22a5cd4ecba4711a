package com.fenvolia.common8;

import android.content.Context;
import android.os.Bundle;

import com.fenvolia.common.JsonUtils;
import com.fenvolia.common.tasker.IntentTaskerConditionPlugin;
import com.fenvolia.common.tasker.IntentTaskerPlugin;

/**
 * Keeps the last update of one kind (a received push, command, network change...). Storing an
 * update makes its plug-in message, which asks the automation app to query the matching
 * conditions and events; the queried plug-in gets the update back from the query's pass-through
 * data.
 */
public abstract class LastReceivedUpdateFactory {
    private PluginMessage lastUpdate;

    public abstract PluginMessage instantiateLastUpdate(Context context, Object update);

    public void setLastUpdate(Context context, Object update) {
        lastUpdate = instantiateLastUpdate(context, update);
    }

    /**
     * The update the query was requested with, else the last one stored here; null when there is
     * none.
     */
    public Object getLastUpdateFromPassthroughData(IntentTaskerConditionPlugin plugin, Class<?> updateClass) {
        Bundle passThroughData = plugin.getPassThroughData();
        String json = passThroughData == null ? null : passThroughData.getString(IntentTaskerPlugin.KEY_PASS_THROUGH_UPDATE);
        if (json != null) return JsonUtils.getGson().fromJson(json, updateClass);
        PluginMessage last = lastUpdate;
        if (last == null || !updateClass.isInstance(last.getUpdate())) return null;
        return last.getUpdate();
    }
}
