/*
 * Screen-capture flavour of DeviceActionRequestFile. It supplies the icon, the title, request type
 * 2, and the status and error strings. It is shown only for devices that can take screen captures,
 * so DeviceIOS and its subclasses never show it.
 */
package com.fenvolia.join.device.action;

import com.fenvolia.join.R;
import com.fenvolia.join.device.DeviceApp;

public class DeviceActionGetScreencapture extends DeviceActionRequestFile {
    @Override
    public int getIconResId() {
        return R.drawable.ic_screencapture;
    }

    @Override
    public int getTitleResId() {
        return R.string.action_title_screencapture;
    }

    @Override
    public boolean shouldShow(DeviceApp deviceApp) {
        return deviceApp.canTakeScreencaptures();
    }

    @Override
    protected int getCouldntDownloadString() {
        return R.string.screencapture_high_error;
    }

    @Override
    protected int getCouldntRequestString() {
        return R.string.screencapture_error;
    }

    @Override
    protected int getDownloadingString() {
        return R.string.downloading_screencapture;
    }

    @Override
    protected int getRequestType() {
        return 2;
    }

    @Override
    protected int getRequestedString() {
        return R.string.screencapture_requested;
    }
}
