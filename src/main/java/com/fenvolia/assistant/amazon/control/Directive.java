package com.fenvolia.assistant.amazon.control;

/**
 * A smart home directive: header (namespace and name), the endpoint it targets and its payload,
 * kept as parsed until ControlRequest maps it to a payload class.
 */
public class Directive {
    private HeaderSmartHome header;
    private Endpoint endpoint;
    private Object payload;

    public Endpoint getEndpoint() {
        return endpoint;
    }

    public HeaderSmartHome getHeader() {
        return header;
    }

    public Object getPayload() {
        return payload;
    }
}
