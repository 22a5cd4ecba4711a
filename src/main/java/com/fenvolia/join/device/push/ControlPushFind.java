/*
 * Card for a find-device request. It reuses the location layout and a fixed title. The body
 * formats the sender's device name, looked up from the push's sender id, into a request
 * description string.
 */
package com.fenvolia.join.device.push;

import android.app.Activity;

import com.fenvolia.join.R;
import com.fenvolia.join.drive.Push;
import com.fenvolia.join.util.DeviceUtil;
import com.fenvolia.join.util.Join;

import java.text.MessageFormat;

public class ControlPushFind extends ControlPushTextBase {

    public ControlPushFind(Activity activity, PushAdapter.ViewHolder viewHolder) {
        super(activity, viewHolder);
    }

    @Override
    protected String getCustomTitle(Push push) {
        return Join.getInstance().getString(R.string.title_push_find);
    }

    @Override
    protected String getText(Push push) {
        return MessageFormat.format(Join.getInstance().getString(R.string.title_pushfind_requested_desc), DeviceUtil.getDeviceNameById(push.getSenderId()));
    }

    @Override
    protected int getControlResId() {
        // Same layout as ControlPushLocation.
        return R.layout.listitem_push_location;
    }
}
