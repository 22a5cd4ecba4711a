/*
 * Carries a query-devices result to Tasker. The filtered devices become local variables under the
 * "join" prefix, and two annotated getters add this device's own id and name.
 */
package com.fenvolia.join.tasker.querydevices;

import com.fenvolia.common.tasker.IntentTaskerPlugin;
import com.fenvolia.common.tasker.TaskerVariable;
import com.fenvolia.common.tasker.dynamic.ITaskerDynamicOutput;
import com.fenvolia.join.device.DevicesApp;
import com.fenvolia.join.util.Join;
import com.fenvolia.join.util.DeviceUtil;

import java.util.HashMap;

public final class OutputQueryDevices implements ITaskerDynamicOutput<InputQueryDevices> {
    private final DevicesApp devices;

    public OutputQueryDevices(DevicesApp devices) {
        this.devices = devices;
    }

    @TaskerVariable(Label = "Own Id", Name = "ownid", HtmlLabel = "The ID of the device you're holding")
    public final String getOwnId() {
        // Read live from DeviceUtil rather than from the filtered list, so the own id is reported
        // even when the filters exclude this device.
        return DeviceUtil.getMyDeviceId();
    }

    @TaskerVariable(Label = "Own Name", Name = "ownname", HtmlLabel = "The name of the device you're holding")
    public final String getOwnName() {
        return DeviceUtil.getMyDeviceName();
    }

    @Override
    public void fillLocalVarsAndValues(InputQueryDevices input, HashMap<String, String> varsAndValues) {
        // Every variable from getLocalVarAndValues is merged in, overwriting any entry already in
        // the map under the same key.
        varsAndValues.putAll(IntentTaskerPlugin.getLocalVarAndValues(Join.getInstance(), "join", this.devices));
    }
}
