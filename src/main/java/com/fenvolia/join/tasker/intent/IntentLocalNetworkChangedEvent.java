/*
 * A Tasker event condition that matches when the last received local-network change comes from one
 * of the selected devices and carries one of the selected event values. Selected device ids and
 * event values are stored as two list Tasker values under set keys. The known devices are loaded
 * once per instance and filtered against the stored ids, both for the blurb text and for matching.
 * An empty device or event selection matches any device or any event.
 */
package com.fenvolia.join.tasker.intent;

import android.content.Context;
import android.content.Intent;

import com.fenvolia.common.tasker.IntentTaskerConditionPlugin;
import com.fenvolia.join.device.DeviceApp;
import com.fenvolia.join.device.DevicesApp;
import com.fenvolia.join.tasker.activity.ActivityConfigLocalNetworkChangedEvent;
import com.fenvolia.join.tasker.localnetworkchanged.LastReceivedLocalNetworkChange;
import com.fenvolia.join.tasker.localnetworkchanged.LocalNetworkChange;
import com.fenvolia.join.util.DeviceUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.collections.CollectionsKt;

public final class IntentLocalNetworkChangedEvent extends IntentTaskerConditionPlugin {
    /**
     * The device list loads on the first getDevices call and is then reused, so devices added
     * later are not seen by an instance that has already loaded it.
     */
    private final Lazy<DevicesApp> devicesDelegate = LazyKt.lazy(() -> DeviceUtil.loadDevices(false, false));

    private DevicesApp getDevices() {
        return (DevicesApp) devicesDelegate.getValue();
    }

    public IntentLocalNetworkChangedEvent(Context context) {
        super(context);
    }

    public IntentLocalNetworkChangedEvent(Context context, Intent intent) {
        super(context, intent);
    }

    private ArrayList<String> getLocalNetworkDevices() {
        return this.getTaskerValueArrayList(2131755226);
    }

    private ArrayList<String> getLocalNetworkEvents() {
        return this.getTaskerValueArrayList(2131755227);
    }

    private void setLocalNetworkDevices(ArrayList<String> localNetworkDevices) {
        this.setTaskerValue(2131755226, localNetworkDevices);
    }

    private void setLocalNetworkEvents(ArrayList<String> localNetworkEvents) {
        this.setTaskerValue(2131755227, localNetworkEvents);
    }

    /**
     * Result order follows the loaded device list, not the stored id order, and any stored id with
     * no loaded device is dropped. Returns null if devices fail to load, and an empty list if no
     * ids are stored.
     */
    private List<DeviceApp> getSelectedDevices() {
        DevicesApp devices = this.getDevices();
        if (devices == null) {
            return null;
        }
        List<DeviceApp> selectedDevices = new ArrayList<>();
        for (Object item : devices) {
            DeviceApp device = (DeviceApp) item;
            ArrayList<String> localNetworkDevices = this.getLocalNetworkDevices();
            if (localNetworkDevices != null && localNetworkDevices.contains(device.getDeviceId())) {
                selectedDevices.add(device);
            }
        }
        return selectedDevices;
    }

    private String getLocalNetworkDevicesEntry() {
        List<DeviceApp> selectedDevices = this.getSelectedDevices();
        // The limit of -1 means no truncation: selected devices named A and B give "A, B", and an
        // empty selection gives "" rather than null.
        return selectedDevices != null
                ? CollectionsKt.joinToString(selectedDevices, ", ", "", "", -1, "...", device -> device.getDeviceName())
                : null;
    }

    private String getLocalNetworkEventEntry() {
        return this.getEntryFromListValue(2130903057, 2130903056, this.getLocalNetworkEvents());
    }

    @Override
    protected void addKeysToList() {
        // Both values are lists, so both are registered as set keys before the base keys.
        this.addSetKey(2131755226);
        this.addSetKey(2131755227);
        super.addKeysToList();
    }

    @Override
    protected void appendToStringBlurb(StringBuilder blurb) {
        this.appendIfNotNull(blurb, this.getString(2131755616), this.getLocalNetworkDevicesEntry());
        this.appendIfNotNull(blurb, this.getString(2131755618), this.getLocalNetworkEventEntry());
        super.appendToStringBlurb(blurb);
    }

    @Override
    protected Class<ActivityConfigLocalNetworkChangedEvent> getConfigActivity() {
        return ActivityConfigLocalNetworkChangedEvent.class;
    }

    @Override
    protected String getVarNamePrefix() {
        return "join";
    }

    @Override
    public boolean isConditionSatisfied() {
        LocalNetworkChange updateFromLastReceivedUpdate = getUpdateFromLastReceivedUpdate();
        if (updateFromLastReceivedUpdate == null) {
            // With no received change there is nothing to match.
            return false;
        } else {
            List<DeviceApp> selectedDevices = this.getSelectedDevices();
            // If the device list could not be loaded, this returns false even when no device is
            // selected.
            List<DeviceApp> devices = selectedDevices != null ? CollectionsKt.filterNotNull(selectedDevices) : null;
            if (devices == null) {
                return false;
            } else {
                // An empty device selection matches any device
                if (!devices.isEmpty()) {
                    // collectionSizeOrDefault sizes the id list to the number of selected devices.
                    List<String> ids = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(devices, 10));
                    Iterator<DeviceApp> iterator = devices.iterator();

                    while (iterator.hasNext()) {
                        DeviceApp item = iterator.next();
                        ids.add(item.getDeviceId());
                    }

                    // For example, selected ids [a, b] and a change from device c give false.
                    if (!ids.contains(updateFromLastReceivedUpdate.getDeviceId())) {
                        return false;
                    }
                }

                List<String> events = this.getLocalNetworkEvents();
                // A missing event list is treated as empty, so it matches any event.
                if (events == null) {
                    events = CollectionsKt.emptyList();
                }

                // For example, selected events [x] and a change with event y give false, while an
                // empty list gives true.
                return events.isEmpty() || events.contains(updateFromLastReceivedUpdate.getEvent());
            }
        }
    }

    @Override
    protected boolean isEvent() {
        // Both flags are true, which marks this as an event, in contrast to the state form.
        return true;
    }

    @Override
    protected boolean isTaskerEvent() {
        return true;
    }

    @Override
    protected LocalNetworkChange getUpdateSpecific() {
        // Unlike the state form, there is no fallback to the device's current state, so this is
        // null until a change has been received.
        return LastReceivedLocalNetworkChange.Companion.getLastReceivedCommand(this);
    }


    @Override
    public LocalNetworkChange getUpdateFromLastReceivedUpdate() {
        return (LocalNetworkChange) super.getUpdateFromLastReceivedUpdate();
    }


}
