package com.fenvolia.join.backend.authorization.model;

/**
 * Model definition for RequestAuthorizeGoogleJoin.
 *
 * <p> This is the Java data model class that specifies how to parse/serialize into the JSON that is
 * transmitted over HTTP when working with the authorization.
 * </p>
 *
 */
public final class RequestAuthorizeGoogleJoin extends com.google.api.client.json.GenericJson {

  /**
   * The value may be {@code null}.
   */
  @com.google.api.client.util.Key
  private java.lang.String agentName;

  /**
   * The value may be {@code null}.
   */
  @com.google.api.client.util.Key
  private java.lang.String assertion;

  /**
   * The value may be {@code null}.
   */
  @com.google.api.client.util.Key
  private java.lang.Boolean assertionFlow;

  /**
   * The value may be {@code null}.
   */
  @com.google.api.client.util.Key("client_id")
  private java.lang.String clientId;

  /**
   * The value may be {@code null}.
   */
  @com.google.api.client.util.Key("client_secret")
  private java.lang.String clientSecret;

  /**
   * The value may be {@code null}.
   */
  @com.google.api.client.util.Key
  private java.lang.String code;

  /**
   * The value may be {@code null}.
   */
  @com.google.api.client.util.Key("grant_type")
  private java.lang.String grantType;

  /**
   * The value may be {@code null}.
   */
  @com.google.api.client.util.Key
  private java.lang.String intent;

  /**
   * The value may be {@code null}.
   */
  @com.google.api.client.util.Key("redirect_uri")
  private java.lang.String redirectUri;

  /**
   * The value may be {@code null}.
   */
  @com.google.api.client.util.Key("refresh_token")
  private java.lang.String refreshToken;

  /**
   * The value may be {@code null}.
   */
  @com.google.api.client.util.Key("response_type")
  private java.lang.String responseType;

  /**
   * The value may be {@code null}.
   */
  @com.google.api.client.util.Key
  private java.lang.String state;

  /**
   * The value may be {@code null}.
   */
  @com.google.api.client.util.Key
  private java.lang.Boolean validAccessTokenRequest;

  /**
   * The value may be {@code null}.
   */
  @com.google.api.client.util.Key
  private java.lang.Boolean validCodeRequest;

  /**
   * The value may be {@code null}.
   */
  @com.google.api.client.util.Key
  private java.lang.Boolean validImplicitFlow;

  /**
   * The value may be {@code null}.
   */
  @com.google.api.client.util.Key
  private java.lang.Boolean validRefreshTokenRequest;

  /**
   * The value may be {@code null}.
   */
  @com.google.api.client.util.Key
  private java.lang.Boolean validRequestBase;

  /**
   * @return value or {@code null} for none
   */
  public java.lang.String getAgentName() {
    return agentName;
  }

  /**
   * @param agentName agentName or {@code null} for none
   */
  public RequestAuthorizeGoogleJoin setAgentName(java.lang.String agentName) {
    this.agentName = agentName;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public java.lang.String getAssertion() {
    return assertion;
  }

  /**
   * @param assertion assertion or {@code null} for none
   */
  public RequestAuthorizeGoogleJoin setAssertion(java.lang.String assertion) {
    this.assertion = assertion;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public java.lang.Boolean getAssertionFlow() {
    return assertionFlow;
  }

  /**
   * @param assertionFlow assertionFlow or {@code null} for none
   */
  public RequestAuthorizeGoogleJoin setAssertionFlow(java.lang.Boolean assertionFlow) {
    // Boolean fields here have three states. Null means the key is omitted from the JSON, which
    // differs from an explicit false.
    this.assertionFlow = assertionFlow;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public java.lang.String getClientId() {
    // The getter reads the field that the JSON key "client_id" fills. The Java name and the wire
    // name differ because of the @Key value.
    return clientId;
  }

  /**
   * @param clientId clientId or {@code null} for none
   */
  public RequestAuthorizeGoogleJoin setClientId(java.lang.String clientId) {
    // Only assigns the field. Nothing here checks the value against grantType, responseType or the
    // valid* flags.
    this.clientId = clientId;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public java.lang.String getClientSecret() {
    return clientSecret;
  }

  /**
   * @param clientSecret clientSecret or {@code null} for none
   */
  public RequestAuthorizeGoogleJoin setClientSecret(java.lang.String clientSecret) {
    // Serialized under "client_secret", not "clientSecret". A null value drops the key entirely.
    this.clientSecret = clientSecret;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public java.lang.String getCode() {
    return code;
  }

  /**
   * @param code code or {@code null} for none
   */
  public RequestAuthorizeGoogleJoin setCode(java.lang.String code) {
    this.code = code;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public java.lang.String getGrantType() {
    return grantType;
  }

  /**
   * @param grantType grantType or {@code null} for none
   */
  public RequestAuthorizeGoogleJoin setGrantType(java.lang.String grantType) {
    // Written to JSON as "grant_type". Renaming the Java field does not change the wire name while
    // the @Key value stays.
    this.grantType = grantType;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public java.lang.String getIntent() {
    return intent;
  }

  /**
   * @param intent intent or {@code null} for none
   */
  public RequestAuthorizeGoogleJoin setIntent(java.lang.String intent) {
    this.intent = intent;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public java.lang.String getRedirectUri() {
    return redirectUri;
  }

  /**
   * @param redirectUri redirectUri or {@code null} for none
   */
  public RequestAuthorizeGoogleJoin setRedirectUri(java.lang.String redirectUri) {
    // Written to JSON as "redirect_uri".
    this.redirectUri = redirectUri;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public java.lang.String getRefreshToken() {
    return refreshToken;
  }

  /**
   * @param refreshToken refreshToken or {@code null} for none
   */
  public RequestAuthorizeGoogleJoin setRefreshToken(java.lang.String refreshToken) {
    // Written to JSON as "refresh_token".
    this.refreshToken = refreshToken;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public java.lang.String getResponseType() {
    return responseType;
  }

  /**
   * @param responseType responseType or {@code null} for none
   */
  public RequestAuthorizeGoogleJoin setResponseType(java.lang.String responseType) {
    // Written to JSON as "response_type".
    this.responseType = responseType;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public java.lang.String getState() {
    return state;
  }

  /**
   * @param state state or {@code null} for none
   */
  public RequestAuthorizeGoogleJoin setState(java.lang.String state) {
    this.state = state;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public java.lang.Boolean getValidAccessTokenRequest() {
    // Returns null when the key was absent. Unboxing into a primitive boolean then throws
    // NullPointerException, so compare with Boolean.TRUE instead.
    return validAccessTokenRequest;
  }

  /**
   * @param validAccessTokenRequest validAccessTokenRequest or {@code null} for none
   */
  public RequestAuthorizeGoogleJoin setValidAccessTokenRequest(java.lang.Boolean validAccessTokenRequest) {
    this.validAccessTokenRequest = validAccessTokenRequest;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public java.lang.Boolean getValidCodeRequest() {
    return validCodeRequest;
  }

  /**
   * @param validCodeRequest validCodeRequest or {@code null} for none
   */
  public RequestAuthorizeGoogleJoin setValidCodeRequest(java.lang.Boolean validCodeRequest) {
    // Each valid* flag is stored independently. Setting one never clears or changes another.
    this.validCodeRequest = validCodeRequest;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public java.lang.Boolean getValidImplicitFlow() {
    return validImplicitFlow;
  }

  /**
   * @param validImplicitFlow validImplicitFlow or {@code null} for none
   */
  public RequestAuthorizeGoogleJoin setValidImplicitFlow(java.lang.Boolean validImplicitFlow) {
    this.validImplicitFlow = validImplicitFlow;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public java.lang.Boolean getValidRefreshTokenRequest() {
    return validRefreshTokenRequest;
  }

  /**
   * @param validRefreshTokenRequest validRefreshTokenRequest or {@code null} for none
   */
  public RequestAuthorizeGoogleJoin setValidRefreshTokenRequest(java.lang.Boolean validRefreshTokenRequest) {
    this.validRefreshTokenRequest = validRefreshTokenRequest;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public java.lang.Boolean getValidRequestBase() {
    return validRequestBase;
  }

  /**
   * @param validRequestBase validRequestBase or {@code null} for none
   */
  public RequestAuthorizeGoogleJoin setValidRequestBase(java.lang.Boolean validRequestBase) {
    this.validRequestBase = validRequestBase;
    return this;
  }

  /**
   * set matches JSON key names, not Java field names. "client_id" reaches clientId, while
   * "clientId" would be kept as an unrelated extra key. The override only narrows the return type
   * for chaining.
   */
  @Override
  public RequestAuthorizeGoogleJoin set(String fieldName, Object value) {
    return (RequestAuthorizeGoogleJoin) super.set(fieldName, value);
  }

  /**
   * The cast holds because cloning keeps the runtime class of this object.
   */
  @Override
  public RequestAuthorizeGoogleJoin clone() {
    return (RequestAuthorizeGoogleJoin) super.clone();
  }

}
