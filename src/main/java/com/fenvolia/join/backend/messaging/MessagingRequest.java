package com.fenvolia.join.backend.messaging;

import com.google.api.client.googleapis.services.json.AbstractGoogleJsonClientRequest;
import com.google.api.client.http.HttpHeaders;
import com.google.api.client.util.Key;

/**
 * Base class for all messaging requests.
 */
public abstract class MessagingRequest<T> extends AbstractGoogleJsonClientRequest<T> {

    /**
     * @param client Google client
     * @param method HTTP Method
     * @param uriTemplate URI template for the path relative to the base URL
     * @param content A POJO that can be serialized into JSON or {@code null} for none
     * @param responseClass response class to parse into
     */
    public MessagingRequest(Messaging client, String method, String uriTemplate, Object content, Class<T> responseClass) {
        // The client is typed as Messaging, not as the generic client, which is what lets
        // getAbstractGoogleClient cast without a check.
        super(client, method, uriTemplate, content, responseClass);
    }

    @Key
    private String alt;

    /** Selector specifying which fields to include in a partial response. */
    @Key
    private String fields;

    /** API key. */
    @Key
    private String key;

    /** OAuth 2.0 token for the current user. */
    @Key("oauth_token")
    private String oauthToken;

    @Key
    private Boolean prettyPrint;

    @Key
    private String quotaUser;

    /** IP address of the site where the request originates. */
    @Key
    private String userIp;

    public String getAlt() {
        return alt;
    }

    /**
     * Returns this so calls can be chained. Subclasses override it only to narrow the return type.
     */
    public MessagingRequest<T> setAlt(String alt) {
        this.alt = alt;
        return this;
    }

    public String getFields() {
        return fields;
    }

    public MessagingRequest<T> setFields(String fields) {
        this.fields = fields;
        return this;
    }

    public String getKey() {
        return key;
    }

    public MessagingRequest<T> setKey(String key) {
        this.key = key;
        return this;
    }

    public String getOauthToken() {
        return oauthToken;
    }

    public MessagingRequest<T> setOauthToken(String oauthToken) {
        this.oauthToken = oauthToken;
        return this;
    }

    public Boolean getPrettyPrint() {
        return prettyPrint;
    }

    public MessagingRequest<T> setPrettyPrint(Boolean prettyPrint) {
        this.prettyPrint = prettyPrint;
        return this;
    }

    public String getQuotaUser() {
        return quotaUser;
    }

    public MessagingRequest<T> setQuotaUser(String quotaUser) {
        this.quotaUser = quotaUser;
        return this;
    }

    public String getUserIp() {
        return userIp;
    }

    public MessagingRequest<T> setUserIp(String userIp) {
        this.userIp = userIp;
        return this;
    }

    /**
     * Final, and the cast always succeeds, because the constructor accepts only a Messaging
     * client.
     */
    @Override
    public final Messaging getAbstractGoogleClient() {
        return (Messaging) super.getAbstractGoogleClient();
    }

    @Override
    public MessagingRequest<T> setDisableGZipContent(boolean disableGZipContent) {
        return (MessagingRequest<T>) super.setDisableGZipContent(disableGZipContent);
    }

    @Override
    public MessagingRequest<T> setRequestHeaders(HttpHeaders headers) {
        return (MessagingRequest<T>) super.setRequestHeaders(headers);
    }

    @Override
    public MessagingRequest<T> set(String parameterName, Object value) {
        return (MessagingRequest<T>) super.set(parameterName, value);
    }
}
