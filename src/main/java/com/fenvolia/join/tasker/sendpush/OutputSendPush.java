/*
 * Carries the results of one send-push run and writes them into Tasker local variables. Each value
 * is written only when present, so variables for replies that were not requested or not received
 * stay unset.
 */
package com.fenvolia.join.tasker.sendpush;

import com.fenvolia.common.Util;
import com.fenvolia.common.tasker.IntentTaskerPlugin;
import com.fenvolia.common.tasker.TaskerVariable;
import com.fenvolia.common.tasker.dynamic.ITaskerDynamicOutput;
import com.fenvolia.gcm.messaging.GCMLocation;
import com.fenvolia.gcm.messaging.GCMSmsSentResult;
import com.fenvolia.join.tasker.receivedpush.PushTasker;
import com.fenvolia.join.util.Join;

import java.util.HashMap;

public class OutputSendPush implements ITaskerDynamicOutput<InputSendPush> {
    private String message;
    private GCMLocation location;
    private GCMSmsSentResult smsSentResult;
    private String screenshotPath;
    private String screencapturePath;
    private PushTasker responsePush;

    /**
     * Any argument may be null; the clipboard-only case with no targets passes only a
     * responsePush.
     */
    public OutputSendPush(String message, GCMLocation location, GCMSmsSentResult smsSentResult, PushTasker responsePush, String screenshotPath, String screencapturePath) {
        this.message = message;
        this.location = location;
        this.smsSentResult = smsSentResult;
        this.responsePush = responsePush;
        this.screenshotPath = screenshotPath;
        this.screencapturePath = screencapturePath;
    }

    /**
     * Exposed to Tasker as the "message" variable, holding the backend's message from the last
     * push sent.
     */
    @TaskerVariable(Name = "message",Label = "Result Message",HtmlLabel = "If there's no error, a possible status message")
    public String getMessage() {
        return message;
    }

    @Override
    public void fillLocalVarsAndValues(InputSendPush input, HashMap<String, String> vars) {
        if (location != null)
        {
            // Coordinates are converted to text because the variable map holds only strings.
            vars.put("joinlatitude", Util.numberToString(location.getLatitude()));
            vars.put("joinlongitude", Util.numberToString(location.getLongitude()));
        }

        if (smsSentResult != null)
        {
            vars.put("joinsmsresultsucess", Util.booleanToString(smsSentResult.getSuccess()));
            vars.put("joinsmsresultmessage", smsSentResult.getErrorMessage());
        }

        if (responsePush != null)
        {
            // Every variable derived from the reply push is added with the "join" prefix; putAll
            // replaces any key it shares with the ones put above.
            vars.putAll(IntentTaskerPlugin.getLocalVarAndValues(Join.getInstance(), "join", responsePush));
        }

        if (screenshotPath != null)
            vars.put("joinscreenshotpath", screenshotPath);

        if (screencapturePath != null)
            vars.put("joinscreencapturepath", screencapturePath);

    }
}
