/*
 * Card for a pushed SMS in its own layout. The subtitle shows the SMS number and is hidden when
 * that is null. The body shows the SMS text, and copy and share use that same text; no buttons
 * beyond the base ones are added.
 */
package com.fenvolia.join.device.push;

import android.app.Activity;

import com.fenvolia.join.R;
import com.fenvolia.join.drive.Push;
import com.fenvolia.join.util.Join;

public class ControlPushSms extends ControlPushTextBase {

    public ControlPushSms(Activity activity, PushAdapter.ViewHolder viewHolder) {
        super(activity, viewHolder);
    }

    @Override
    protected void addButtons(ButtonConfigs configs, PushAdapter.ViewHolder viewHolder) {
        super.addButtons(configs, viewHolder);
    }

    @Override
    protected String getCustomTitle(Push push) {
        return Join.getInstance().getString(R.string.title_push_clipboard_sms);
    }

    @Override
    protected String getSubtitle(Push push) {
        return push.getSmsnumber();
    }

    @Override
    protected String getText(Push push) {
        return push.getSmstext();
    }

    /**
     * Shares exactly what the body shows.
     */
    @Override
    protected String getTextToShare(Push push) {
        return getText(push);
    }

    @Override
    protected int getControlResId() {
        return R.layout.listitem_push_sms;
    }
}
