/*
 * Holds the SMS sub-screen inputs of a send-push action, a number and a message text, both as
 * Strings. InputSendPush builds it on the first getSmsSettings call and reuses that instance.
 */
package com.fenvolia.join.tasker.sendpush;

import com.fenvolia.common.tasker.dynamic.IntentTaskerActionPluginDynamic;
import com.fenvolia.common.tasker.dynamic.TaskerDynamicInput;
import com.fenvolia.common.tasker.dynamic.TaskerInput;

public class InputSendPushSms extends TaskerDynamicInput {
    private String smsnumber;
    private String smstext;

    public InputSendPushSms(IntentTaskerActionPluginDynamic intentConfigActivityHelper, InputSendPush parentInput) {
        super(intentConfigActivityHelper, parentInput);
    }

    /**
     * Order 1 puts the number before the text at Order 2; no format check is made on either value.
     */
    @TaskerInput(Name = 2131756230, Description = 2131756231, Order = 1)
    public String getSmsnumber() {
        return this.smsnumber;
    }

    @TaskerInput(Name = 2131756232, Description = 2131756233, Order = 2)
    public String getSmstext() {
        return this.smstext;
    }

    public void setSmsnumber(String smsnumber) {
        this.smsnumber = smsnumber;
    }

    public void setSmstext(String smstext) {
        this.smstext = smstext;
    }
}
