/*
 * Displays a wallpaper push just like an image push, except the file shown comes from the push's
 * wallpaper field.
 */
package com.fenvolia.join.device.push;

import android.app.Activity;

import com.fenvolia.join.drive.Push;

public class ControlPushWallpaper extends ControlPushImage {
    public ControlPushWallpaper(Activity context, PushAdapter.ViewHolder viewHolder) {
        super(context, viewHolder);
    }

    @Override
    protected String getFileFromPush(Push push) {
        return push.getWallpaper();
    }
}
