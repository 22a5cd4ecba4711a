/*
 * A Tasker state condition that holds while the local network of one chosen device can be used.
 * The chosen device id is kept as a single string Tasker value under one key, and
 * getSelectedDevice and getDeviceLocalNetwork both resolve it again on every call.
 * getUpdateSpecific reports the last received change, or a change built from the chosen device
 * when none has arrived yet.
 */
package com.fenvolia.join.tasker.intent;

import android.content.Context;
import android.content.Intent;

import com.fenvolia.common.tasker.IntentTaskerConditionPlugin;
import com.fenvolia.join.device.DeviceApp;
import com.fenvolia.join.localnetwork.DeviceLocalNetwork;
import com.fenvolia.join.tasker.activity.ActivityConfigLocalNetworkChanged;
import com.fenvolia.join.tasker.localnetworkchanged.LastReceivedLocalNetworkChange;
import com.fenvolia.join.tasker.localnetworkchanged.LocalNetworkChange;
import com.fenvolia.join.util.DeviceUtil;

public final class IntentLocalNetworkChanged extends IntentTaskerConditionPlugin {

    public IntentLocalNetworkChanged(Context context) {
        super(context);
    }

    public IntentLocalNetworkChanged(Context context, Intent intent) {
        super(context, intent);
    }

    /**
     * The getter, the setter and addKeysToList all use the same resource key, so changing it in
     * one place means changing it in all three.
     */
    private String getLocalNetworkDevice() {
        return this.getTaskerValue(2131755225);
    }

    private void setLocalNetworkDevice(String localNetworkDevice) {
        this.setTaskerValue(2131755225, localNetworkDevice);
    }

    private DeviceApp getSelectedDevice() {
        return DeviceUtil.getDeviceById(this.getLocalNetworkDevice());
    }

    private DeviceLocalNetwork getDeviceLocalNetwork() {
        return DeviceLocalNetwork.Companion.forDeviceId(this.getLocalNetworkDevice());
    }


    @Override
    protected void appendToStringBlurb(StringBuilder blurb) {
        // When the stored id matches no device, null is passed as the value instead of a device
        // name.
        String label = this.getString(2131755614);
        DeviceApp selectedDevice = this.getSelectedDevice();
        this.appendIfNotNull(blurb, label, selectedDevice != null ? selectedDevice.getDeviceName() : null);
        super.appendToStringBlurb(blurb);
    }


    @Override
    protected Class<ActivityConfigLocalNetworkChanged> getConfigActivity() {
        return ActivityConfigLocalNetworkChanged.class;
    }


    @Override
    protected String getVarNamePrefix() {
        return "join";
    }


    @Override
    public boolean isConditionSatisfied() {
        DeviceLocalNetwork deviceLocalNetwork = this.getDeviceLocalNetwork();
        // A missing local-network entry for the stored id counts as not satisfied rather than as
        // an error.
        return deviceLocalNetwork != null && deviceLocalNetwork.canUseLocalNetwork();
    }


    @Override
    protected void addKeysToList() {
        // The device key is registered before the base keys are added.
        this.addStringKey(2131755225);
        super.addKeysToList();
    }


    @Override
    protected LocalNetworkChange getUpdateSpecific() {
        LocalNetworkChange lastReceivedCommand = LastReceivedLocalNetworkChange.Companion.getLastReceivedCommand(this);
        if (lastReceivedCommand == null) {
            // No change received yet: report the selected device's current state
            DeviceLocalNetwork deviceLocalNetwork = this.getDeviceLocalNetwork();
            if (deviceLocalNetwork != null) {
                DeviceApp deviceApp = deviceLocalNetwork.getDeviceApp();
                if (deviceApp != null) {
                    // The fallback is built only when both the local-network entry and its device
                    // exist; otherwise null is returned.
                    lastReceivedCommand = new LocalNetworkChange(deviceApp, true);
                }
            }

        }

        return lastReceivedCommand;
    }

    @Override
    public LocalNetworkChange getUpdateFromLastReceivedUpdate() {
        // Narrows the base result to LocalNetworkChange so that callers receive the typed change.
        return (LocalNetworkChange) super.getUpdateFromLastReceivedUpdate();
    }


    @Override
    protected boolean isEvent() {
        // Both flags are false, which marks this as a state condition, unlike the event form that
        // returns true for both.
        return false;
    }

    @Override
    protected boolean isTaskerEvent() {
        return false;
    }
}
