/*
 * PluginMessage type for the last command received, holding a Command update. A single static
 * LastReceivedCommandFactory stores new commands and reads them back from a condition plugin's
 * pass-through data. The overrides supply the config activity and the display name, log to the
 * Commands log tab and switch pass-through data on.
 */
package com.fenvolia.common.tasker;

import android.content.Context;

import com.fenvolia.common.LogLevels;
import com.fenvolia.common8.PluginMessage;
import com.fenvolia.log.ActivityLogTabs;

public class LastReceivedCommand extends PluginMessage {
    /**
     * Shared by all callers, so storing and reading always go through this one factory instance.
     */
    private static LastReceivedCommandFactory lastReceivedCommand = new LastReceivedCommandFactory();

    protected LastReceivedCommand(Context context, Command update, boolean setReturnValues) {
        super(context, update, setReturnValues);
    }

    protected LastReceivedCommand(Context context, Command update, boolean setReturnValues, boolean answered) {
        super(context, update, setReturnValues, answered);
    }

    @Override
    protected Class<?> getActivityConfigClass() {
        return ActivityConfigCommand.class;
    }

    @Override
    protected String getUpdateTypeName() {
        return "Last Command";
    }

    @Override
    protected boolean addPassthroughData() {
        return true;
    }

    @Override
    protected void insertLog(String userString) {
        ActivityLogTabs.logMessage(context, userString, false, LogLevels.logLevel, "Commands");
    }

    public static Command getLastReceivedCommand(IntentTaskerConditionPlugin fromIntent) {
        // Reads the command from the plugin's pass-through data and casts the result to Command.
        return (Command) lastReceivedCommand.getLastUpdateFromPassthroughData(fromIntent, Command.class);
    }

    public static void setLastReceivedCommand(Context context, Command update) {
        lastReceivedCommand.setLastUpdate(context, update);
    }
}
