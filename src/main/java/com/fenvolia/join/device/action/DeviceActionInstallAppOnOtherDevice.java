/*
 * Lets the user pick an installed app and sends its APK files to another device that can install
 * them. It asks for confirmation first. DeviceActionSendFileBase calls getFiles first, which picks
 * the app and stores it. It then calls getDescription, which reads the stored app to build the
 * push description. Last, it calls getDeleteFilesAfterSend, which decides whether to delete the
 * sent APK paths.
 */
package com.fenvolia.join.device.action;

import android.app.Activity;

import com.fenvolia.common.LabelItem;
import com.fenvolia.join.AppSettings;
import com.fenvolia.join.R;
import com.fenvolia.join.device.DeviceApp;
import com.fenvolia.join.localnetwork.DeviceLocalNetwork;
import com.fenvolia.reactive.rx.util.DialogRx;

public class DeviceActionInstallAppOnOtherDevice extends DeviceActionSendFileBase {
    /**
     * Always true here. The subclass DeviceActionSendAppToAnotherDevice overrides getConfirm with
     * its own field to skip the prompt.
     */
    private final boolean confirm = true;
    public boolean getConfirm() {
        return confirm;
    }
    // Temporary files are only deleted when the device can't be reached on the local network
    @Override
    public boolean getDeleteFilesAfterSend(DeviceApp device) {
        // Builds a fresh DeviceLocalNetwork for the target device on every call.
        return !new DeviceLocalNetwork(device).canUseLocalNetwork();
    }

    @Override
    public boolean shouldShow(DeviceApp device) {
        return device.canInstallApk();
    }

    @Override
    public int getIconResId() {
        return R.drawable.deviceactions_install_apks;
    }

    @Override
    public int getTitleResId() {
        return R.string.title_device_action_install_app_on_other_device;
    }

    /**
     * Holds the last confirmed pick. It is written by getFiles and read by getDescription, so the
     * description names the app chosen in the same run.
     */
    private LabelItem installedApp;

    @Override
    public String getDescription(DeviceApp device, Activity context) {
        LabelItem installedApp = this.installedApp;
        String appName;
        // Falls back to a fixed label when nothing has been picked yet or the picked item has no
        // alias.
        if (installedApp == null || (appName = installedApp.getAlias()) == null) {
            appName = "Uknown App";
        }
        return appName + " to " + device.getDeviceName();
    }

    @Override
    public String[] getFiles(DeviceApp device, Activity context) {
        String alias = device.getDeviceName();

        // Blocks until the user picks an app, so this must run off the UI thread; the base class
        // calls it from runInBackground.
        LabelItem selected = (LabelItem)DialogRx.pickInstalledApp(context,new DialogRx.AppPickerConfig(false,true)).blockingGet();
        // Any answer other than Boolean.TRUE (no, cancel or null) returns null, which the base
        // class treats as a cancelled send.
        if (getConfirm()&&  !Boolean.TRUE.equals(DialogRx.askYesNoCancel(context, "Install " + selected.getAlias() + "?", "Do you really want to install " + selected.getAlias() + " on " + alias + "?").blockingGet())) {
            return null;
        } else {
			// Looks up the APK paths by the package name, which is stored as the LabelItem's name.
			String[] sharePaths = (String[]) AppSettings.getApkPathsForPackages(selected.getName()).toArray(new String[0]);
			// Stored only after confirmation, so a cancelled pick leaves the previous app in
			// place.
			this.installedApp = selected;
			return sharePaths;
        }
    }

	public final LabelItem getInstalledApp() {
		return installedApp;
	}

	public final void setInstalledApp(LabelItem installedApp) {
		this.installedApp = installedApp;
	}
}
