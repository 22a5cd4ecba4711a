/*
 * Card for a location request. It uses a fixed title and the location layout. The body formats the
 * sender's device name, found by the push's sender id, into a requested-location description.
 */
package com.fenvolia.join.device.push;

import android.app.Activity;

import com.fenvolia.join.R;
import com.fenvolia.join.drive.Push;
import com.fenvolia.join.util.DeviceUtil;
import com.fenvolia.join.util.Join;

import java.text.MessageFormat;

public class ControlPushLocation extends ControlPushTextBase {
    public ControlPushLocation(Activity activity, PushAdapter.ViewHolder viewHolder) {
        super(activity, viewHolder);
    }

    @Override
    protected String getCustomTitle(Push push) {
        return Join.getInstance().getString(R.string.tile_push_location);
    }

    @Override
    protected String getText(Push push) {
        return MessageFormat.format(Join.getInstance().getString(R.string.title_pushlocation_requested_desc), DeviceUtil.getDeviceNameById(push.getSenderId()));
    }

    @Override
    protected int getControlResId() {
        // Shared with ControlPushFind.
        return R.layout.listitem_push_location;
    }
}
