/*
 * Card for a pushed text: the body and copy/share use the push's text. An extra button hands the
 * currently selected push to LastReceivedPush, wrapped in a PushTasker.
 */
package com.fenvolia.join.device.push;

import android.app.Activity;
import android.view.View;

import com.fenvolia.common.Util;
import com.fenvolia.join.R;
import com.fenvolia.join.drive.Push;
import com.fenvolia.join.tasker.receivedpush.LastReceivedPush;
import com.fenvolia.join.tasker.receivedpush.PushTasker;
import com.fenvolia.join.util.Join;

public class ControlPushText extends ControlPushTextBase {
    public ControlPushText(Activity activity, PushAdapter.ViewHolder viewHolder) {
        super(activity, viewHolder);
    }

    @Override
    protected void addButtons(ButtonConfigs configs, PushAdapter.ViewHolder viewHolder) {
        super.addButtons(configs, viewHolder);
        configs.add(new ButtonConfig(Join.getInstance().getString(R.string.text_run_tasker), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The push is read from the view holder at click time, not captured at
                // construction, so the button acts on whatever is selected then; null means
                // nothing happens.
                Push push = viewHolder.getSelectedPush();
                if (push == null)
                    return;
                Util.showToast(getContext(), Join.getInstance().getString(R.string.text_executing));
                LastReceivedPush.setLastReceivedCommand(getContext(), new PushTasker(push));

            }
        }));
    }

    @Override
    protected String getCustomTitle(Push push) {
        return Join.getInstance().getString(R.string.title_pushtext_title);
    }

    @Override
    protected String getText(Push push) {
        // Null-safe, unlike the base getText.
        if (push == null)
            return null;
        return push.getText();
    }

    @Override
    protected String getTextToShare(Push push) {
        return getText(push);
    }
}
