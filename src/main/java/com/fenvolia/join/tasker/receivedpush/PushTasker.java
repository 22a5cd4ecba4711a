/*
 * Exposes a received Push to Tasker as variables. Text, clipboard, files, title and URL are read
 * from the wrapped Push on each call. The two capture flags are kept here and are set only by the
 * capture constructor, which pairs them with an empty Push and a null command text; the Push
 * constructor leaves both false. LastReceivedPush checks these values to decide whether a push is
 * worth storing.
 */
package com.fenvolia.join.tasker.receivedpush;

import com.fenvolia.common.Util;
import com.fenvolia.common.tasker.AutoCommand;
import com.fenvolia.common.tasker.TaskerVariable;
import com.fenvolia.join.drive.Push;
import com.fenvolia.join.util.DeviceUtil;

public class PushTasker extends AutoCommand {
    private boolean startedCapture;
    private boolean stoppedCapture;
    private Push push;

    public PushTasker(Push push) {
        // The push text becomes the base AutoCommand text, so push must be non-null here.
        super(push.getText());
        this.push = push;
    }

    @TaskerVariable(
            Label = "Clipboard",
            Name = "clipboard",
            HtmlLabel = "Clipboard received in the push"
    )
    public String getClipboard() {
        return push.getClipboard();
    }

    @TaskerVariable(
            Label = "Files",
            Name = "files",
            HtmlLabel = "Files received in the push",
            Multiple = true
    )
    public String[] getFiles() {
        return push.getFiles();
    }

    @TaskerVariable(
            Label = "Are Files Local Network",
            Name = "arefileslocal",
            HtmlLabel = "'true' if files were downloaded via local network, false otherwise"
    )
    public String getFilesLocal() {
        // The local-files flag is turned into text by Util.booleanToString for the variable.
        return Util.booleanToString(push.areLocalFiles());
    }

    /**
     * Not annotated, so the raw sender id does not become a Tasker variable; the sender name
     * getter resolves it instead.
     */
    public String getSenderId() {
        return push.getSenderId();
    }

    @TaskerVariable(
            Label = "Sender Name",
            Name = "sendername",
            HtmlLabel = "Name of the device that sent the push"
    )
    public String getSenderName() {
        // The name is looked up by id on every read, so it follows the current device list.
        return DeviceUtil.getDeviceNameById(push.getSenderId());
    }

    @TaskerVariable(
            Label = "Started Capture",
            Name = "startedcapture",
            HtmlLabel = "<b>true</b> if capture started <b>false</b> if not"
    )
    public String getStartedCaptureString() {
        return Boolean.toString(startedCapture);
    }

    @TaskerVariable(
            Label = "Stopped Capture",
            Name = "stoppedcapture",
            HtmlLabel = "<b>true</b> if capture stopped <b>false</b> if not"
    )
    public String getStoppedCaptureString() {
        return Boolean.toString(stoppedCapture);
    }

    @TaskerVariable(
            Label = "Text",
            Name = "text",
            HtmlLabel = "Text received in the push"
    )
    public String getText() {
        return push.getText();
    }

    @TaskerVariable(
            Label = "Title",
            Name = "title",
            HtmlLabel = "Title received in the push"
    )
    public String getTitle() {
        return push.getTitle();
    }

    @TaskerVariable(
            Label = "URL",
            Name = "url",
            HtmlLabel = "URL received in the push"
    )
    public String getUrl() {
        return push.getUrl();
    }

    public boolean isStartedCapture() {
        return startedCapture;
    }

    public boolean isStoppedCapture() {
        return stoppedCapture;
    }

    public PushTasker(boolean startedCapture, boolean stoppedCapture) {
        super(null);
        this.startedCapture = startedCapture;
        this.stoppedCapture = stoppedCapture;
        // An empty Push gives the content getters an object to call, so they do not hit a null
        // push.
        this.push = new Push();
    }
}
