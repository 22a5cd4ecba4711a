package com.fenvolia.assistant.webhook.fromassistant;

import com.fenvolia.assistant.query.Result;

/**
 * A fulfillment request from the assistant, in either form: result and originalRequest (v1) or
 * queryResult and originalDetectIntentRequest (v2). Any part may be null.
 */
public class RequestFromAssistant {
    private Result result;
    private OriginalRequest originalRequest;
    private QueryResult queryResult;
    private OriginalDetectIntentRequest originalDetectIntentRequest;

    public OriginalDetectIntentRequest getOriginalDetectIntentRequest() {
        return originalDetectIntentRequest;
    }

    public OriginalRequest getOriginalRequest() {
        return originalRequest;
    }

    public QueryResult getQueryResult() {
        return queryResult;
    }

    public Result getResult() {
        return result;
    }
}
