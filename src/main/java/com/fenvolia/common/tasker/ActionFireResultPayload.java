package com.fenvolia.common.tasker;

/**
 * An ActionFireResult that also carries a value, such as a parsed server response or the device
 * an action was checked against.
 */
public class ActionFireResultPayload<T> extends ActionFireResult {
    private T payload;

    public ActionFireResultPayload(Boolean success) {
        super(success);
    }

    /**
     * A success with the given value.
     */
    public ActionFireResultPayload(T payload) {
        this(Boolean.TRUE, payload);
    }

    public ActionFireResultPayload(Boolean success, T payload) {
        super(success);
        this.payload = payload;
    }

    public ActionFireResultPayload(Boolean success, String errorCode, String errorMessage) {
        super(success, errorCode, errorMessage);
    }

    public ActionFireResultPayload(Boolean success, String errorCode, String errorMessage, T payload) {
        super(success, errorCode, errorMessage);
        this.payload = payload;
    }

    public ActionFireResultPayload(Throwable throwable) {
        super(throwable);
    }

    public T getPayload() {
        return payload;
    }

    public void setPayload(T payload) {
        this.payload = payload;
    }
}
