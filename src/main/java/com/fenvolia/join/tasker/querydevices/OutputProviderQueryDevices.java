/*
 * Runs the query-devices action. It loads the device list, narrows it by name and then by type,
 * and wraps the result in OutputQueryDevices. With refresh on, the list is reset and waited for
 * synchronously; otherwise the current list from DeviceUtil is used. Each filter applies only when
 * its input is non-null, and each one builds a new DevicesApp from the matching items. An
 * IOException becomes a TaskerDynamicExecutionException carrying its text.
 */
package com.fenvolia.join.tasker.querydevices;

import android.util.Log;

import com.fenvolia.common.Util;
import com.fenvolia.common.Predicates;
import com.fenvolia.common.tasker.dynamic.TaskerDynamicExecutionException;
import com.fenvolia.common.tasker.dynamic.TaskerDynamicOutputProvider;
import com.fenvolia.join.device.DeviceApp;
import com.fenvolia.join.device.DevicesApp;
import com.fenvolia.join.tasker.intent.IntentQueryDevices;
import com.fenvolia.join.util.Join;
import com.fenvolia.join.util.DeviceUtil;

import java.io.IOException;
import java.util.ArrayList;

import util.function.Transformer;

public class OutputProviderQueryDevices extends TaskerDynamicOutputProvider<InputQueryDevices, IntentQueryDevices> {

    @Override
    public OutputQueryDevices execute(final InputQueryDevices input) {
        try {
            // the calls below may throw IOException without declaring it
            if (false) {
                throw (IOException) null;
            }
            DevicesApp devices;
            if (input.getRefreshDevices()) {
                // blockingGet holds the calling thread until the reset completes.
                devices = (DevicesApp) DeviceUtil.resetDevicesAsync().blockingGet();
                Log.d("OutputProviderSettings", devices.toString());
            } else {
                devices = DeviceUtil.getDevices();
            }
            DeviceUtil.getDevices();
            final String deviceName = input.getDeviceName();
            // A null name skips this filter. Each device name is tested with Util.matchesName.
            if (deviceName != null) {
                devices = new DevicesApp(Predicates.filterSafe(Join.getInstance(), devices, new Transformer<DeviceApp, Boolean>() {
                    @Override
                    public Boolean call(DeviceApp deviceApp) {
                        return Util.matchesName(Join.getInstance(), deviceApp.getDeviceName(), deviceName);
                    }
                }));
            }
            String deviceTypeFilter = input.getDeviceTypeFilter();
            if (deviceTypeFilter != null) {
                // An empty split list leaves the devices unfiltered rather than removing every
                // device.
                final ArrayList<String> deviceTypes = Util.splitToList(deviceTypeFilter);
                if (deviceTypes.size() > 0) {
                    devices = new DevicesApp(Predicates.filterSafe(Join.getInstance(), devices, new Transformer<DeviceApp, Boolean>() {
                        @Override
                        public Boolean call(DeviceApp deviceApp) {
                            // The type is converted with Util.asString before the lookup, so
                            // filter entries must match that string form exactly.
                            return deviceTypes.contains(Util.asString(deviceApp.getDeviceType()));
                        }
                    }));
                }
            }
            return new OutputQueryDevices(devices);
        } catch (IOException e) {
            e.printStackTrace();
            // The exception text goes into the message, so the cause travels with the thrown
            // error.
            throw new TaskerDynamicExecutionException("Couldn't get devices: " + e.toString());
        }
    }

    @Override
    public Class<?> getOuputClass(InputQueryDevices input) {
        // The output class is fixed, whatever the input.
        return OutputQueryDevices.class;
    }

}
