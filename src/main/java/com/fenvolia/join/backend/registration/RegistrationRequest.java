package com.fenvolia.join.backend.registration;

/**
 * RegistrationRequest
 *
 * @param <T> the type of response class
 */
@SuppressWarnings("javadoc")
public abstract class RegistrationRequest<T> extends com.google.api.client.googleapis.services.json.AbstractGoogleJsonClientRequest<T> {

  /**
   * @param client Google client
   * @param method HTTP Method
   * @param uriTemplate URI template for the path relative to the base URL
   * @param content A POJO that can be serialized into JSON
   * @param responseClass response class to parse into
   */
  public RegistrationRequest(Registration client, String method, String uriTemplate, Object content, Class<T> responseClass) {
    // uriTemplate is relative to the client's base URL, e.g. "listDevices" becomes DEFAULT_BASE_URL +
    // "listDevices". content is serialized as the JSON body.
    super(client, method, uriTemplate, content, responseClass);
  }

  /** Data format for the response. */
  @com.google.api.client.util.Key
  private java.lang.String alt;

  /**
   * Selector specifying which fields to include in a partial response.
   */
  @com.google.api.client.util.Key
  private java.lang.String fields;

  /**
   * API key.
   */
  @com.google.api.client.util.Key
  private java.lang.String key;

  /** OAuth 2.0 token for the current user. */
  @com.google.api.client.util.Key("oauth_token")
  private java.lang.String oauthToken;

  /** Returns response with indentations and line breaks. */
  @com.google.api.client.util.Key
  private java.lang.Boolean prettyPrint;

  /**
   * Available to use for quota purposes.
   */
  @com.google.api.client.util.Key
  private java.lang.String quotaUser;

  /** IP address of the site where the request originates. */
  @com.google.api.client.util.Key
  private java.lang.String userIp;

  /** Data format for the response.
   * @return value or {@code null} for none
   */
  public java.lang.String getAlt() {
    return alt;
  }

  /** Data format for the response.
   * @param alt alt or {@code null} for none
   */
  public RegistrationRequest<T> setAlt(java.lang.String alt) {
    // Every @Key field here is sent as a query parameter. A null value leaves that parameter out
    // of the URL.
    this.alt = alt;
    return this;
  }

  /** Selector specifying which fields to include in a partial response.
   * @return value or {@code null} for none
   */
  public java.lang.String getFields() {
    return fields;
  }

  /** Selector specifying which fields to include in a partial response.
   * @param fields fields or {@code null} for none
   */
  public RegistrationRequest<T> setFields(java.lang.String fields) {
    this.fields = fields;
    return this;
  }

  /** API key.
   * @return value or {@code null} for none
   */
  public java.lang.String getKey() {
    return key;
  }

  /** API key.
   * @param key key or {@code null} for none
   */
  public RegistrationRequest<T> setKey(java.lang.String key) {
    // Replaces any key a request initializer applied when the request was created, because
    // initialization runs before the request reaches the caller.
    this.key = key;
    return this;
  }

  /** OAuth 2.0 token for the current user.
   * @return value or {@code null} for none
   */
  public java.lang.String getOauthToken() {
    return oauthToken;
  }

  /** OAuth 2.0 token for the current user.
   * @param oauthToken oauthToken or {@code null} for none
   */
  public RegistrationRequest<T> setOauthToken(java.lang.String oauthToken) {
    // Sent as the query parameter "oauth_token" (see the @Key name), so the token appears in the
    // request URL.
    this.oauthToken = oauthToken;
    return this;
  }

  /** Returns response with indentations and line breaks.
   * @return value or {@code null} for none
   */
  public java.lang.Boolean getPrettyPrint() {
    return prettyPrint;
  }

  /** Returns response with indentations and line breaks.
   * @param prettyPrint prettyPrint or {@code null} for none
   */
  public RegistrationRequest<T> setPrettyPrint(java.lang.Boolean prettyPrint) {
    this.prettyPrint = prettyPrint;
    return this;
  }

  /**
   * Available to use for quota purposes.
   * @return value or {@code null} for none
   */
  public java.lang.String getQuotaUser() {
    return quotaUser;
  }

  /**
   * Available to use for quota purposes.
   * @param quotaUser quotaUser or {@code null} for none
   */
  public RegistrationRequest<T> setQuotaUser(java.lang.String quotaUser) {
    this.quotaUser = quotaUser;
    return this;
  }

  /** IP address of the site where the request originates.
   * @return value or {@code null} for none
   */
  public java.lang.String getUserIp() {
    return userIp;
  }

  /** IP address of the site where the request originates.
   * @param userIp userIp or {@code null} for none
   */
  public RegistrationRequest<T> setUserIp(java.lang.String userIp) {
    this.userIp = userIp;
    return this;
  }

  /**
   * final, and the cast always holds because the only constructor accepts a Registration.
   */
  @Override
  public final Registration getAbstractGoogleClient() {
    return (Registration) super.getAbstractGoogleClient();
  }

  @Override
  public RegistrationRequest<T> setDisableGZipContent(boolean disableGZipContent) {
    // Narrows the return type. Passing true sends the body without gzip compression.
    return (RegistrationRequest<T>) super.setDisableGZipContent(disableGZipContent);
  }

  @Override
  public RegistrationRequest<T> setRequestHeaders(com.google.api.client.http.HttpHeaders headers) {
    return (RegistrationRequest<T>) super.setRequestHeaders(headers);
  }

  @Override
  public RegistrationRequest<T> set(String parameterName, Object value) {
    // Names with no matching field are added to the query string like the declared parameters.
    return (RegistrationRequest<T>) super.set(parameterName, value);
  }

}
