/*
 * Lets the user pick one or more files and sends them to a device that can receive files, with the
 * description fixed as "Files".
 */
package com.fenvolia.join.device.action;

import android.app.Activity;

import com.fenvolia.common.activity.BrowseForFiles;
import com.fenvolia.common.AndroidUtils;
import com.fenvolia.join.R;
import com.fenvolia.join.device.DeviceApp;

public final class DeviceActionSendFile extends DeviceActionSendFileBase {
    @Override
    public boolean shouldShow(DeviceApp device) {
        return device.canReceiveFiles();
    }

    @Override
    public int getIconResId() {
        return R.drawable.file_generic;
    }

    @Override
    public int getTitleResId() {
        return R.string.action_names_send_file;
    }
    @Override
    public String[] getFiles(DeviceApp device, Activity context) {
        // Waits up to 60000 ms (one minute) for a pick that accepts any MIME type. A null result
        // means nothing was picked, and the base class cancels the send.
        String filePath = BrowseForFiles.chooser.pickPathWithTimeout(context, true, "*/*", 60000L);
        if (filePath == null)
            return null;
        // The picker returns several paths as one comma-separated string, so "a.txt,b.jpg" becomes
        // the two-element array ["a.txt", "b.jpg"].
        return AndroidUtils.csvToList(filePath, ",", false).toArray(new String[0]);
    }

    @Override
    public String getDescription(DeviceApp device, Activity context) {
        return "Files";
    }
}
