/*
 * Card for a pushed clipboard. The title is a fixed string, and the subtitle shows the push's text
 * when non-empty. The body shows a shortened clipboard, while copy and share use the full
 * clipboard.
 */
package com.fenvolia.join.device.push;

import android.app.Activity;

import com.fenvolia.common.Util;
import com.fenvolia.join.R;
import com.fenvolia.join.drive.Push;
import com.fenvolia.join.util.Join;

public class ControlPushClipboard extends ControlPushTextBase {
    public ControlPushClipboard(Activity activity, PushAdapter.ViewHolder viewHolder) {
        super(activity, viewHolder);
    }

    @Override
    protected String getCustomTitle(Push push) {
        return Join.getInstance().getString(R.string.title_pushclipboard_title);
    }

    @Override
    protected String getSubtitle(Push push) {
        String text = push.getText();
        return Util.isEmpty(text) ? null : text;
    }

    @Override
    protected String getText(Push push) {
        if (push == null)
            return null;
        String clipboard = push.getClipboard();
        if (clipboard == null)
            return null;
        // Caps the preview at 100 characters: a 250-character clipboard shows its first 100 plus
        // "..." (103 in all), and one of exactly 100 is shown unchanged.
        return clipboard.length() > 100 ? clipboard.substring(0, 100) + "..." : clipboard;
    }

    @Override
    protected String getTextToShare(Push push) {
        if (push == null)
            return null;
        return push.getClipboard();
    }
}
