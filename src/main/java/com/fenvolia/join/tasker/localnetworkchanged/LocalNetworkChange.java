/*
 * Holds one local network event as a device id, a device name and an event text, which Tasker
 * reads through the annotated getters.
 */
package com.fenvolia.join.tasker.localnetworkchanged;

import androidx.annotation.Keep;

import com.fenvolia.common.tasker.TaskerVariable;
import com.fenvolia.join.device.DeviceApp;

/**
 * Kept from shrinking and renaming, so the class and its annotated getters survive a minified
 * build.
 */
@Keep
public final class LocalNetworkChange {

    private final String deviceId;
    private final String deviceName;
    private final String event;

    public LocalNetworkChange(DeviceApp device, String event) {
        this.event = event;
        // Name and id are read once at construction, so later changes to the DeviceApp do not show
        // up here.
        String deviceName = device.getDeviceName();
        this.deviceName = deviceName;
        String deviceId = device.getDeviceId();
        this.deviceId = deviceId;
    }

    @TaskerVariable(Label = "Device Id", Name = "deviceid", HtmlLabel = "ID of the device that joined or left the network")
    public final String getDeviceId() {
        return this.deviceId;
    }

    @TaskerVariable(Label = "Device Name", Name = "devicename", HtmlLabel = "Name of the device that joined or left the network")
    public final String getDeviceName() {
        return this.deviceName;
    }

    @TaskerVariable(Label = "Event", Name = "event", HtmlLabel = "Name of the event. Either <b>connected</b> or <b>disconnected</b>")
    public final String getEvent() {
        return this.event;
    }

    public LocalNetworkChange(DeviceApp device, boolean connected) {
        // Maps the flag to the two event values: true gives "connected" and false gives
        // "disconnected".
        this(device, connected ? "connected" : "disconnected");
    }
}
