/*
 * Holds the app name and app package inputs of the send-push app sub-screen, built on demand by
 * InputSendPush.getAppSettings with that object as parent.
 */
package com.fenvolia.join.tasker.sendpush;

import com.fenvolia.common.tasker.dynamic.IntentTaskerActionPluginDynamic;
import com.fenvolia.common.tasker.dynamic.TaskerDynamicInput;
import com.fenvolia.common.tasker.dynamic.TaskerInput;

public class InputSendPushApp extends TaskerDynamicInput {
    private String appName;
    private String appPackage;

    public InputSendPushApp(IntentTaskerActionPluginDynamic intentConfigActivityHelper, InputSendPush parentInput) {
        super(intentConfigActivityHelper, parentInput);
    }

    /**
     * Order 10 puts the name before the package at Order 20; neither getter supplies a value when
     * unset, so both may return null.
     */
    @TaskerInput(Name = 2131756178, Description = 2131756179, Order = 10)
    public String getAppName() {
        return this.appName;
    }

    @TaskerInput(Name = 2131756180, Description = 2131756181, Order = 20)
    public String getAppPackage() {
        return this.appPackage;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setAppPackage(String appPackage) {
        this.appPackage = appPackage;
    }
}
