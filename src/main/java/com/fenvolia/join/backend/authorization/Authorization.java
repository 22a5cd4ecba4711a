package com.fenvolia.join.backend.authorization;

import com.google.api.client.googleapis.services.json.AbstractGoogleJsonClient;

/**
 * Service definition for Authorization (v1).
 *
 * <p>
 * This service uses {@link AuthorizationRequestInitializer} to initialize global parameters via its {@link
 * Builder}.
 * </p>
 *
 */
@SuppressWarnings("javadoc")
public class Authorization extends AbstractGoogleJsonClient {

  // Fails early when the google-api-client on the classpath is older than 1.15.
  static {
    // The check requires major version exactly 1, so a 2.x library is rejected as well as 1.14 or
    // older. Failure throws while the class initializes, so the first use surfaces it as
    // ExceptionInInitializerError.
    com.google.api.client.util.Preconditions.checkState(
        com.google.api.client.googleapis.GoogleUtils.MAJOR_VERSION == 1 &&
        com.google.api.client.googleapis.GoogleUtils.MINOR_VERSION >= 15,
        "You are currently running with version %s of google-api-client. " +
        "You need at least version 1.15 of google-api-client to run version " +
        "1.25.0 of the authorization library.", com.google.api.client.googleapis.GoogleUtils.VERSION);
  }

  /**
   * The default encoded root URL of the service.
   *
   */
  public static final String DEFAULT_ROOT_URL = "https://backend.example/_ah/api/";

  /**
   * The default encoded service path of the service.
   *
   */
  public static final String DEFAULT_SERVICE_PATH = "authorization/v1/";

  /**
   * The default encoded base URL of the service.
   */
  public static final String DEFAULT_BASE_URL = DEFAULT_ROOT_URL + DEFAULT_SERVICE_PATH;

  /**
   * The default encoded batch path of the service.
   *
   */
  public static final String DEFAULT_BATCH_PATH = "batch";

  /**
   * Constructor.
   *
   * <p>
   * Use {@link Builder} if you need to specify any of the optional parameters.
   * </p>
   *
   * @param transport HTTP transport
   * @param jsonFactory JSON factory
   * @param httpRequestInitializer HTTP request initializer
   */
  public Authorization(com.google.api.client.http.HttpTransport transport, com.google.api.client.json.JsonFactory jsonFactory,
      com.google.api.client.http.HttpRequestInitializer httpRequestInitializer) {
    // Shorthand for a Builder with all defaults: DEFAULT_ROOT_URL, DEFAULT_SERVICE_PATH and
    // DEFAULT_BATCH_PATH.
    this(new Builder(transport, jsonFactory, httpRequestInitializer));
  }

  /**
   * Package-private, so instances come only from Builder.build() or the public constructor.
   */
  Authorization(Builder builder) {
    super(builder);
  }

  /**
   * Delegates unchanged. super.initialize runs the GoogleClientRequestInitializer given to the
   * Builder, if any.
   */
  @Override
  protected void initialize(com.google.api.client.googleapis.services.AbstractGoogleClientRequest<?> httpClientRequest) throws java.io.IOException {
    super.initialize(httpClientRequest);
  }

  /**
   * Create a request for the method "authorize".
   *
   * After setting any optional parameters, call the {@link Authorize#execute()} method to invoke
   * the remote operation.
   *
   * @param code the authorization code that the Google sign-in or the web OAuth page handed out
   * @return the request
   */
  public Authorize authorize(java.lang.String code) throws java.io.IOException {
    Authorize result = new Authorize(code);
    initialize(result);
    return result;
  }

  /**
   * POST to base URL + "authorize". code is not in the template and is sent as a query parameter,
   * e.g. "authorize?code=4/abc"; the server exchanges it for offline access and answers with a
   * ResponseAuth.
   */
  public class Authorize extends AuthorizationRequest<com.fenvolia.join.backend.authorization.model.ResponseAuth> {

    private static final String REST_PATH = "authorize";

    /**
     * Create a request for the method "authorize".
     *
     * @param code the authorization code to exchange
     */
    protected Authorize(java.lang.String code) {
      super(Authorization.this, "POST", REST_PATH, null, com.fenvolia.join.backend.authorization.model.ResponseAuth.class);
      this.code = com.google.api.client.util.Preconditions.checkNotNull(code, "Required parameter code must be specified.");
    }

    @Override
    public Authorize setAlt(java.lang.String alt) {
      return (Authorize) super.setAlt(alt);
    }

    @Override
    public Authorize setFields(java.lang.String fields) {
      return (Authorize) super.setFields(fields);
    }

    @Override
    public Authorize setKey(java.lang.String key) {
      return (Authorize) super.setKey(key);
    }

    @Override
    public Authorize setOauthToken(java.lang.String oauthToken) {
      return (Authorize) super.setOauthToken(oauthToken);
    }

    @Override
    public Authorize setPrettyPrint(java.lang.Boolean prettyPrint) {
      return (Authorize) super.setPrettyPrint(prettyPrint);
    }

    @Override
    public Authorize setQuotaUser(java.lang.String quotaUser) {
      return (Authorize) super.setQuotaUser(quotaUser);
    }

    @Override
    public Authorize setUserIp(java.lang.String userIp) {
      return (Authorize) super.setUserIp(userIp);
    }

    @com.google.api.client.util.Key
    private java.lang.String code;

    public java.lang.String getCode() {
      return code;
    }

    public Authorize setCode(java.lang.String code) {
      this.code = code;
      return this;
    }

    @Override
    public Authorize set(String parameterName, Object value) {
      return (Authorize) super.set(parameterName, value);
    }
  }

  /**
   * Create a request for the method "getWindowsPushKey".
   *
   * After setting any optional parameters, call the {@link GetWindowsPushKey#execute()} method to
   * invoke the remote operation.
   *
   * @return the request
   */
  public GetWindowsPushKey getWindowsPushKey() throws java.io.IOException {
    GetWindowsPushKey result = new GetWindowsPushKey();
    initialize(result);
    return result;
  }

  /**
   * GET on "getWindowsPushKey" with no parameters; the reply's storedAccessToken is the access
   * token for the Windows push service.
   */
  public class GetWindowsPushKey extends AuthorizationRequest<com.fenvolia.join.backend.authorization.model.ResponseWPushKey> {

    private static final String REST_PATH = "getWindowsPushKey";

    /**
     * Create a request for the method "getWindowsPushKey".
     */
    protected GetWindowsPushKey() {
      super(Authorization.this, "GET", REST_PATH, null, com.fenvolia.join.backend.authorization.model.ResponseWPushKey.class);
    }

    @Override
    public com.google.api.client.http.HttpRequest buildHttpRequestUsingHead() throws java.io.IOException {
      return super.buildHttpRequestUsingHead();
    }

    @Override
    public com.google.api.client.http.HttpResponse executeUsingHead() throws java.io.IOException {
      return super.executeUsingHead();
    }

    @Override
    public GetWindowsPushKey setAlt(java.lang.String alt) {
      return (GetWindowsPushKey) super.setAlt(alt);
    }

    @Override
    public GetWindowsPushKey setFields(java.lang.String fields) {
      return (GetWindowsPushKey) super.setFields(fields);
    }

    @Override
    public GetWindowsPushKey setKey(java.lang.String key) {
      return (GetWindowsPushKey) super.setKey(key);
    }

    @Override
    public GetWindowsPushKey setOauthToken(java.lang.String oauthToken) {
      return (GetWindowsPushKey) super.setOauthToken(oauthToken);
    }

    @Override
    public GetWindowsPushKey setPrettyPrint(java.lang.Boolean prettyPrint) {
      return (GetWindowsPushKey) super.setPrettyPrint(prettyPrint);
    }

    @Override
    public GetWindowsPushKey setQuotaUser(java.lang.String quotaUser) {
      return (GetWindowsPushKey) super.setQuotaUser(quotaUser);
    }

    @Override
    public GetWindowsPushKey setUserIp(java.lang.String userIp) {
      return (GetWindowsPushKey) super.setUserIp(userIp);
    }

    @Override
    public GetWindowsPushKey set(String parameterName, Object value) {
      return (GetWindowsPushKey) super.set(parameterName, value);
    }
  }

  /**
   * Builder for {@link Authorization}.
   *
   */
  public static final class Builder extends com.google.api.client.googleapis.services.json.AbstractGoogleJsonClient.Builder {

    /**
     * Returns an instance of a new builder.
     *
     * @param transport HTTP transport
     * @param jsonFactory JSON factory
     * @param httpRequestInitializer HTTP request initializer
     */
    public Builder(com.google.api.client.http.HttpTransport transport, com.google.api.client.json.JsonFactory jsonFactory,
        com.google.api.client.http.HttpRequestInitializer httpRequestInitializer) {
      // The final false disables the legacy "data" wrapper, so request and response bodies are
      // plain JSON objects.
      super(
          transport,
          jsonFactory,
          DEFAULT_ROOT_URL,
          DEFAULT_SERVICE_PATH,
          httpRequestInitializer,
          false);
      // The batch path is set separately because the super constructor takes no batch path. Batch
      // calls go to the root URL plus this path, e.g. DEFAULT_ROOT_URL + "batch".
      setBatchPath(DEFAULT_BATCH_PATH);
    }

    /** Builds a new instance of {@link Authorization}. */
    @Override
    public Authorization build() {
      // Each call builds a new client from the builder's current settings.
      return new Authorization(this);
    }

    @Override
    public Builder setRootUrl(String rootUrl) {
      return (Builder) super.setRootUrl(rootUrl);
    }

    @Override
    public Builder setServicePath(String servicePath) {
      return (Builder) super.setServicePath(servicePath);
    }

    @Override
    public Builder setBatchPath(String batchPath) {
      return (Builder) super.setBatchPath(batchPath);
    }

    @Override
    public Builder setHttpRequestInitializer(com.google.api.client.http.HttpRequestInitializer httpRequestInitializer) {
      return (Builder) super.setHttpRequestInitializer(httpRequestInitializer);
    }

    @Override
    public Builder setApplicationName(String applicationName) {
      return (Builder) super.setApplicationName(applicationName);
    }

    @Override
    public Builder setSuppressPatternChecks(boolean suppressPatternChecks) {
      return (Builder) super.setSuppressPatternChecks(suppressPatternChecks);
    }

    @Override
    public Builder setSuppressRequiredParameterChecks(boolean suppressRequiredParameterChecks) {
      return (Builder) super.setSuppressRequiredParameterChecks(suppressRequiredParameterChecks);
    }

    @Override
    public Builder setSuppressAllChecks(boolean suppressAllChecks) {
      return (Builder) super.setSuppressAllChecks(suppressAllChecks);
    }

    /**
     * Set the {@link AuthorizationRequestInitializer}.
     *
     */
    public Builder setAuthorizationRequestInitializer(
        AuthorizationRequestInitializer authorizationRequestInitializer) {
      // Uses the same slot as setGoogleClientRequestInitializer, so whichever of the two is called
      // last wins.
      return (Builder) super.setGoogleClientRequestInitializer(authorizationRequestInitializer);
    }

    @Override
    public Builder setGoogleClientRequestInitializer(
        com.google.api.client.googleapis.services.GoogleClientRequestInitializer googleClientRequestInitializer) {
      // Any initializer is accepted here. Only a AuthorizationRequestInitializer also runs
      // initializeAuthorizationRequest.
      return (Builder) super.setGoogleClientRequestInitializer(googleClientRequestInitializer);
    }
  }
}
