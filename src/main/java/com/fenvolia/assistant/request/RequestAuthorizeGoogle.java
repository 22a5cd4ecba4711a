/*
 * Checks OAuth requests from the Google agent. Subclasses supply the server project id, which
 * completes the expected redirect URL. The assertion and intent fields support a JWT-bearer
 * assertion flow as well as the implicit flow.
 */
package com.fenvolia.assistant.request;

public abstract class RequestAuthorizeGoogle extends RequestAuthorizeBase {

    protected abstract String getServerProjectId();

    private String assertion;

    @Override
    public String getAgentName() {
        return "Google";
    }

    public String getAssertion() {
        return assertion;
    }

    public String getIntent() {
        return intent;
    }

    private String intent;

    public boolean isAssertionFlow() {
        String intent = getIntent();
        // Needs the jwt-bearer grant type URN, an intent of "get" or "create", and a non-null
        // assertion.
        return isParameterValid(getGrant_type(), "urn:ietf:params:oauth:grant-type:jwt-bearer") && (isParameterValid(intent, "get") || isParameterValid(intent, "create")) && getAssertion() != null;
    }

    @Override
    public boolean isValidImplicitFlow() {
        return isValidRequestBase()
                && isParameterValid(getRedirect_uri(), "https://oauth-redirect.googleusercontent.com/r/" + getServerProjectId())
                && isParameterValid(getResponse_type(), "token")
                && isParameterValid(getState(), getState());
    }

    @Override
    public boolean isValidRequestBase() {
        return isParameterValid(getClient_id(), getClientId());
    }

    public void setAssertion(String assertion) {
        this.assertion = assertion;
    }

    public void setIntent(String intent) {
        this.intent = intent;
    }
}
