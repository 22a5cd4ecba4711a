package com.fenvolia.assistant.request;

/**
 * Parameters of an OAuth2 authorization request made by an assistant platform during account
 * linking. Each subclass knows the platform's client id and secret and which requests it accepts.
 */
public abstract class RequestAuthorizeBase {
    private String client_id;
    private String redirect_uri;
    private String response_type;
    private String state;
    private String grant_type;

    public abstract String getAgentName();

    protected abstract String getClientId();

    protected abstract String getClientSecret();

    public abstract boolean isValidImplicitFlow();

    public abstract boolean isValidRequestBase();

    /**
     * True when the value is present and equals the expected one exactly.
     */
    protected boolean isParameterValid(String value, String expected) {
        return value != null && value.equals(expected);
    }

    public String getClient_id() {
        return client_id;
    }

    public String getGrant_type() {
        return grant_type;
    }

    public String getRedirect_uri() {
        return redirect_uri;
    }

    public String getResponse_type() {
        return response_type;
    }

    public String getState() {
        return state;
    }
}
