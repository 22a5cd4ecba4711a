/*
 * Holds the user-set inputs for the query-devices action: a name filter, a device type filter and
 * whether to refresh the device list first. Each getter carries a TaskerInput annotation whose
 * Order sets its place among the inputs. The base TaskerDynamicInput is built from the plugin
 * intent and a setter.
 */
package com.fenvolia.join.tasker.querydevices;

import com.fenvolia.common.tasker.dynamic.IntentTaskerActionPluginDynamic;
import com.fenvolia.common.tasker.dynamic.TaskerDynamicInput;
import com.fenvolia.common.tasker.dynamic.TaskerInput;

public class InputQueryDevices extends TaskerDynamicInput {
    private String deviceName;
    private String deviceTypeFilter;
    private Boolean refreshDevices;

    @TaskerInput(
            Name = 2131756197,
            Description = 2131756199,
            Order = 1
    )
    public String getDeviceName() {
        return this.deviceName;
    }

    /**
     * Several options may be chosen. OutputProviderQueryDevices splits the stored string into a
     * list and keeps only devices whose type, converted to a string, is in that list.
     */
    @TaskerInput(
            Name = 2131756200,
            Description = 2131756201,
            Order = 2,
            Options = {"1:Android Phone", "2:Android Tablet", "3:Chrome Browser", "4:Windows 10"},
            IsOptionsMultiple = true
    )
    public String getDeviceTypeFilter() {
        return this.deviceTypeFilter;
    }

    @TaskerInput(
        Name = 2131755942,
        Description = 2131755406,
        Order = 10
    )
    public Boolean getRefreshDevices() {
        // An unset value reads as false, so callers never unbox null. A null and an explicit false
        // both skip the refresh.
        return this.refreshDevices == null ? false : this.refreshDevices;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public void setDeviceTypeFilter(String deviceTypeFilter) {
        this.deviceTypeFilter = deviceTypeFilter;
    }

    public void setRefreshDevices(Boolean refreshDevices) {
        this.refreshDevices = refreshDevices;
    }

    public InputQueryDevices(IntentTaskerActionPluginDynamic intent, TaskerDynamicInput setter) {
        super(intent, setter);
    }
}
