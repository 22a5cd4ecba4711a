/*
 * Immutable wrapper around ResultParameters, which getSaidCommandKt reads for "all"; the
 * no-argument constructor leaves the parameters null.
 */
package com.fenvolia.assistant.webhook.fromassistant;

import com.fenvolia.assistant.ResultParameters;

public final class QueryResult {
    private final ResultParameters parameters;

    public final ResultParameters getParameters() {
        return this.parameters;
    }

    public QueryResult(ResultParameters parameters) { this.parameters = parameters; }

    public QueryResult() {
        this((ResultParameters) null);
    }
}
