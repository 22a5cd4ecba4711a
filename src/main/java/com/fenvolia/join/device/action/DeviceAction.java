/*
 * Base for the entries of a device's action menu. Subclasses supply an icon, a title and the work
 * to do, and execute runs that work and then logs a "Device Menu" tracking event. Identity is the
 * title resource id, so equals and hashCode treat two actions with the same title as the same
 * action.
 */
package com.fenvolia.join.device.action;

import android.app.Activity;

import com.fenvolia.common.Util;
import com.fenvolia.join.R;
import com.fenvolia.join.device.DeviceApp;
import com.fenvolia.join.util.Join;

import java.io.IOException;
import java.text.MessageFormat;
import java.util.List;

import tracking.ActivityTracker;

public abstract class DeviceAction {
    @Override
    public boolean equals(Object obj) {
        return (obj instanceof DeviceAction) && ((DeviceAction) obj).getId() == getId();
    }

    public abstract void executeSpecific(DeviceApp deviceApp, Activity activity);

    public abstract int getIconResId();

    public int getId() {
        return getTitleResId();
    }

    public abstract int getTitleResId();

    protected void handleIOException(IOException e) {
        e.printStackTrace();
        Util.showToast(Join.getInstance(), MessageFormat.format(Join.getInstance().getString(R.string.device_high_error), e.getMessage()));
    }

    @Override
    public int hashCode() {
        return getId();
    }

    public boolean isVectorDrawable() {
        return false;
    }

    public boolean shouldShow(DeviceApp deviceApp) {
        return true;
    }

    /**
     * True only if shouldShow holds for every device in the list, and an empty list gives true.
     */
    public boolean shouldShowForAll(List<DeviceApp> list) {
        for (DeviceApp shouldShow : list) {
            if (!shouldShow(shouldShow)) {
                return false;
            }
        }
        return true;
    }

    /**
     * The tracking event is sent once executeSpecific returns. For actions that start a thread or
     * background task, that can happen before their work finishes.
     */
    public void execute(DeviceApp deviceApp, Activity activity) {
        executeSpecific(deviceApp, activity);
        ActivityTracker.trackEvent(Join.getInstance(), "Device Menu", deviceApp.getDeviceTypeName(), activity.getString(getTitleResId()));
    }
}
