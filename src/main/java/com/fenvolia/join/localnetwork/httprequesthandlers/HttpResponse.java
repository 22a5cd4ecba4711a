package com.fenvolia.join.localnetwork.httprequesthandlers;

/**
 * JSON answer of the local server's handlers: whether the request was carried out and, if not,
 * why. Senders parse it back with Gson (PushDelivery).
 */
public final class HttpResponse {
    public boolean success;
    public String errorMessage;

    public HttpResponse() {
    }

    public HttpResponse(boolean success, String errorMessage) {
        this.success = success;
        this.errorMessage = errorMessage;
    }
}
