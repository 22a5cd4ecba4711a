/*
 * Card for a pushed file. populateControl first derives a file reference from the push's first
 * file entry. The body text, the share attachment and the share-text fallback all read that stored
 * value. An extra Open button turns it into a view intent through FileOpener.
 */
package com.fenvolia.join.device.push;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.view.View;

import com.fenvolia.common.Util;
import com.fenvolia.join.R;
import com.fenvolia.join.drive.Push;
import com.fenvolia.join.util.FileOpener;
import com.fenvolia.join.util.Join;

import java.text.MessageFormat;

public class ControlPushFile extends ControlPushTextBase {
    /**
     * Set by populateControl and null until a push is shown; the Open button reports null as no
     * file received.
     */
    protected String file;

    public ControlPushFile(Activity activity, PushAdapter.ViewHolder viewHolder) {
        super(activity, viewHolder);
    }

    @Override
    protected void addButtons(ButtonConfigs configs, PushAdapter.ViewHolder viewHolder) {
        super.addButtons(configs, viewHolder);

        configs.add(new ButtonConfig(Join.getInstance().getString(R.string.title_pushfile_pushfile_open), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (file == null) {
                    Util.showMessage(getContext(), Join.getInstance().getString(R.string.text_push_noFilesReceived));
                    return;
                }
                // A missing handler app surfaces as ActivityNotFoundException and is shown as a
                // message instead of ending the click with an exception.
                try {
                    FileOpener fileToOpener = new FileOpener(file);
                    Intent intent = fileToOpener.createViewIntent();
                    // FileOpener can yield no intent; that case gets the same no-files message.
                    if (intent == null) {
                        Util.showMessage(getContext(), Join.getInstance().getString(R.string.text_push_noFilesReceived));
                        return;
                    }
                    Join.getInstance().startActivity(intent);
                } catch (ActivityNotFoundException ex) {
                    Util.showMessage(getContext(), Join.getInstance().getString(R.string.toast_pushfile_noFileApps));
                    return;
                }
            }
        }));
    }

    @Override
    protected String getCustomTitle(Push push) {
        return Join.getInstance().getString(R.string.title_pushfile_pushfile_title);
    }

    protected String getFileFromPush(Push push) {
        String file = push.getFiles()[0];
        return file != null && file.startsWith("/") ? "file://" + file : file;
    }

    @Override
    protected String getFileToShare() {
        return file;
    }


    @Override
    protected String getSubtitle(Push push) {
        String subtitle = push.getText();
        return subtitle == null ? null : MessageFormat.format(Join.getInstance().getString(R.string.title_pushfile_text_form), subtitle);
    }

    @Override
    protected String getText(Push push) {
        return file;
    }

    @Override
    protected String getTextToShare(Push push) {
        String existingText = push.getText();
        return existingText == null && file != null && file.contains("/") ? file.substring(file.lastIndexOf("/") + 1, file.length()) : existingText;
    }

    @Override
    public void populateControl(Push push) {
        // Assigned before super so that getText, getSubtitle and the share hooks called from there
        // see this push's file.
        file = getFileFromPush(push);
        super.populateControl(push);
    }

}
