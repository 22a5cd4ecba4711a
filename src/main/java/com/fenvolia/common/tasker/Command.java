package com.fenvolia.common.tasker;

import android.content.Context;

import com.fenvolia.autoapps.CommandPayload;
import com.fenvolia.autoapps.SendCommandAction;

/**
 * A command received from AutoApps or another app, the update of the command event.
 */
public class Command extends AutoCommand {
    public Command(String message) {
        super(message);
    }

    @TaskerVariable(Name = "command", Label = "Command", HtmlLabel = "The command that was received")
    @Override
    public String getMessage() {
        return super.getMessage();
    }

    /**
     * Hands the command to the AutoApps app, which passes it on to its command events.
     */
    public static void sendCommandToAutoApps(Context context, String command) {
        new SendCommandAction(context).send(new CommandPayload(command));
    }
}
