/*
 * Checks OAuth authorize requests from the Amazon Echo agent. It supplies a fixed client id and
 * secret to the base class. A request passes the base check when its client_id matches that id,
 * and the implicit flow also needs response_type "token" and one of four fixed redirect URLs.
 */
package com.fenvolia.assistant.request;

public class RequestAuthorizeAmazon extends RequestAuthorizeBase {
    /**
     * Returned by getClientSecret.
     */
    private static final String CLIENT_SECRET_AUTHORIZATION_CODE_FLOW = "CLIENT_SECRET_PLACEHOLDER";

    @Override
    public String getAgentName() {
        return "Amazon Echo";
    }

    @Override
    protected String getClientId() {
        return "CLIENT_ID_PLACEHOLDER";
    }

    @Override
    protected String getClientSecret() {
        return CLIENT_SECRET_AUTHORIZATION_CODE_FLOW;
    }

    @Override
    public boolean isValidImplicitFlow() {
        // Runs the base client_id check first; redirect_uri is tested against four URLs, two paths
        // on each of two hosts, and matching any one of them is enough.
        return isValidRequestBase()
                && (isParameterValid(getRedirect_uri(), "https://layla.amazon.com/spa/skill/account-linking-status.html?vendorId=VENDOR_ID_PLACEHOLDER")
                || isParameterValid(getRedirect_uri(), "https://pitangui.amazon.com/spa/skill/account-linking-status.html?vendorId=VENDOR_ID_PLACEHOLDER")
                || isParameterValid(getRedirect_uri(), "https://layla.amazon.com/api/skill/link/VENDOR_ID_PLACEHOLDER")
                || isParameterValid(getRedirect_uri(), "https://pitangui.amazon.com/api/skill/link/VENDOR_ID_PLACEHOLDER"))
                && isParameterValid(getResponse_type(), "token")
                && isParameterValid(getState(), getState());
    }

    @Override
    public boolean isValidRequestBase() {
        // Only the client_id is compared, against the value from getClientId.
        return isParameterValid(getClient_id(), getClientId());
    }
}
