package com.fenvolia.join.backend.requestfile;

import com.google.api.client.googleapis.services.json.AbstractGoogleJsonClient;

/**
 * Service definition for Requestfile (v1).
 *
 * <p>
 * This service uses {@link RequestfileRequestInitializer} to initialize global parameters via its {@link
 * Builder}.
 * </p>
 *
 */
@SuppressWarnings("javadoc")
public class Requestfile extends AbstractGoogleJsonClient {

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
        "1.25.0 of the requestfile library.", com.google.api.client.googleapis.GoogleUtils.VERSION);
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
  public static final String DEFAULT_SERVICE_PATH = "requestfile/v1/";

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
  public Requestfile(com.google.api.client.http.HttpTransport transport, com.google.api.client.json.JsonFactory jsonFactory,
      com.google.api.client.http.HttpRequestInitializer httpRequestInitializer) {
    // Shorthand for a Builder with all defaults: DEFAULT_ROOT_URL, DEFAULT_SERVICE_PATH and
    // DEFAULT_BATCH_PATH.
    this(new Builder(transport, jsonFactory, httpRequestInitializer));
  }

  /**
   * Package-private, so instances come only from Builder.build() or the public constructor.
   */
  Requestfile(Builder builder) {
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
   * Create a request for the method "request".
   *
   * After setting any optional parameters, call the {@link Request#execute()} method to invoke
   * the remote operation.
   *
   * @param content the file request to send
   * @return the request
   */
  public Request request(com.fenvolia.join.backend.requestfile.model.RequestFile content) throws java.io.IOException {
    Request result = new Request(content);
    // Runs the client's request initializer before the request is handed back. Any key or userIp
    // it applies can still be overwritten by the caller's own setters afterwards.
    initialize(result);
    return result;
  }

  /**
   * POSTs a RequestFile as JSON to base URL + "request" and parses the reply as
   * ResponseRequestFile. With the defaults that is DEFAULT_BASE_URL + "request".
   */
  public class Request extends RequestfileRequest<com.fenvolia.join.backend.requestfile.model.ResponseRequestFile> {

    private static final String REST_PATH = "request";

    /**
     * Create a request for the method "request".
     *
     * @param content the file request to send
     */
    protected Request(com.fenvolia.join.backend.requestfile.model.RequestFile content) {
      // Requestfile.this binds the request to its enclosing client, so it uses that client's
      // transport, JSON factory and URLs.
      super(Requestfile.this, "POST", REST_PATH, content, com.fenvolia.join.backend.requestfile.model.ResponseRequestFile.class);
    }

    /**
     * Each override only narrows the return type to Request, so optional parameters can be chained
     * before execute().
     */
    @Override
    public Request setAlt(java.lang.String alt) {
      return (Request) super.setAlt(alt);
    }

    @Override
    public Request setFields(java.lang.String fields) {
      return (Request) super.setFields(fields);
    }

    @Override
    public Request setKey(java.lang.String key) {
      return (Request) super.setKey(key);
    }

    @Override
    public Request setOauthToken(java.lang.String oauthToken) {
      return (Request) super.setOauthToken(oauthToken);
    }

    @Override
    public Request setPrettyPrint(java.lang.Boolean prettyPrint) {
      return (Request) super.setPrettyPrint(prettyPrint);
    }

    @Override
    public Request setQuotaUser(java.lang.String quotaUser) {
      return (Request) super.setQuotaUser(quotaUser);
    }

    @Override
    public Request setUserIp(java.lang.String userIp) {
      return (Request) super.setUserIp(userIp);
    }

    @Override
    public Request set(String parameterName, Object value) {
      return (Request) super.set(parameterName, value);
    }
  }
  /**
   * Create a request for the method "respond".
   *
   * After setting any optional parameters, call the {@link Respond#execute()} method to invoke
   * the remote operation.
   *
   * @param content the file response to send
   * @return the request
   */
  public Respond respond(com.fenvolia.join.backend.requestfile.model.ResponseFile content) throws java.io.IOException {
    Respond result = new Respond(content);
    // As with request(), the initializer is applied here, before the caller sets any optional
    // parameters.
    initialize(result);
    return result;
  }

  /**
   * POSTs a ResponseFile to base URL + "respond". Only a ResponseBase is parsed back.
   */
  public class Respond extends RequestfileRequest<com.fenvolia.join.backend.requestfile.model.ResponseBase> {

    private static final String REST_PATH = "respond";

    /**
     * Create a request for the method "respond".
     *
     * @param content the file response to send
     */
    protected Respond(com.fenvolia.join.backend.requestfile.model.ResponseFile content) {
      // Bound to the enclosing client through Requestfile.this, like Request.
      super(Requestfile.this, "POST", REST_PATH, content, com.fenvolia.join.backend.requestfile.model.ResponseBase.class);
    }

    @Override
    public Respond setAlt(java.lang.String alt) {
      return (Respond) super.setAlt(alt);
    }

    @Override
    public Respond setFields(java.lang.String fields) {
      return (Respond) super.setFields(fields);
    }

    @Override
    public Respond setKey(java.lang.String key) {
      return (Respond) super.setKey(key);
    }

    @Override
    public Respond setOauthToken(java.lang.String oauthToken) {
      return (Respond) super.setOauthToken(oauthToken);
    }

    @Override
    public Respond setPrettyPrint(java.lang.Boolean prettyPrint) {
      return (Respond) super.setPrettyPrint(prettyPrint);
    }

    @Override
    public Respond setQuotaUser(java.lang.String quotaUser) {
      return (Respond) super.setQuotaUser(quotaUser);
    }

    @Override
    public Respond setUserIp(java.lang.String userIp) {
      return (Respond) super.setUserIp(userIp);
    }

    @Override
    public Respond set(String parameterName, Object value) {
      return (Respond) super.set(parameterName, value);
    }
  }

  /**
   * Builder for {@link Requestfile}.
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

    /** Builds a new instance of {@link Requestfile}. */
    @Override
    public Requestfile build() {
      // Each call builds a new client from the builder's current settings.
      return new Requestfile(this);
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
     * Set the {@link RequestfileRequestInitializer}.
     *
     */
    public Builder setRequestfileRequestInitializer(
        RequestfileRequestInitializer requestfileRequestInitializer) {
      // Uses the same slot as setGoogleClientRequestInitializer, so whichever of the two is called
      // last wins.
      return (Builder) super.setGoogleClientRequestInitializer(requestfileRequestInitializer);
    }

    @Override
    public Builder setGoogleClientRequestInitializer(
        com.google.api.client.googleapis.services.GoogleClientRequestInitializer googleClientRequestInitializer) {
      // Any initializer is accepted here. Only a RequestfileRequestInitializer also runs
      // initializeRequestfileRequest.
      return (Builder) super.setGoogleClientRequestInitializer(googleClientRequestInitializer);
    }
  }
}
