/*
 * Event carrying the backend response of a send attempt. JobSendSms sets requestId through the
 * chainable setter when onRun completes; its cancel path leaves it null.
 */
package com.fenvolia.join.jobs.sms.send;

import com.fenvolia.join.backend.messaging.model.ResponseBase;

public class SMSSendFinished{
    private String requestId;
    private ResponseBase responseBase;

    public SMSSendFinished(ResponseBase responseBase) {
        this.responseBase = responseBase;
    }

    public String getRequestId() {
        return requestId;
    }

    public ResponseBase getResponseBase() {
        return responseBase;
    }

    public SMSSendFinished setRequestId(String requestId) {
        this.requestId = requestId;
        return this;
    }
}
