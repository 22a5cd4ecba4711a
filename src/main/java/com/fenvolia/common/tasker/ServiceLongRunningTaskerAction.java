package com.fenvolia.common.tasker;

import android.app.Service;
import android.content.Context;

import java.util.HashMap;

/**
 * Base of the services that run long actions after the fire service handed them over; they report
 * the end to the waiting automation app.
 */
public abstract class ServiceLongRunningTaskerAction extends Service {

    /**
     * Sends the automation app the action's result code and variables (with %err and %errmsg
     * when it failed) through the completion intent it fired the action with.
     */
    public static void signalFinish(Context context, IntentTaskerActionPlugin taskerIntent, ActionFireResult result) {
        boolean success = result != null && Boolean.TRUE.equals(result.success);
        HashMap<String, String> vars = new HashMap<>();
        try {
            taskerIntent.fillLocalVarsAndValues(vars);
        } catch (Exception e) {
            com.fenvolia.common.Util.logException(context, e);
        }
        if (!success) {
            String errorCode = result == null ? null : result.errorCode;
            String errorMessage = result == null ? null : result.errorMessage;
            vars.put("err", errorCode == null ? "error" : errorCode);
            if (errorMessage != null) vars.put("errmsg", errorMessage);
        }
        int resultCode = success ? TaskerPlugin.Setting.RESULT_CODE_OK : TaskerPlugin.Setting.RESULT_CODE_FAILED;
        TaskerPlugin.Setting.signalFinish(context, taskerIntent.originalIntent, resultCode, IntentTaskerPlugin.getVariableBundle(vars));
    }
}
