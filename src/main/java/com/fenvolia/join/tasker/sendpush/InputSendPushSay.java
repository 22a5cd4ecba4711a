/*
 * Holds the speech sub-screen inputs of a send-push action, text and language, both as Strings.
 * InputSendPush creates it lazily in getSaySettings with itself as parent.
 */
package com.fenvolia.join.tasker.sendpush;

import com.fenvolia.common.tasker.dynamic.IntentTaskerActionPluginDynamic;
import com.fenvolia.common.tasker.dynamic.TaskerDynamicInput;
import com.fenvolia.common.tasker.dynamic.TaskerInput;

/**
 * Neither value has a fallback, so both getters return null until set.
 */
public class InputSendPushSay extends TaskerDynamicInput {
    private String sayLanguage;
    private String sayText;

    public InputSendPushSay(IntentTaskerActionPluginDynamic intentConfigActivityHelper, InputSendPush parentInput) {
        super(intentConfigActivityHelper, parentInput);
    }

    /**
     * Order 20 places the language after the text input at Order 10, although the language field
     * is declared first.
     */
    @TaskerInput(Name = 2131756224, Description = 2131756225, Order = 20)
    public String getSayLanguage() {
        return this.sayLanguage;
    }

    @TaskerInput(Name = 2131756226, Description = 2131756227, Order = 10)
    public String getSayText() {
        return this.sayText;
    }

    public void setSayLanguage(String sayLanguage) {
        this.sayLanguage = sayLanguage;
    }

    public void setSayText(String sayText) {
        this.sayText = sayText;
    }
}
