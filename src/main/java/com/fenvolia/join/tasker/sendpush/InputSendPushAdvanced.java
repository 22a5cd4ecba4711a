/*
 * Holds the extra inputs of the send-push advanced sub-screen: device id and name, request and
 * response ids, and a custom-message flag. InputSendPush creates it on first call to
 * getAdvancedSettings, passing itself as parent.
 */
package com.fenvolia.join.tasker.sendpush;

import com.fenvolia.common.tasker.dynamic.IntentTaskerActionPluginDynamic;
import com.fenvolia.common.tasker.dynamic.TaskerDynamicInput;
import com.fenvolia.common.tasker.dynamic.TaskerInput;

public class InputSendPushAdvanced extends TaskerDynamicInput {
    private String deviceId;
    private String deviceName;
    private String requestId;
    private String responseId;
    private Boolean sendCustomMessage;

    public InputSendPushAdvanced(IntentTaskerActionPluginDynamic helper, InputSendPush parentInput) {
        super(helper, parentInput);
    }

    /**
     * Order 2 places this after the device name input (Order 1), even though the field is declared
     * first.
     */
    @TaskerInput(Name = 2131756195, Description = 2131756196, Order = 2)
    public String getDeviceId() {
        return this.deviceId;
    }

    @TaskerInput(Name = 2131756197, Description = 2131756198, Order = 1)
    public String getDeviceName() {
        return this.deviceName;
    }

    /**
     * Request id (Order 4) and response id (Order 5) are the last two inputs on this screen, after
     * the custom-message flag at Order 3.
     */
    @TaskerInput(Name = 2131756219, Description = 2131756220, Order = 4)
    public String getRequestId() {
        return this.requestId;
    }

    @TaskerInput(Name = 2131756221, Description = 2131756222, Order = 5)
    public String getResponseId() {
        return this.responseId;
    }

    @TaskerInput(Name = 2131756192, Description = 2131756193, Order = 3)
    public Boolean getSendCustomMessage() {
        // A null flag, unset or set to null, is replaced by false and stored before returning.
        if (this.sendCustomMessage == null) {
            this.sendCustomMessage = Boolean.valueOf(false);
        }
        return this.sendCustomMessage;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public void setResponseId(String responseId) {
        this.responseId = responseId;
    }

    public void setSendCustomMessage(Boolean sendCustomMessage) {
        this.sendCustomMessage = sendCustomMessage;
    }
}
