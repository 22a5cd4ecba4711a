/*
 * Sends an app's APK files to a device that cannot install APKs but can receive files. It reuses
 * the parent's pick-and-send flow without the yes/no prompt.
 */
package com.fenvolia.join.device.action;

import com.fenvolia.join.R;
import com.fenvolia.join.device.DeviceApp;

public final class DeviceActionSendAppToAnotherDevice extends DeviceActionInstallAppOnOtherDevice {
    /**
     * Left at its default false, so the parent's getFiles skips the confirmation dialog.
     */
    private boolean confirm;

    @Override
	public boolean getConfirm() {
		return confirm;
	}

	@Override
    public boolean shouldShow(DeviceApp device) {
        // Complements the parent's check, so at most one of the two app actions shows for a given
        // device.
        return !device.canInstallApk() && device.canReceiveFiles();
    }

    @Override
    public int getTitleResId() {
        return R.string.title_device_action_send_app_to_other_device;
    }
}
