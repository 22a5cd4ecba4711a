/*
 * The Google-specific part of the outgoing Data: whether a user reply is expected, whether the
 * speech is SSML, and the response pieces, namely expected inputs, final response, permission
 * request, rich response and system intent. Unlike several holders in this package, its getters
 * create nothing. Every object field stays null until its setter runs, so readers must check for
 * null.
 */
package com.fenvolia.assistant.webhook.toassistant;

public class Google {
    private ExpectedInputs expectedInputs;

    /**
     * Defaults to false; ResponseToAssistant.setDataShortcut sets it from its argument.
     */
    private boolean expectUserResponse;

    private FinalResponse finalResponse;

    /**
     * Defaults to false; setDataShortcut always sets it to true.
     */
    private boolean is_ssml;

    private PermissionRequest permissionRequest;

    private RichResponse richResponse;

    private SystemIntent systemIntent;

    public ExpectedInputs getExpectedInputs() {
        return expectedInputs;
    }

    public FinalResponse getFinalResponse() {
        return finalResponse;
    }

    public PermissionRequest getPermissionRequest() {
        return permissionRequest;
    }

    public RichResponse getRichResponse() {
        return richResponse;
    }

    public SystemIntent getSystemIntent() {
        return systemIntent;
    }

    public boolean isExpectUserResponse() {
        return expectUserResponse;
    }

    public boolean is_ssml() {
        return is_ssml;
    }

    public void setExpectUserResponse(boolean expectUserResponse) {
        this.expectUserResponse = expectUserResponse;
    }

    public void setExpectedInputs(ExpectedInputs expectedInputs) {
        this.expectedInputs = expectedInputs;
    }

    public void setFinalResponse(FinalResponse finalResponse) {
        this.finalResponse = finalResponse;
    }

    public void setIs_ssml(boolean is_ssml) {
        this.is_ssml = is_ssml;
    }

    public void setPermissionRequest(PermissionRequest permissionRequest) {
        this.permissionRequest = permissionRequest;
    }

    public void setRichResponse(RichResponse richResponse) {
        this.richResponse = richResponse;
    }

    public void setSystemIntent(SystemIntent systemIntent) {
        this.systemIntent = systemIntent;
    }
}
