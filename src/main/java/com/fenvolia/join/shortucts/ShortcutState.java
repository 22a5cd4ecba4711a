/*
 * Holds the editable settings of a shortcut being built: command name, target device ids with
 * their joined display names, positional value prompts, icon, voice flags, the generic action id
 * and the finished shortcut intent. setDevices fills the ids and the name list from one device
 * list, so both follow the same order. The finished intent is kept in a OneShotDelegate, which is
 * reached through the property reference stored at index 0 of propertyDelegates. The list and
 * string fields start non-null and empty, and their setters reject null.
 */
package com.fenvolia.join.shortucts;

import kotlin.collections.CollectionsKt;

import android.content.Intent;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;

import com.fenvolia.common.AndroidUtils;
import com.fenvolia.common.viewmodel.OneShotDelegate;
import com.fenvolia.common.viewmodel.ViewState;
import com.fenvolia.join.device.DeviceApp;

import kotlin.reflect.KProperty;

import java.util.ArrayList;
import java.util.List;

public abstract class ShortcutState extends ViewState {
    /**
     * Property reference for "done", passed to the delegate on every get and set of the finished
     * intent.
     */
    static final KProperty[] propertyDelegates = new KProperty[]{Reflection.property1(new PropertyReference1Impl(ShortcutState.class, "done", "getDone()Landroid/content/Intent;", 0))};
    private final OneShotDelegate done$delegate = new OneShotDelegate();
    private String commandName = "";
    private List<String> deviceIds = new ArrayList<>();
    private String deviceNameList = "";
    /**
     * Indexed by position; ShortcutCommand pads gaps with "" so each value sits at its own index.
     */
    private ArrayList<String> valuePrompts = new ArrayList();
    private boolean confirmAfterVoice;

    private String genericActionId;
    private String icon;
    private boolean useVoice;

    public final String getCommandName() {
        return this.commandName;
    }

    /**
     * The stored confirm flag is returned only while voice is on. For example, confirm true with
     * voice false gives false, and turning voice back on restores true.
     */
    public final boolean getConfirmAfterVoice() {
        return this.confirmAfterVoice && this.useVoice;
    }

    public final List<String> getDeviceIds() {
        return this.deviceIds;
    }

    public final String getDeviceNameList() {
        return this.deviceNameList;
    }

    public final Intent getDone() {
        return (Intent) this.done$delegate.getValue(this, propertyDelegates[0]);
    }

    public final String getGenericActionId() {
        return this.genericActionId;
    }

    public final String getIcon() {
        return this.icon;
    }

    public final boolean getUseVoice() {
        return this.useVoice;
    }

    /**
     * Returns null past the end; a padded placeholder comes back as "", not null.
     */
    public final String getValue(int position) {
        if (this.valuePrompts.size() <= position) {
            return null;
        }
        return this.valuePrompts.get(position);
    }

    /**
     * Returns the live list, so callers that add or set items change this state directly.
     */
    public final ArrayList<String> getValuePrompts() {
        return this.valuePrompts;
    }

    /**
     * Builds a new list on each call with only the prompts passing isValidInput, keeping their
     * order.
     */
    public final List<String> getValuePromptsNotEmpty() {
        List<String> notEmpty = new ArrayList<>();
        for (String valuePrompt : this.valuePrompts) {
            if (AndroidUtils.isValidInput(valuePrompt)) {
                notEmpty.add(valuePrompt);
            }
        }
        return notEmpty;
    }

    public final void setCommandName(String commandName) {
        Intrinsics.checkNotNullParameter(commandName, "<set-?>");
        this.commandName = commandName;
    }

    public final void setConfirmAfterVoice(boolean confirmAfterVoice) {
        this.confirmAfterVoice = confirmAfterVoice;
    }

    public final void setDeviceIds(List<String> deviceIds) {
        Intrinsics.checkNotNullParameter(deviceIds, "<set-?>");
        this.deviceIds = deviceIds;
    }

    public final void setDeviceNameList(String deviceNameList) {
        Intrinsics.checkNotNullParameter(deviceNameList, "<set-?>");
        this.deviceNameList = deviceNameList;
    }

    /**
     * Ids and names follow the device order. For example, devices with ids a and b named "Phone"
     * and "Tablet" give ids [a, b] and names "Phone, Tablet".
     */
    public final void setDevices(ArrayList<DeviceApp> devices) {
        Intrinsics.checkNotNullParameter(devices, "devices");
        ArrayList<String> ids = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(devices, 10));
        for (DeviceApp device : devices) {
            ids.add(device.getDeviceId());
        }
        this.deviceIds = ids;
        this.deviceNameList = AndroidUtils.joinWithTransform(devices, ", ", item -> setDevices$lambda$6((DeviceApp) item));
    }

    public final void setDone(Intent intent) {
        this.done$delegate.setValue(this, propertyDelegates[0], intent);
    }

    public final void setGenericActionId(String genericActionId) {
        this.genericActionId = genericActionId;
    }

    public final void setIcon(String icon) {
        this.icon = icon;
    }

    public final void setUseVoice(boolean useVoice) {
        this.useVoice = useVoice;
    }

    public final void setValuePrompts(ArrayList<String> valuePrompts) {
        Intrinsics.checkNotNullParameter(valuePrompts, "<set-?>");
        this.valuePrompts = valuePrompts;
    }

    /**
     * Throws if a device has a null name, because checkNotNullExpressionValue rejects it.
     */
    private static final String setDevices$lambda$6(DeviceApp it) {
        Intrinsics.checkNotNullParameter(it, "it");
        String deviceName = it.getDeviceName();
        Intrinsics.checkNotNullExpressionValue(deviceName, "getDeviceName(...)");
        return deviceName;
    }
}
