package com.fenvolia.assistant.query;

import com.fenvolia.assistant.ResultParameters;

/**
 * What the natural language service made of a query: the matched action with its parameters, the
 * intent metadata, the confidence score and the fulfillment to answer with.
 */
public class Result {
    private String source;
    private String action;
    private boolean actionIncomplete;
    private float score;
    private ResultParameters parameters;
    private Metadata metadata;
    private Fulfillment fulfillment;

    public String getAction() {
        return action;
    }

    public Fulfillment getFulfillment() {
        return fulfillment;
    }

    /**
     * Never returns null; an empty Metadata is created and kept when unset.
     */
    public Metadata getMetadata() {
        if (metadata == null) metadata = new Metadata();
        return metadata;
    }

    /**
     * Never returns null; empty parameters are created and kept when unset.
     */
    public ResultParameters getParameters() {
        if (parameters == null) parameters = new ResultParameters();
        return parameters;
    }

    public float getScore() {
        return score;
    }

    public String getSource() {
        return source;
    }

    public boolean isActionIncomplete() {
        return actionIncomplete;
    }
}
