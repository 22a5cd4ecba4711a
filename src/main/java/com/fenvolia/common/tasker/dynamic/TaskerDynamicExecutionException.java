package com.fenvolia.common.tasker.dynamic;

import com.fenvolia.common.tasker.ActionFireResult;

/**
 * Ends a dynamic action as failed, with the message as the error the automation app gets.
 */
public class TaskerDynamicExecutionException extends RuntimeException {
    public TaskerDynamicExecutionException(String message) {
        super(message);
    }

    public TaskerDynamicExecutionException(Throwable cause) {
        super(cause.getMessage(), cause);
    }

    public ActionFireResult getActionFireResult() {
        return new ActionFireResult(getMessage());
    }
}
