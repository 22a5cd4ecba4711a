package com.fenvolia.assistant.amazon.control;

/**
 * The device a directive is for, and the scope that authorizes it.
 */
public class Endpoint {
    private Scope scope;
    private String endpointId;

    public String getEndpointId() {
        return endpointId;
    }

    public Scope getScope() {
        return scope;
    }
}
