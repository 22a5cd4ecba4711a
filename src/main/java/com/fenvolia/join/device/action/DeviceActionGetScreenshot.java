/*
 * Defines the screenshot variant of the file-request action, offered only to devices that can take
 * screenshots. It supplies request type 1 and the screenshot-specific icon, title and toast
 * messages, while DeviceActionRequestFile does the request, waits for the reply, downloads the
 * file and opens it.
 */
package com.fenvolia.join.device.action;

import com.fenvolia.join.R;
import com.fenvolia.join.device.DeviceApp;

public class DeviceActionGetScreenshot extends DeviceActionRequestFile {
    @Override
    public boolean shouldShow(DeviceApp device) {
        return device.canTakeScreenshots();
    }

    @Override
    public int getIconResId() {
        return R.drawable.deviceactions_screenshot;
    }

    @Override
    protected int getCouldntDownloadString() {
        return R.string.toast_error_couldnt_download_screenshot;
    }

    @Override
    protected int getCouldntRequestString() {
        return R.string.toast_error_couldnt_request_screenshot;
    }

    @Override
    protected int getDownloadingString() {
        return R.string.toast_downloading_screenshot;
    }

    @Override
    public int getTitleResId() {
        return R.string.title_device_action_screenshot;
    }

    @Override
    protected int getRequestType() {
        // DeviceActionRequestFile passes this number to BackendClient.requestFile as the kind of
        // file to ask the device for.
        return 1;
    }

    @Override
    protected int getRequestedString() {
        return R.string.toast_requested_screenshot;
    }
}
