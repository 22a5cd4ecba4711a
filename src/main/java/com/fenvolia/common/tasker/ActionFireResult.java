package com.fenvolia.common.tasker;

import android.content.Intent;

/**
 * The outcome of an action: whether it succeeded and, if not, an error code and message. The
 * fields are public because callers read and copy them directly; they also travel as JSON
 * (Gson) between a job and the code waiting for it.
 */
public class ActionFireResult {
    public Boolean success;
    public String errorCode;
    public String errorMessage;
    public boolean cancelled;
    /**
     * An intent that leads the user to fix the problem (for example a settings screen), or null.
     */
    public Intent resolveIntent;

    /**
     * A success.
     */
    public ActionFireResult() {
        this(Boolean.TRUE);
    }

    public ActionFireResult(Boolean success) {
        this.success = success;
    }

    /**
     * A failure with the given message, used as the error code too.
     */
    public ActionFireResult(String errorMessage) {
        this(Boolean.FALSE, errorMessage, errorMessage);
    }

    /**
     * A failure that carries the throwable's message.
     */
    public ActionFireResult(Throwable throwable) {
        this(throwable.getMessage());
    }

    public ActionFireResult(Boolean success, String errorCode, String errorMessage) {
        this(success, errorCode, errorMessage, false);
    }

    public ActionFireResult(Boolean success, String errorCode, String errorMessage, boolean cancelled) {
        this.success = success;
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
        this.cancelled = cancelled;
    }
}
