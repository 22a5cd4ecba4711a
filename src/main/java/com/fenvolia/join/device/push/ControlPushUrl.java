/*
 * Shows a push that carries a URL. It keeps the text-control behaviour of its base class, adds one
 * button that opens the link, and uses the URL wherever the push has no text of its own.
 */
package com.fenvolia.join.device.push;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.view.View;

import com.fenvolia.common.Util;
import com.fenvolia.join.drive.Push;
import com.fenvolia.join.util.Join;

import java.text.MessageFormat;

public class ControlPushUrl extends ControlPushTextBase {
    public ControlPushUrl(Activity context, PushAdapter.ViewHolder viewHolder) {
        super(context, viewHolder);
    }

    @Override
    protected void addButtons(final ButtonConfigs push, final PushAdapter.ViewHolder viewHolder) {
        super.addButtons(push, viewHolder);
        // Added after the base class's buttons. The click reads the holder's currently selected
        // push, so it does nothing when there is none.
        push.add(new ButtonConfig(Join.getInstance().getString(2131755726), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Push selectedPush = viewHolder.getSelectedPush();
                if (selectedPush == null)
                    return;
                Util.showToast(getContext(), Join.getInstance().getString(2131755733));
                // ActivityNotFoundException means no installed app could open the link, so the
                // user sees an error message that includes the exception text.
                try {
                    Util.openUrl(getContext(), selectedPush.getUrl());
                } catch (ActivityNotFoundException e) {
                    Util.showError(getContext(), MessageFormat.format(Join.getInstance().getString(2131755314), e.toString()));
                }
            }
        }));
    }

    @Override
    protected String getCustomTitle(Push item) {
        return "URL";
    }

    @Override
    protected String getText(Push item) {
        if (item.getText() == null)
            return item.getUrl();
        return item.getText();
    }

    @Override
    protected String getTextToShare(Push item) {
        return item.getUrl();
    }
}
