/*
 * Builds the lists of device actions offered for one or more devices. A fixed master list of fresh
 * action instances is filtered through each action's shouldShow. For several devices, the
 * per-device results are merged, keeping first-seen order and skipping duplicates.
 */
package com.fenvolia.join.device.action;

import com.fenvolia.common.Predicates;
import com.fenvolia.join.device.DeviceApp;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class DeviceActions extends ArrayList<DeviceAction> {
    public DeviceActions(Collection<? extends DeviceAction> collection) {
        super(collection);
    }

    public DeviceActions() {
    }

    /**
     * Each call creates new instances, and this order carries into every filtered list returned
     * below.
     */
    public static DeviceActions getNewDeviceActions() {
        DeviceActions actions = new DeviceActions();
        actions.add(new DeviceActionSms());
        actions.add(new DeviceActionSendNote());
        actions.add(new DeviceActionSendIFTTTCommand());
        actions.add(new DeviceActionSendDirectCommand());
        actions.add(new DeviceActionFind());
        actions.add(new DeviceActionGetLocation());
        actions.add(new DeviceActionSendFile());
        actions.add(new DeviceActionOpenApp());
        actions.add(new DeviceActionInstallAppOnOtherDevice());
        actions.add(new DeviceActionSendAppToAnotherDevice());
        actions.add(new DeviceActionSay());
        actions.add(new DeviceActionGetScreenshot());
        actions.add(new DeviceActionGetScreencapture());
        actions.add(new DeviceActionSendNotifications());
        actions.add(new DeviceActionGetNotifications());
        actions.add(new DeviceActionGenerateUrl());
        actions.add(new DeviceActionShareDevice());
        actions.add(new DeviceActionRename());
        actions.add(new DeviceActionDeleteDevice());
        return actions;

    }

    /**
     * Same result as forDevice.
     */
    public static DeviceActions getNewDeviceActions(DeviceApp device) {
        return forDevice(device);
    }

    public static DeviceActions forDevice(DeviceApp device) {
        return new DeviceActions(Predicates.filterNoContext(getNewDeviceActions(), action -> ((DeviceAction) action).shouldShow(device)));
    }

    public static DeviceActions forDevices(List<DeviceApp> devices) {
        DeviceActions allActions = getNewDeviceActions();
        DeviceActions newList = new DeviceActions();
        for (DeviceApp device : devices) {
            // Every device is filtered against the one allActions list, so an action shown for
            // several devices is the same instance each time, and contains finds it. Example:
            // device A shows Sms and Note, device B shows Note and Find; the result is Sms, Note,
            // Find.
            for (DeviceAction action : new DeviceActions(Predicates.filterNoContext(allActions, action -> ((DeviceAction) action).shouldShow(device)))) {
                if (newList.contains(action))
                    continue;
                newList.add(action);
            }
        }
        return newList;
    }
}
