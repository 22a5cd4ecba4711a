/*
 * Text-command action for devices that accept IFTTT commands, filling in the base class's dialog
 * and title strings.
 */
package com.fenvolia.join.device.action;

import com.fenvolia.join.R;
import com.fenvolia.join.device.DeviceApp;

public final class DeviceActionSendIFTTTCommand extends DeviceActionSendCommand {
    public DeviceActionSendIFTTTCommand() {
    }

    @Override
    public boolean shouldShow(DeviceApp device) {
        return device.canReceiveIFTTTCommand();
    }
    @Override
    public int getTitleResId() {
        return R.string.menu_title_text_to_ifttt;
    }
    @Override
    public int getDialogTextResId() {
        return R.string.text_to_ifttt_description;
    }
    @Override
    public int getDialogTitleResId() {
        return R.string.title_dialog_text_to_ifttt;
    }
}
