/*
 * Holds the desktop sub-screen inputs of a send-push action: a command-line flag plus command name
 * and response strings. InputSendPush creates it lazily in getDesktopSettingsSettings and keeps
 * the single instance.
 */
package com.fenvolia.join.tasker.sendpush;

import com.fenvolia.common.tasker.dynamic.IntentTaskerActionPluginDynamic;
import com.fenvolia.common.tasker.dynamic.TaskerDynamicInput;
import com.fenvolia.common.tasker.dynamic.TaskerInput;

public class InputSendPushDesktop extends TaskerDynamicInput {
    private Boolean commandLine;
    private String commandName;
    private String commandResponse;

    public InputSendPushDesktop(IntentTaskerActionPluginDynamic intentConfigActivityHelper, InputSendPush parentInput) {
        super(intentConfigActivityHelper, parentInput);
    }

    /**
     * The flag comes first at Order 10, then command name at 20 and response at 30.
     */
    @TaskerInput(Name = 2131756186, Description = 2131756187, Order = 10, DefaultValue = 2131755443)
    public Boolean getCommandLine() {
        // The fallback to false happens in code regardless of the annotation's DefaultValue id,
        // and the result is stored so later reads skip this branch.
        if (this.commandLine == null) {
            this.commandLine = Boolean.valueOf(false);
        }
        return this.commandLine;
    }

    @TaskerInput(Name = 2131756188, Description = 2131756189, Order = 20)
    public String getCommandName() {
        return this.commandName;
    }

    @TaskerInput(Name = 2131756190, Description = 2131756191, Order = 30)
    public String getCommandResponse() {
        return this.commandResponse;
    }

    public void setCommandLine(Boolean commandLine) {
        this.commandLine = commandLine;
    }

    public void setCommandName(String commandName) {
        this.commandName = commandName;
    }

    public void setCommandResponse(String commandResponse) {
        this.commandResponse = commandResponse;
    }
}
