package com.fenvolia.join.backend.registration;

import com.google.api.client.googleapis.GoogleUtils;
import com.google.api.client.googleapis.services.json.AbstractGoogleJsonClient;
import com.fenvolia.join.backend.registration.model.GCMShareRequest;
import com.fenvolia.join.backend.registration.model.RegistrationRecord;
import com.fenvolia.join.backend.registration.model.SharedDevice;

/**
 * Service definition for Registration (v1).
 *
 * <p>
 * This service uses {@link RegistrationRequestInitializer} to initialize global parameters via its
 * {@link Builder}.
 * </p>
 */
public class Registration extends AbstractGoogleJsonClient {

  static {
    // Runs once, when the class first loads. It throws IllegalStateException unless the runtime
    // google-api-client reports major version 1 and minor version 15 or higher. A 1.14 runtime
    // fails, and so does any 2.x runtime, because the major version must equal 1 exactly. A
    // failure here is a class-initialization failure: the first use raises
    // ExceptionInInitializerError and later uses raise NoClassDefFoundError. That disables every
    // request type in this client, not just one call.
    com.google.api.client.util.Preconditions.checkState(
        GoogleUtils.MAJOR_VERSION == 1 && GoogleUtils.MINOR_VERSION >= 15,
        "You are currently running with version %s of google-api-client. " +
        "You need at least version 1.15 of google-api-client to run version " +
        "1.25.0 of the registration library.", GoogleUtils.VERSION);
  }

  /**
   * The default encoded root URL of the service.
   */
  public static final String DEFAULT_ROOT_URL = "https://registration-backend.example/_ah/api/";

  /**
   * The default encoded service path of the service.
   */
  public static final String DEFAULT_SERVICE_PATH = "registration/v1/";

  /**
   * The default encoded base URL of the service.
   */
  public static final String DEFAULT_BASE_URL = DEFAULT_ROOT_URL + DEFAULT_SERVICE_PATH;

  /**
   * The default encoded batch path of the service.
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
   * @param httpRequestInitializer HTTP request initializer or {@code null} for none
   */
  public Registration(com.google.api.client.http.HttpTransport transport, com.google.api.client.json.JsonFactory jsonFactory,
      com.google.api.client.http.HttpRequestInitializer httpRequestInitializer) {
    // Delegates to a Builder that carries the default root URL, service path and batch path.
    // Construct the Builder directly to change any of them.
    this(new Builder(transport, jsonFactory, httpRequestInitializer));
  }

  /**
   * @param builder builder
   */
  Registration(Builder builder) {
    // Package-private; instances come from Builder.build() or from the public constructor, and
    // both pass a Builder.
    super(builder);
  }

  /**
   * Kept as an override point. The parent applies the client-wide request initializer (from
   * setRegistrationRequestInitializer or setGoogleClientRequestInitializer) to each request passed
   * here. Any added logic must still call super, or those global parameters never reach the
   * request.
   */
  @Override
  protected void initialize(com.google.api.client.googleapis.services.AbstractGoogleClientRequest<?> httpClientRequest) throws java.io.IOException {
    super.initialize(httpClientRequest);
  }

  /**
   * An accessor for creating requests from the RegistrationEndpoint collection.
   *
   * @return the resource collection
   */
  public RegistrationEndpoint registrationEndpoint() {
    // Returns a new accessor on each call. It holds no state of its own and creates requests bound
    // to this client.
    return new RegistrationEndpoint();
  }

  /**
   * The "registrationEndpoint" collection of methods.
   */
  public class RegistrationEndpoint {

    /**
     * Create a request for the method "registrationEndpoint.updateRegId2".
     *
     * This request holds the parameters needed by the registration server.  After setting any optional
     * parameters, call the {@link UpdateRegId2#execute()} method to invoke the remote operation.
     *
     * @param deviceId
     * @param regId2
     * @return the request
     */
    public UpdateRegId2 updateRegId2(String deviceId, String regId2) throws java.io.IOException {
      UpdateRegId2 result = new UpdateRegId2(deviceId, regId2);
      // Every factory method initializes the request before returning it. Values that the
      // client-wide request initializer applies are therefore already present when the caller
      // receives the request. Setters the caller invokes afterwards overwrite those values, not
      // the other way round.
      initialize(result);
      return result;
    }

    /**
     * PUT with no body. deviceId and regId2 both appear in the path template, so both travel as
     * path segments; nothing goes in the query string unless added through set() or the standard
     * setters.
     */
    public class UpdateRegId2 extends RegistrationRequest<com.fenvolia.join.backend.registration.model.ResponseBase> {

      private static final String REST_PATH = "responsebase/{deviceId}/{regId2}";

      /**
       * Create a request for the method "registrationEndpoint.updateRegId2".
       *
       * This request holds the parameters needed by the registration server.  After setting any optional
       * parameters, call the {@link UpdateRegId2#execute()} method to invoke the remote operation.
       *
       * @param deviceId
       * @param regId2
       */
      protected UpdateRegId2(String deviceId, String regId2) {
        super(Registration.this, "PUT", REST_PATH, null, com.fenvolia.join.backend.registration.model.ResponseBase.class);
        // The null checks run only here, at construction, and throw NullPointerException with the
        // given message. They run regardless of the builder's suppress-check flags.
        this.deviceId = com.google.api.client.util.Preconditions.checkNotNull(deviceId, "Required parameter deviceId must be specified.");
        this.regId2 = com.google.api.client.util.Preconditions.checkNotNull(regId2, "Required parameter regId2 must be specified.");
      }

      /**
       * Overridden only to narrow the return type, so chained calls keep the concrete request
       * type; the behavior is the parent's. This holds for every setAlt through setUserIp override
       * in each request class.
       */
      @Override
      public UpdateRegId2 setAlt(String alt) {
        return (UpdateRegId2) super.setAlt(alt);
      }

      @Override
      public UpdateRegId2 setFields(String fields) {
        return (UpdateRegId2) super.setFields(fields);
      }

      @Override
      public UpdateRegId2 setKey(String key) {
        return (UpdateRegId2) super.setKey(key);
      }

      @Override
      public UpdateRegId2 setOauthToken(String oauthToken) {
        return (UpdateRegId2) super.setOauthToken(oauthToken);
      }

      @Override
      public UpdateRegId2 setPrettyPrint(Boolean prettyPrint) {
        return (UpdateRegId2) super.setPrettyPrint(prettyPrint);
      }

      @Override
      public UpdateRegId2 setQuotaUser(String quotaUser) {
        return (UpdateRegId2) super.setQuotaUser(quotaUser);
      }

      @Override
      public UpdateRegId2 setUserIp(String userIp) {
        return (UpdateRegId2) super.setUserIp(userIp);
      }

      @com.google.api.client.util.Key
      private String deviceId;

      public String getDeviceId() {
        return deviceId;
      }

      /**
       * The setter does not repeat the constructor's null check. The guarantee that deviceId is
       * non-null holds only until a setter is called with null.
       */
      public UpdateRegId2 setDeviceId(String deviceId) {
        this.deviceId = deviceId;
        return this;
      }

      @com.google.api.client.util.Key
      private String regId2;

      public String getRegId2() {
        return regId2;
      }

      public UpdateRegId2 setRegId2(String regId2) {
        this.regId2 = regId2;
        return this;
      }

      @Override
      public UpdateRegId2 set(String parameterName, Object value) {
        return (UpdateRegId2) super.set(parameterName, value);
      }
    }

  }

  /**
   * Create a request for the method "createShare".
   *
   * This request holds the parameters needed by the registration server.  After setting any optional
   * parameters, call the {@link CreateShare#execute()} method to invoke the remote operation.
   *
   * @param apikey
   * @param content the {@link SharedDevice}
   * @return the request
   */
  public CreateShare createShare(String apikey, SharedDevice content) throws java.io.IOException {
    CreateShare result = new CreateShare(apikey, content);
    initialize(result);
    return result;
  }

  /**
   * POST to "share" with a SharedDevice JSON body. The path has no placeholders, so apikey travels
   * as a query parameter. The same "share" path with GET is GetShares.
   */
  public class CreateShare extends RegistrationRequest<com.fenvolia.join.backend.registration.model.ResponseListSharedDevice> {

    private static final String REST_PATH = "share";

    /**
     * Create a request for the method "createShare".
     *
     * This request holds the parameters needed by the registration server.  After setting any optional
     * parameters, call the {@link CreateShare#execute()} method to invoke the remote operation.
     *
     * @param apikey
     * @param content the {@link com.fenvolia.join.backend.registration.model.SharedDevice}
     */
    protected CreateShare(String apikey, SharedDevice content) {
      // Only apikey is null-checked; content is passed on unchecked.
      super(Registration.this, "POST", REST_PATH, content, com.fenvolia.join.backend.registration.model.ResponseListSharedDevice.class);
      this.apikey = com.google.api.client.util.Preconditions.checkNotNull(apikey, "Required parameter apikey must be specified.");
    }

    @Override
    public CreateShare setAlt(String alt) {
      return (CreateShare) super.setAlt(alt);
    }

    @Override
    public CreateShare setFields(String fields) {
      return (CreateShare) super.setFields(fields);
    }

    @Override
    public CreateShare setKey(String key) {
      return (CreateShare) super.setKey(key);
    }

    @Override
    public CreateShare setOauthToken(String oauthToken) {
      return (CreateShare) super.setOauthToken(oauthToken);
    }

    @Override
    public CreateShare setPrettyPrint(Boolean prettyPrint) {
      return (CreateShare) super.setPrettyPrint(prettyPrint);
    }

    @Override
    public CreateShare setQuotaUser(String quotaUser) {
      return (CreateShare) super.setQuotaUser(quotaUser);
    }

    @Override
    public CreateShare setUserIp(String userIp) {
      return (CreateShare) super.setUserIp(userIp);
    }

    @com.google.api.client.util.Key
    private String apikey;

    public String getApikey() {
      return apikey;
    }

    public CreateShare setApikey(String apikey) {
      this.apikey = apikey;
      return this;
    }

    @Override
    public CreateShare set(String parameterName, Object value) {
      return (CreateShare) super.set(parameterName, value);
    }
  }

  /**
   * Create a request for the method "deleteShare".
   *
   * This request holds the parameters needed by the registration server.  After setting any optional
   * parameters, call the {@link DeleteShare#execute()} method to invoke the remote operation.
   *
   * @param shareId
   * @param apikey
   * @return the request
   */
  public DeleteShare deleteShare(String shareId, String apikey) throws java.io.IOException {
    DeleteShare result = new DeleteShare(shareId, apikey);
    initialize(result);
    return result;
  }

  /**
   * DELETE on "share/{shareId}", the same template GetShare uses with GET and UpdateShare with
   * PUT; only the HTTP method tells the three apart. shareId fills the path segment and apikey
   * goes in the query string. For example, shareId "s1" and apikey "k" give "share/s1?apikey=k".
   */
  public class DeleteShare extends RegistrationRequest<com.fenvolia.join.backend.registration.model.ResponseListSharedDevice> {

    private static final String REST_PATH = "share/{shareId}";

    /**
     * Create a request for the method "deleteShare".
     *
     * This request holds the parameters needed by the registration server.  After setting any optional
     * parameters, call the {@link DeleteShare#execute()} method to invoke the remote operation.
     *
     * @param shareId
     * @param apikey
     */
    protected DeleteShare(String shareId, String apikey) {
      super(Registration.this, "DELETE", REST_PATH, null, com.fenvolia.join.backend.registration.model.ResponseListSharedDevice.class);
      this.shareId = com.google.api.client.util.Preconditions.checkNotNull(shareId, "Required parameter shareId must be specified.");
      this.apikey = com.google.api.client.util.Preconditions.checkNotNull(apikey, "Required parameter apikey must be specified.");
    }

    @Override
    public DeleteShare setAlt(String alt) {
      return (DeleteShare) super.setAlt(alt);
    }

    @Override
    public DeleteShare setFields(String fields) {
      return (DeleteShare) super.setFields(fields);
    }

    @Override
    public DeleteShare setKey(String key) {
      return (DeleteShare) super.setKey(key);
    }

    @Override
    public DeleteShare setOauthToken(String oauthToken) {
      return (DeleteShare) super.setOauthToken(oauthToken);
    }

    @Override
    public DeleteShare setPrettyPrint(Boolean prettyPrint) {
      return (DeleteShare) super.setPrettyPrint(prettyPrint);
    }

    @Override
    public DeleteShare setQuotaUser(String quotaUser) {
      return (DeleteShare) super.setQuotaUser(quotaUser);
    }

    @Override
    public DeleteShare setUserIp(String userIp) {
      return (DeleteShare) super.setUserIp(userIp);
    }

    @com.google.api.client.util.Key
    private String shareId;

    public String getShareId() {
      return shareId;
    }

    public DeleteShare setShareId(String shareId) {
      this.shareId = shareId;
      return this;
    }

    @com.google.api.client.util.Key
    private String apikey;

    public String getApikey() {
      return apikey;
    }

    public DeleteShare setApikey(String apikey) {
      this.apikey = apikey;
      return this;
    }

    @Override
    public DeleteShare set(String parameterName, Object value) {
      return (DeleteShare) super.set(parameterName, value);
    }
  }

  /**
   * Create a request for the method "getGcmKey".
   *
   * This request holds the parameters needed by the registration server.  After setting any optional
   * parameters, call the {@link GetGcmKey#execute()} method to invoke the remote operation.
   *
   * @param deviceId
   * @return the request
   */
  public GetGcmKey getGcmKey(String deviceId) throws java.io.IOException {
    GetGcmKey result = new GetGcmKey(deviceId);
    initialize(result);
    return result;
  }

  /**
   * GET on "getGcmKey". deviceId is not in the template and is sent as a query parameter, e.g.
   * "getGcmKey?deviceId=d1".
   */
  public class GetGcmKey extends RegistrationRequest<com.fenvolia.join.backend.registration.model.ResponseGcmKey> {

    private static final String REST_PATH = "getGcmKey";

    /**
     * Create a request for the method "getGcmKey".
     *
     * This request holds the parameters needed by the registration server.  After setting any optional
     * parameters, call the {@link GetGcmKey#execute()} method to invoke the remote operation.
     *
     * @param deviceId
     */
    protected GetGcmKey(String deviceId) {
      super(Registration.this, "GET", REST_PATH, null, com.fenvolia.join.backend.registration.model.ResponseGcmKey.class);
      this.deviceId = com.google.api.client.util.Preconditions.checkNotNull(deviceId, "Required parameter deviceId must be specified.");
    }

    /**
     * The parent declares the HEAD variants protected. Only the GET requests in this client widen
     * them to public, so the same URL and query string can be sent as HEAD. The result is a raw
     * HttpRequest or HttpResponse, not a parsed ResponseGcmKey.
     */
    @Override
    public com.google.api.client.http.HttpRequest buildHttpRequestUsingHead() throws java.io.IOException {
      return super.buildHttpRequestUsingHead();
    }

    @Override
    public com.google.api.client.http.HttpResponse executeUsingHead() throws java.io.IOException {
      return super.executeUsingHead();
    }

    @Override
    public GetGcmKey setAlt(String alt) {
      return (GetGcmKey) super.setAlt(alt);
    }

    @Override
    public GetGcmKey setFields(String fields) {
      return (GetGcmKey) super.setFields(fields);
    }

    @Override
    public GetGcmKey setKey(String key) {
      return (GetGcmKey) super.setKey(key);
    }

    @Override
    public GetGcmKey setOauthToken(String oauthToken) {
      return (GetGcmKey) super.setOauthToken(oauthToken);
    }

    @Override
    public GetGcmKey setPrettyPrint(Boolean prettyPrint) {
      return (GetGcmKey) super.setPrettyPrint(prettyPrint);
    }

    @Override
    public GetGcmKey setQuotaUser(String quotaUser) {
      return (GetGcmKey) super.setQuotaUser(quotaUser);
    }

    @Override
    public GetGcmKey setUserIp(String userIp) {
      return (GetGcmKey) super.setUserIp(userIp);
    }

    @com.google.api.client.util.Key
    private String deviceId;

    public String getDeviceId() {
      return deviceId;
    }

    public GetGcmKey setDeviceId(String deviceId) {
      this.deviceId = deviceId;
      return this;
    }

    @Override
    public GetGcmKey set(String parameterName, Object value) {
      return (GetGcmKey) super.set(parameterName, value);
    }
  }

  /**
   * Create a request for the method "getIconVote".
   *
   * This request holds the parameters needed by the registration server.  After setting any optional
   * parameters, call the {@link GetIconVote#execute()} method to invoke the remote operation.
   *
   * @return the request
   */
  public GetIconVote getIconVote() throws java.io.IOException {
    GetIconVote result = new GetIconVote();
    initialize(result);
    return result;
  }

  /**
   * GET on "getIconVote" with no required parameters; it returns ResponseIconVote.
   */
  public class GetIconVote extends RegistrationRequest<com.fenvolia.join.backend.registration.model.ResponseIconVote> {

    private static final String REST_PATH = "getIconVote";

    /**
     * Create a request for the method "getIconVote".
     *
     * This request holds the parameters needed by the registration server.  After setting any optional
     * parameters, call the {@link GetIconVote#execute()} method to invoke the remote operation.
     */
    protected GetIconVote() {
      super(Registration.this, "GET", REST_PATH, null, com.fenvolia.join.backend.registration.model.ResponseIconVote.class);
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
    public GetIconVote setAlt(String alt) {
      return (GetIconVote) super.setAlt(alt);
    }

    @Override
    public GetIconVote setFields(String fields) {
      return (GetIconVote) super.setFields(fields);
    }

    @Override
    public GetIconVote setKey(String key) {
      return (GetIconVote) super.setKey(key);
    }

    @Override
    public GetIconVote setOauthToken(String oauthToken) {
      return (GetIconVote) super.setOauthToken(oauthToken);
    }

    @Override
    public GetIconVote setPrettyPrint(Boolean prettyPrint) {
      return (GetIconVote) super.setPrettyPrint(prettyPrint);
    }

    @Override
    public GetIconVote setQuotaUser(String quotaUser) {
      return (GetIconVote) super.setQuotaUser(quotaUser);
    }

    @Override
    public GetIconVote setUserIp(String userIp) {
      return (GetIconVote) super.setUserIp(userIp);
    }

    @Override
    public GetIconVote set(String parameterName, Object value) {
      return (GetIconVote) super.set(parameterName, value);
    }
  }

  /**
   * Create a request for the method "getIconVotes".
   *
   * This request holds the parameters needed by the registration server.  After setting any optional
   * parameters, call the {@link GetIconVotes#execute()} method to invoke the remote operation.
   *
   * @return the request
   */
  public GetIconVotes getIconVotes() throws java.io.IOException {
    GetIconVotes result = new GetIconVotes();
    initialize(result);
    return result;
  }

  /**
   * GET on "getIconVotes" with no required parameters. It differs from GetIconVote only in path
   * and in its response type ResponseIconVotes.
   */
  public class GetIconVotes extends RegistrationRequest<com.fenvolia.join.backend.registration.model.ResponseIconVotes> {

    private static final String REST_PATH = "getIconVotes";

    /**
     * Create a request for the method "getIconVotes".
     *
     * This request holds the parameters needed by the registration server.  After setting any optional
     * parameters, call the {@link GetIconVotes#execute()} method to invoke the remote operation.
     */
    protected GetIconVotes() {
      super(Registration.this, "GET", REST_PATH, null, com.fenvolia.join.backend.registration.model.ResponseIconVotes.class);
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
    public GetIconVotes setAlt(String alt) {
      return (GetIconVotes) super.setAlt(alt);
    }

    @Override
    public GetIconVotes setFields(String fields) {
      return (GetIconVotes) super.setFields(fields);
    }

    @Override
    public GetIconVotes setKey(String key) {
      return (GetIconVotes) super.setKey(key);
    }

    @Override
    public GetIconVotes setOauthToken(String oauthToken) {
      return (GetIconVotes) super.setOauthToken(oauthToken);
    }

    @Override
    public GetIconVotes setPrettyPrint(Boolean prettyPrint) {
      return (GetIconVotes) super.setPrettyPrint(prettyPrint);
    }

    @Override
    public GetIconVotes setQuotaUser(String quotaUser) {
      return (GetIconVotes) super.setQuotaUser(quotaUser);
    }

    @Override
    public GetIconVotes setUserIp(String userIp) {
      return (GetIconVotes) super.setUserIp(userIp);
    }

    @Override
    public GetIconVotes set(String parameterName, Object value) {
      return (GetIconVotes) super.set(parameterName, value);
    }
  }

  /**
   * Create a request for the method "getShare".
   *
   * This request holds the parameters needed by the registration server.  After setting any optional
   * parameters, call the {@link GetShare#execute()} method to invoke the remote operation.
   *
   * @param shareId
   * @param apikey
   * @return the request
   */
  public GetShare getShare(String shareId, String apikey) throws java.io.IOException {
    GetShare result = new GetShare(shareId, apikey);
    initialize(result);
    return result;
  }

  /**
   * GET on "share/{shareId}" with apikey in the query string. It returns ResponseListSharedDevice,
   * the same type as CreateShare, DeleteShare and UpdateShare.
   */
  public class GetShare extends RegistrationRequest<com.fenvolia.join.backend.registration.model.ResponseListSharedDevice> {

    private static final String REST_PATH = "share/{shareId}";

    /**
     * Create a request for the method "getShare".
     *
     * This request holds the parameters needed by the registration server.  After setting any optional
     * parameters, call the {@link GetShare#execute()} method to invoke the remote operation.
     *
     * @param shareId
     * @param apikey
     */
    protected GetShare(String shareId, String apikey) {
      super(Registration.this, "GET", REST_PATH, null, com.fenvolia.join.backend.registration.model.ResponseListSharedDevice.class);
      this.shareId = com.google.api.client.util.Preconditions.checkNotNull(shareId, "Required parameter shareId must be specified.");
      this.apikey = com.google.api.client.util.Preconditions.checkNotNull(apikey, "Required parameter apikey must be specified.");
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
    public GetShare setAlt(String alt) {
      return (GetShare) super.setAlt(alt);
    }

    @Override
    public GetShare setFields(String fields) {
      return (GetShare) super.setFields(fields);
    }

    @Override
    public GetShare setKey(String key) {
      return (GetShare) super.setKey(key);
    }

    @Override
    public GetShare setOauthToken(String oauthToken) {
      return (GetShare) super.setOauthToken(oauthToken);
    }

    @Override
    public GetShare setPrettyPrint(Boolean prettyPrint) {
      return (GetShare) super.setPrettyPrint(prettyPrint);
    }

    @Override
    public GetShare setQuotaUser(String quotaUser) {
      return (GetShare) super.setQuotaUser(quotaUser);
    }

    @Override
    public GetShare setUserIp(String userIp) {
      return (GetShare) super.setUserIp(userIp);
    }

    @com.google.api.client.util.Key
    private String shareId;

    public String getShareId() {
      return shareId;
    }

    public GetShare setShareId(String shareId) {
      this.shareId = shareId;
      return this;
    }

    @com.google.api.client.util.Key
    private String apikey;

    public String getApikey() {
      return apikey;
    }

    public GetShare setApikey(String apikey) {
      this.apikey = apikey;
      return this;
    }

    @Override
    public GetShare set(String parameterName, Object value) {
      return (GetShare) super.set(parameterName, value);
    }
  }

  /**
   * Create a request for the method "getShares".
   *
   * This request holds the parameters needed by the registration server.  After setting any optional
   * parameters, call the {@link GetShares#execute()} method to invoke the remote operation.
   *
   * @param apikey
   * @return the request
   */
  public GetShares getShares(String apikey) throws java.io.IOException {
    GetShares result = new GetShares(apikey);
    initialize(result);
    return result;
  }

  /**
   * GET on "share" without a share id. It returns ResponseListSharedDevices, the plural type,
   * unlike the id-based share calls.
   */
  public class GetShares extends RegistrationRequest<com.fenvolia.join.backend.registration.model.ResponseListSharedDevices> {

    private static final String REST_PATH = "share";

    /**
     * Create a request for the method "getShares".
     *
     * This request holds the parameters needed by the registration server.  After setting any optional
     * parameters, call the {@link GetShares#execute()} method to invoke the remote operation.
     *
     * @param apikey
     */
    protected GetShares(String apikey) {
      super(Registration.this, "GET", REST_PATH, null, com.fenvolia.join.backend.registration.model.ResponseListSharedDevices.class);
      this.apikey = com.google.api.client.util.Preconditions.checkNotNull(apikey, "Required parameter apikey must be specified.");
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
    public GetShares setAlt(String alt) {
      return (GetShares) super.setAlt(alt);
    }

    @Override
    public GetShares setFields(String fields) {
      return (GetShares) super.setFields(fields);
    }

    @Override
    public GetShares setKey(String key) {
      return (GetShares) super.setKey(key);
    }

    @Override
    public GetShares setOauthToken(String oauthToken) {
      return (GetShares) super.setOauthToken(oauthToken);
    }

    @Override
    public GetShares setPrettyPrint(Boolean prettyPrint) {
      return (GetShares) super.setPrettyPrint(prettyPrint);
    }

    @Override
    public GetShares setQuotaUser(String quotaUser) {
      return (GetShares) super.setQuotaUser(quotaUser);
    }

    @Override
    public GetShares setUserIp(String userIp) {
      return (GetShares) super.setUserIp(userIp);
    }

    @com.google.api.client.util.Key
    private String apikey;

    public String getApikey() {
      return apikey;
    }

    public GetShares setApikey(String apikey) {
      this.apikey = apikey;
      return this;
    }

    @Override
    public GetShares set(String parameterName, Object value) {
      return (GetShares) super.set(parameterName, value);
    }
  }

  /**
   * Create a request for the method "getTrial".
   *
   * This request holds the parameters needed by the registration server.  After setting any optional
   * parameters, call the {@link GetTrial#execute()} method to invoke the remote operation.
   *
   * @return the request
   */
  public GetTrial getTrial() throws java.io.IOException {
    GetTrial result = new GetTrial();
    initialize(result);
    return result;
  }

  /**
   * GET on "getTrial" with no required parameters. The constructor sets no fields, so the query
   * string holds only standard parameters or values added through set().
   */
  public class GetTrial extends RegistrationRequest<com.fenvolia.join.backend.registration.model.ResponseTrial> {

    private static final String REST_PATH = "getTrial";

    /**
     * Create a request for the method "getTrial".
     *
     * This request holds the parameters needed by the registration server.  After setting any optional
     * parameters, call the {@link GetTrial#execute()} method to invoke the remote operation.
     */
    protected GetTrial() {
      super(Registration.this, "GET", REST_PATH, null, com.fenvolia.join.backend.registration.model.ResponseTrial.class);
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
    public GetTrial setAlt(String alt) {
      return (GetTrial) super.setAlt(alt);
    }

    @Override
    public GetTrial setFields(String fields) {
      return (GetTrial) super.setFields(fields);
    }

    @Override
    public GetTrial setKey(String key) {
      return (GetTrial) super.setKey(key);
    }

    @Override
    public GetTrial setOauthToken(String oauthToken) {
      return (GetTrial) super.setOauthToken(oauthToken);
    }

    @Override
    public GetTrial setPrettyPrint(Boolean prettyPrint) {
      return (GetTrial) super.setPrettyPrint(prettyPrint);
    }

    @Override
    public GetTrial setQuotaUser(String quotaUser) {
      return (GetTrial) super.setQuotaUser(quotaUser);
    }

    @Override
    public GetTrial setUserIp(String userIp) {
      return (GetTrial) super.setUserIp(userIp);
    }

    @Override
    public GetTrial set(String parameterName, Object value) {
      return (GetTrial) super.set(parameterName, value);
    }
  }

  /**
   * Create a request for the method "listDevice".
   *
   * This request holds the parameters needed by the registration server.  After setting any optional
   * parameters, call the {@link ListDevice#execute()} method to invoke the remote operation.
   *
   * @param deviceId
   * @return the request
   */
  public ListDevice listDevice(String deviceId) throws java.io.IOException {
    ListDevice result = new ListDevice(deviceId);
    initialize(result);
    return result;
  }

  /**
   * GET on "listDevices/{deviceId}", so deviceId becomes a path segment, e.g. "listDevices/d1".
   * The response type is the singular ResponseListDevice.
   */
  public class ListDevice extends RegistrationRequest<com.fenvolia.join.backend.registration.model.ResponseListDevice> {

    private static final String REST_PATH = "listDevices/{deviceId}";

    /**
     * Create a request for the method "listDevice".
     *
     * This request holds the parameters needed by the registration server.  After setting any optional
     * parameters, call the {@link ListDevice#execute()} method to invoke the remote operation.
     *
     * @param deviceId
     */
    protected ListDevice(String deviceId) {
      super(Registration.this, "GET", REST_PATH, null, com.fenvolia.join.backend.registration.model.ResponseListDevice.class);
      this.deviceId = com.google.api.client.util.Preconditions.checkNotNull(deviceId, "Required parameter deviceId must be specified.");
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
    public ListDevice setAlt(String alt) {
      return (ListDevice) super.setAlt(alt);
    }

    @Override
    public ListDevice setFields(String fields) {
      return (ListDevice) super.setFields(fields);
    }

    @Override
    public ListDevice setKey(String key) {
      return (ListDevice) super.setKey(key);
    }

    @Override
    public ListDevice setOauthToken(String oauthToken) {
      return (ListDevice) super.setOauthToken(oauthToken);
    }

    @Override
    public ListDevice setPrettyPrint(Boolean prettyPrint) {
      return (ListDevice) super.setPrettyPrint(prettyPrint);
    }

    @Override
    public ListDevice setQuotaUser(String quotaUser) {
      return (ListDevice) super.setQuotaUser(quotaUser);
    }

    @Override
    public ListDevice setUserIp(String userIp) {
      return (ListDevice) super.setUserIp(userIp);
    }

    @com.google.api.client.util.Key
    private String deviceId;

    public String getDeviceId() {
      return deviceId;
    }

    public ListDevice setDeviceId(String deviceId) {
      this.deviceId = deviceId;
      return this;
    }

    @Override
    public ListDevice set(String parameterName, Object value) {
      return (ListDevice) super.set(parameterName, value);
    }
  }

  /**
   * Create a request for the method "listDevices".
   *
   * This request holds the parameters needed by the registration server.  After setting any optional
   * parameters, call the {@link ListDevices#execute()} method to invoke the remote operation.
   *
   * @return the request
   */
  public ListDevices listDevices() throws java.io.IOException {
    ListDevices result = new ListDevices();
    initialize(result);
    return result;
  }

  /**
   * GET on the bare "listDevices" path with no required parameters. It returns
   * ResponseListDevices, unlike the singular type of ListDevice, which shares the path prefix.
   */
  public class ListDevices extends RegistrationRequest<com.fenvolia.join.backend.registration.model.ResponseListDevices> {

    private static final String REST_PATH = "listDevices";

    /**
     * Create a request for the method "listDevices".
     *
     * This request holds the parameters needed by the registration server.  After setting any optional
     * parameters, call the {@link ListDevices#execute()} method to invoke the remote operation.
     */
    protected ListDevices() {
      super(Registration.this, "GET", REST_PATH, null, com.fenvolia.join.backend.registration.model.ResponseListDevices.class);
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
    public ListDevices setAlt(String alt) {
      return (ListDevices) super.setAlt(alt);
    }

    @Override
    public ListDevices setFields(String fields) {
      return (ListDevices) super.setFields(fields);
    }

    @Override
    public ListDevices setKey(String key) {
      return (ListDevices) super.setKey(key);
    }

    @Override
    public ListDevices setOauthToken(String oauthToken) {
      return (ListDevices) super.setOauthToken(oauthToken);
    }

    @Override
    public ListDevices setPrettyPrint(Boolean prettyPrint) {
      return (ListDevices) super.setPrettyPrint(prettyPrint);
    }

    @Override
    public ListDevices setQuotaUser(String quotaUser) {
      return (ListDevices) super.setQuotaUser(quotaUser);
    }

    @Override
    public ListDevices setUserIp(String userIp) {
      return (ListDevices) super.setUserIp(userIp);
    }

    @Override
    public ListDevices set(String parameterName, Object value) {
      return (ListDevices) super.set(parameterName, value);
    }
  }

  /**
   * Create a request for the method "register".
   *
   * This request holds the parameters needed by the registration server.  After setting any optional
   * parameters, call the {@link Register#execute()} method to invoke the remote operation.
   *
   * @param content the {@link com.fenvolia.join.backend.registration.model.RegistrationRecord}
   * @return the request
   */
  public Register register(RegistrationRecord content) throws java.io.IOException {
    Register result = new Register(content);
    initialize(result);
    return result;
  }

  /**
   * POST to "registerDevice" with a RegistrationRecord JSON body. The factory method is named
   * register while the REST path is "registerDevice". The record is passed on without a null
   * check.
   */
  public class Register extends RegistrationRequest<com.fenvolia.join.backend.registration.model.ResponseRegistration> {

    private static final String REST_PATH = "registerDevice";

    /**
     * Create a request for the method "register".
     *
     * This request holds the parameters needed by the registration server.  After setting any optional
     * parameters, call the {@link Register#execute()} method to invoke the remote operation.
     *
     * @param content the {@link com.fenvolia.join.backend.registration.model.RegistrationRecord}
     */
    protected Register(RegistrationRecord content) {
      super(Registration.this, "POST", REST_PATH, content, com.fenvolia.join.backend.registration.model.ResponseRegistration.class);
    }

    @Override
    public Register setAlt(String alt) {
      return (Register) super.setAlt(alt);
    }

    @Override
    public Register setFields(String fields) {
      return (Register) super.setFields(fields);
    }

    @Override
    public Register setKey(String key) {
      return (Register) super.setKey(key);
    }

    @Override
    public Register setOauthToken(String oauthToken) {
      return (Register) super.setOauthToken(oauthToken);
    }

    @Override
    public Register setPrettyPrint(Boolean prettyPrint) {
      return (Register) super.setPrettyPrint(prettyPrint);
    }

    @Override
    public Register setQuotaUser(String quotaUser) {
      return (Register) super.setQuotaUser(quotaUser);
    }

    @Override
    public Register setUserIp(String userIp) {
      return (Register) super.setUserIp(userIp);
    }

    @Override
    public Register set(String parameterName, Object value) {
      return (Register) super.set(parameterName, value);
    }
  }

  /**
   * Create a request for the method "renameDevice".
   *
   * This request holds the parameters needed by the registration server.  After setting any optional
   * parameters, call the {@link RenameDevice#execute()} method to invoke the remote operation.
   *
   * @param deviceId
   * @param newName
   * @return the request
   */
  public RenameDevice renameDevice(String deviceId, String newName) throws java.io.IOException {
    RenameDevice result = new RenameDevice(deviceId, newName);
    initialize(result);
    return result;
  }

  /**
   * POST with no body. "renameDevice" has no placeholders, so deviceId and newName both travel as
   * query parameters, e.g. "renameDevice?deviceId=d1&newName=n".
   */
  public class RenameDevice extends RegistrationRequest<com.fenvolia.join.backend.registration.model.ResponseBase> {

    private static final String REST_PATH = "renameDevice";

    /**
     * Create a request for the method "renameDevice".
     *
     * This request holds the parameters needed by the registration server.  After setting any optional
     * parameters, call the {@link RenameDevice#execute()} method to invoke the remote operation.
     *
     * @param deviceId
     * @param newName
     */
    protected RenameDevice(String deviceId, String newName) {
      super(Registration.this, "POST", REST_PATH, null, com.fenvolia.join.backend.registration.model.ResponseBase.class);
      this.deviceId = com.google.api.client.util.Preconditions.checkNotNull(deviceId, "Required parameter deviceId must be specified.");
      this.newName = com.google.api.client.util.Preconditions.checkNotNull(newName, "Required parameter newName must be specified.");
    }

    @Override
    public RenameDevice setAlt(String alt) {
      return (RenameDevice) super.setAlt(alt);
    }

    @Override
    public RenameDevice setFields(String fields) {
      return (RenameDevice) super.setFields(fields);
    }

    @Override
    public RenameDevice setKey(String key) {
      return (RenameDevice) super.setKey(key);
    }

    @Override
    public RenameDevice setOauthToken(String oauthToken) {
      return (RenameDevice) super.setOauthToken(oauthToken);
    }

    @Override
    public RenameDevice setPrettyPrint(Boolean prettyPrint) {
      return (RenameDevice) super.setPrettyPrint(prettyPrint);
    }

    @Override
    public RenameDevice setQuotaUser(String quotaUser) {
      return (RenameDevice) super.setQuotaUser(quotaUser);
    }

    @Override
    public RenameDevice setUserIp(String userIp) {
      return (RenameDevice) super.setUserIp(userIp);
    }

    @com.google.api.client.util.Key
    private String deviceId;

    public String getDeviceId() {
      return deviceId;
    }

    public RenameDevice setDeviceId(String deviceId) {
      this.deviceId = deviceId;
      return this;
    }

    @com.google.api.client.util.Key
    private String newName;

    public String getNewName() {
      return newName;
    }

    public RenameDevice setNewName(String newName) {
      this.newName = newName;
      return this;
    }

    @Override
    public RenameDevice set(String parameterName, Object value) {
      return (RenameDevice) super.set(parameterName, value);
    }
  }

  /**
   * Create a request for the method "requestShare".
   *
   * This request holds the parameters needed by the registration server.  After setting any optional
   * parameters, call the {@link RequestShare#execute()} method to invoke the remote operation.
   *
   * @param content the {@link com.fenvolia.join.backend.registration.model.GCMShareRequest}
   * @return the request
   */
  public RequestShare requestShare(GCMShareRequest content) throws java.io.IOException {
    RequestShare result = new RequestShare(content);
    initialize(result);
    return result;
  }

  /**
   * POST to "requestShare" with a GCMShareRequest JSON body. It has no path or query fields of its
   * own, so only standard parameters or values added through set() reach the query string.
   */
  public class RequestShare extends RegistrationRequest<com.fenvolia.join.backend.registration.model.ResponseBase> {

    private static final String REST_PATH = "requestShare";

    /**
     * Create a request for the method "requestShare".
     *
     * This request holds the parameters needed by the registration server.  After setting any optional
     * parameters, call the {@link RequestShare#execute()} method to invoke the remote operation.
     *
     * @param content the {@link com.fenvolia.join.backend.registration.model.GCMShareRequest}
     */
    protected RequestShare(GCMShareRequest content) {
      super(Registration.this, "POST", REST_PATH, content, com.fenvolia.join.backend.registration.model.ResponseBase.class);
    }

    @Override
    public RequestShare setAlt(String alt) {
      return (RequestShare) super.setAlt(alt);
    }

    @Override
    public RequestShare setFields(String fields) {
      return (RequestShare) super.setFields(fields);
    }

    @Override
    public RequestShare setKey(String key) {
      return (RequestShare) super.setKey(key);
    }

    @Override
    public RequestShare setOauthToken(String oauthToken) {
      return (RequestShare) super.setOauthToken(oauthToken);
    }

    @Override
    public RequestShare setPrettyPrint(Boolean prettyPrint) {
      return (RequestShare) super.setPrettyPrint(prettyPrint);
    }

    @Override
    public RequestShare setQuotaUser(String quotaUser) {
      return (RequestShare) super.setQuotaUser(quotaUser);
    }

    @Override
    public RequestShare setUserIp(String userIp) {
      return (RequestShare) super.setUserIp(userIp);
    }

    @Override
    public RequestShare set(String parameterName, Object value) {
      return (RequestShare) super.set(parameterName, value);
    }
  }

  /**
   * Create a request for the method "shareDevice".
   *
   * This request holds the parameters needed by the registration server.  After setting any optional
   * parameters, call the {@link ShareDevice#execute()} method to invoke the remote operation.
   *
   * @param deviceId
   * @param shareWith
   * @return the request
   */
  public ShareDevice shareDevice(String deviceId, String shareWith) throws java.io.IOException {
    ShareDevice result = new ShareDevice(deviceId, shareWith);
    initialize(result);
    return result;
  }

  /**
   * POST with no body. "shareDevice" has no placeholders, so deviceId and shareWith are both sent
   * as query parameters.
   */
  public class ShareDevice extends RegistrationRequest<com.fenvolia.join.backend.registration.model.ResponseBase> {

    private static final String REST_PATH = "shareDevice";

    /**
     * Create a request for the method "shareDevice".
     *
     * This request holds the parameters needed by the registration server.  After setting any optional
     * parameters, call the {@link ShareDevice#execute()} method to invoke the remote operation.
     *
     * @param deviceId
     * @param shareWith
     */
    protected ShareDevice(String deviceId, String shareWith) {
      super(Registration.this, "POST", REST_PATH, null, com.fenvolia.join.backend.registration.model.ResponseBase.class);
      this.deviceId = com.google.api.client.util.Preconditions.checkNotNull(deviceId, "Required parameter deviceId must be specified.");
      this.shareWith = com.google.api.client.util.Preconditions.checkNotNull(shareWith, "Required parameter shareWith must be specified.");
    }

    @Override
    public ShareDevice setAlt(String alt) {
      return (ShareDevice) super.setAlt(alt);
    }

    @Override
    public ShareDevice setFields(String fields) {
      return (ShareDevice) super.setFields(fields);
    }

    @Override
    public ShareDevice setKey(String key) {
      return (ShareDevice) super.setKey(key);
    }

    @Override
    public ShareDevice setOauthToken(String oauthToken) {
      return (ShareDevice) super.setOauthToken(oauthToken);
    }

    @Override
    public ShareDevice setPrettyPrint(Boolean prettyPrint) {
      return (ShareDevice) super.setPrettyPrint(prettyPrint);
    }

    @Override
    public ShareDevice setQuotaUser(String quotaUser) {
      return (ShareDevice) super.setQuotaUser(quotaUser);
    }

    @Override
    public ShareDevice setUserIp(String userIp) {
      return (ShareDevice) super.setUserIp(userIp);
    }

    @com.google.api.client.util.Key
    private String deviceId;

    public String getDeviceId() {
      return deviceId;
    }

    public ShareDevice setDeviceId(String deviceId) {
      this.deviceId = deviceId;
      return this;
    }

    @com.google.api.client.util.Key
    private String shareWith;

    public String getShareWith() {
      return shareWith;
    }

    public ShareDevice setShareWith(String shareWith) {
      this.shareWith = shareWith;
      return this;
    }

    @Override
    public ShareDevice set(String parameterName, Object value) {
      return (ShareDevice) super.set(parameterName, value);
    }
  }

  /**
   * Create a request for the method "startTrial".
   *
   * This request holds the parameters needed by the registration server.  After setting any optional
   * parameters, call the {@link StartTrial#execute()} method to invoke the remote operation.
   *
   * @return the request
   */
  public StartTrial startTrial() throws java.io.IOException {
    StartTrial result = new StartTrial();
    initialize(result);
    return result;
  }

  /**
   * Issued as GET on "startTrial", so, like GetTrial, it also exposes the HEAD variants. Both
   * return ResponseTrial.
   */
  public class StartTrial extends RegistrationRequest<com.fenvolia.join.backend.registration.model.ResponseTrial> {

    private static final String REST_PATH = "startTrial";

    /**
     * Create a request for the method "startTrial".
     *
     * This request holds the parameters needed by the registration server.  After setting any optional
     * parameters, call the {@link StartTrial#execute()} method to invoke the remote operation.
     */
    protected StartTrial() {
      super(Registration.this, "GET", REST_PATH, null, com.fenvolia.join.backend.registration.model.ResponseTrial.class);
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
    public StartTrial setAlt(String alt) {
      return (StartTrial) super.setAlt(alt);
    }

    @Override
    public StartTrial setFields(String fields) {
      return (StartTrial) super.setFields(fields);
    }

    @Override
    public StartTrial setKey(String key) {
      return (StartTrial) super.setKey(key);
    }

    @Override
    public StartTrial setOauthToken(String oauthToken) {
      return (StartTrial) super.setOauthToken(oauthToken);
    }

    @Override
    public StartTrial setPrettyPrint(Boolean prettyPrint) {
      return (StartTrial) super.setPrettyPrint(prettyPrint);
    }

    @Override
    public StartTrial setQuotaUser(String quotaUser) {
      return (StartTrial) super.setQuotaUser(quotaUser);
    }

    @Override
    public StartTrial setUserIp(String userIp) {
      return (StartTrial) super.setUserIp(userIp);
    }

    @Override
    public StartTrial set(String parameterName, Object value) {
      return (StartTrial) super.set(parameterName, value);
    }
  }

  /**
   * Create a request for the method "unregisterDevice".
   *
   * This request holds the parameters needed by the registration server.  After setting any optional
   * parameters, call the {@link UnregisterDevice#execute()} method to invoke the remote operation.
   *
   * @param deviceId
   * @return the request
   */
  public UnregisterDevice unregisterDevice(String deviceId) throws java.io.IOException {
    UnregisterDevice result = new UnregisterDevice(deviceId);
    initialize(result);
    return result;
  }

  /**
   * POST with no body. deviceId is the only required value and travels as a query parameter, since
   * "unregisterDevice" has no placeholder.
   */
  public class UnregisterDevice extends RegistrationRequest<com.fenvolia.join.backend.registration.model.ResponseBase> {

    private static final String REST_PATH = "unregisterDevice";

    /**
     * Create a request for the method "unregisterDevice".
     *
     * This request holds the parameters needed by the registration server.  After setting any optional
     * parameters, call the {@link UnregisterDevice#execute()} method to invoke the remote operation.
     *
     * @param deviceId
     */
    protected UnregisterDevice(String deviceId) {
      super(Registration.this, "POST", REST_PATH, null, com.fenvolia.join.backend.registration.model.ResponseBase.class);
      this.deviceId = com.google.api.client.util.Preconditions.checkNotNull(deviceId, "Required parameter deviceId must be specified.");
    }

    @Override
    public UnregisterDevice setAlt(String alt) {
      return (UnregisterDevice) super.setAlt(alt);
    }

    @Override
    public UnregisterDevice setFields(String fields) {
      return (UnregisterDevice) super.setFields(fields);
    }

    @Override
    public UnregisterDevice setKey(String key) {
      return (UnregisterDevice) super.setKey(key);
    }

    @Override
    public UnregisterDevice setOauthToken(String oauthToken) {
      return (UnregisterDevice) super.setOauthToken(oauthToken);
    }

    @Override
    public UnregisterDevice setPrettyPrint(Boolean prettyPrint) {
      return (UnregisterDevice) super.setPrettyPrint(prettyPrint);
    }

    @Override
    public UnregisterDevice setQuotaUser(String quotaUser) {
      return (UnregisterDevice) super.setQuotaUser(quotaUser);
    }

    @Override
    public UnregisterDevice setUserIp(String userIp) {
      return (UnregisterDevice) super.setUserIp(userIp);
    }

    @com.google.api.client.util.Key
    private String deviceId;

    public String getDeviceId() {
      return deviceId;
    }

    public UnregisterDevice setDeviceId(String deviceId) {
      this.deviceId = deviceId;
      return this;
    }

    @Override
    public UnregisterDevice set(String parameterName, Object value) {
      return (UnregisterDevice) super.set(parameterName, value);
    }
  }

  /**
   * Create a request for the method "updateShare".
   *
   * This request holds the parameters needed by the registration server.  After setting any optional
   * parameters, call the {@link UpdateShare#execute()} method to invoke the remote operation.
   *
   * @param shareId
   * @param apikey
   * @param content the {@link SharedDevice}
   * @return the request
   */
  public UpdateShare updateShare(String shareId, String apikey, SharedDevice content) throws java.io.IOException {
    UpdateShare result = new UpdateShare(shareId, apikey, content);
    initialize(result);
    return result;
  }

  /**
   * PUT on "share/{shareId}" with a SharedDevice JSON body and apikey in the query string. shareId
   * and apikey are null-checked; the body is not.
   */
  public class UpdateShare extends RegistrationRequest<com.fenvolia.join.backend.registration.model.ResponseListSharedDevice> {

    private static final String REST_PATH = "share/{shareId}";

    /**
     * Create a request for the method "updateShare".
     *
     * This request holds the parameters needed by the registration server.  After setting any optional
     * parameters, call the {@link UpdateShare#execute()} method to invoke the remote operation.
     *
     * @param shareId
     * @param apikey
     * @param content the {@link com.fenvolia.join.backend.registration.model.SharedDevice}
     */
    protected UpdateShare(String shareId, String apikey, SharedDevice content) {
      super(Registration.this, "PUT", REST_PATH, content, com.fenvolia.join.backend.registration.model.ResponseListSharedDevice.class);
      this.shareId = com.google.api.client.util.Preconditions.checkNotNull(shareId, "Required parameter shareId must be specified.");
      this.apikey = com.google.api.client.util.Preconditions.checkNotNull(apikey, "Required parameter apikey must be specified.");
    }

    @Override
    public UpdateShare setAlt(String alt) {
      return (UpdateShare) super.setAlt(alt);
    }

    @Override
    public UpdateShare setFields(String fields) {
      return (UpdateShare) super.setFields(fields);
    }

    @Override
    public UpdateShare setKey(String key) {
      return (UpdateShare) super.setKey(key);
    }

    @Override
    public UpdateShare setOauthToken(String oauthToken) {
      return (UpdateShare) super.setOauthToken(oauthToken);
    }

    @Override
    public UpdateShare setPrettyPrint(Boolean prettyPrint) {
      return (UpdateShare) super.setPrettyPrint(prettyPrint);
    }

    @Override
    public UpdateShare setQuotaUser(String quotaUser) {
      return (UpdateShare) super.setQuotaUser(quotaUser);
    }

    @Override
    public UpdateShare setUserIp(String userIp) {
      return (UpdateShare) super.setUserIp(userIp);
    }

    @com.google.api.client.util.Key
    private String shareId;

    public String getShareId() {
      return shareId;
    }

    public UpdateShare setShareId(String shareId) {
      this.shareId = shareId;
      return this;
    }

    @com.google.api.client.util.Key
    private String apikey;

    public String getApikey() {
      return apikey;
    }

    public UpdateShare setApikey(String apikey) {
      this.apikey = apikey;
      return this;
    }

    @Override
    public UpdateShare set(String parameterName, Object value) {
      return (UpdateShare) super.set(parameterName, value);
    }
  }

  /**
   * Create a request for the method "user".
   *
   * This request holds the parameters needed by the registration server.  After setting any optional
   * parameters, call the {@link User#execute()} method to invoke the remote operation.
   *
   * @return the request
   */
  public User user() throws java.io.IOException {
    User result = new User();
    initialize(result);
    return result;
  }

  /**
   * GET on "user" with no required parameters; it returns ResponseUserData.
   */
  public class User extends RegistrationRequest<com.fenvolia.join.backend.registration.model.ResponseUserData> {

    private static final String REST_PATH = "user";

    /**
     * Create a request for the method "user".
     *
     * This request holds the parameters needed by the registration server.  After setting any optional
     * parameters, call the {@link User#execute()} method to invoke the remote operation.
     */
    protected User() {
      super(Registration.this, "GET", REST_PATH, null, com.fenvolia.join.backend.registration.model.ResponseUserData.class);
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
    public User setAlt(String alt) {
      return (User) super.setAlt(alt);
    }

    @Override
    public User setFields(String fields) {
      return (User) super.setFields(fields);
    }

    @Override
    public User setKey(String key) {
      return (User) super.setKey(key);
    }

    @Override
    public User setOauthToken(String oauthToken) {
      return (User) super.setOauthToken(oauthToken);
    }

    @Override
    public User setPrettyPrint(Boolean prettyPrint) {
      return (User) super.setPrettyPrint(prettyPrint);
    }

    @Override
    public User setQuotaUser(String quotaUser) {
      return (User) super.setQuotaUser(quotaUser);
    }

    @Override
    public User setUserIp(String userIp) {
      return (User) super.setUserIp(userIp);
    }

    @Override
    public User set(String parameterName, Object value) {
      return (User) super.set(parameterName, value);
    }
  }

  /**
   * Create a request for the method "voteForIcon".
   *
   * This request holds the parameters needed by the registration server.  After setting any optional
   * parameters, call the {@link VoteForIcon#execute()} method to invoke the remote operation.
   *
   * @param icon
   * @return the request
   */
  public VoteForIcon voteForIcon(String icon) throws java.io.IOException {
    VoteForIcon result = new VoteForIcon(icon);
    initialize(result);
    return result;
  }

  /**
   * POST with no body. The icon value is sent as the query parameter "icon".
   */
  public class VoteForIcon extends RegistrationRequest<com.fenvolia.join.backend.registration.model.ResponseBase> {

    private static final String REST_PATH = "voteForIcon";

    /**
     * Create a request for the method "voteForIcon".
     *
     * This request holds the parameters needed by the registration server.  After setting any optional
     * parameters, call the {@link VoteForIcon#execute()} method to invoke the remote operation.
     *
     * @param icon
     */
    protected VoteForIcon(String icon) {
      super(Registration.this, "POST", REST_PATH, null, com.fenvolia.join.backend.registration.model.ResponseBase.class);
      this.icon = com.google.api.client.util.Preconditions.checkNotNull(icon, "Required parameter icon must be specified.");
    }

    @Override
    public VoteForIcon setAlt(String alt) {
      return (VoteForIcon) super.setAlt(alt);
    }

    @Override
    public VoteForIcon setFields(String fields) {
      return (VoteForIcon) super.setFields(fields);
    }

    @Override
    public VoteForIcon setKey(String key) {
      return (VoteForIcon) super.setKey(key);
    }

    @Override
    public VoteForIcon setOauthToken(String oauthToken) {
      return (VoteForIcon) super.setOauthToken(oauthToken);
    }

    @Override
    public VoteForIcon setPrettyPrint(Boolean prettyPrint) {
      return (VoteForIcon) super.setPrettyPrint(prettyPrint);
    }

    @Override
    public VoteForIcon setQuotaUser(String quotaUser) {
      return (VoteForIcon) super.setQuotaUser(quotaUser);
    }

    @Override
    public VoteForIcon setUserIp(String userIp) {
      return (VoteForIcon) super.setUserIp(userIp);
    }

    @com.google.api.client.util.Key
    private String icon;

    public String getIcon() {
      return icon;
    }

    public VoteForIcon setIcon(String icon) {
      this.icon = icon;
      return this;
    }

    @Override
    public VoteForIcon set(String parameterName, Object value) {
      return (VoteForIcon) super.set(parameterName, value);
    }
  }

  /**
   * Builder for {@link Registration}.
   */
  public static final class Builder extends com.google.api.client.googleapis.services.json.AbstractGoogleJsonClient.Builder {

    /**
     * Returns an instance of a new builder.
     *
     * @param transport HTTP transport
     * @param jsonFactory JSON factory
     * @param httpRequestInitializer HTTP request initializer or {@code null} for none
     */
    public Builder(com.google.api.client.http.HttpTransport transport, com.google.api.client.json.JsonFactory jsonFactory,
        com.google.api.client.http.HttpRequestInitializer httpRequestInitializer) {
      // The final false is the builder's legacyDataWrapping flag, so request and response bodies
      // are bare JSON objects with no "data" envelope around them. Root URL and service path are
      // passed separately and joined by the library. With the defaults, the base becomes the root
      // followed by "registration/v1/", and every REST_PATH below resolves against that base.
      super(
          transport,
          jsonFactory,
          DEFAULT_ROOT_URL,
          DEFAULT_SERVICE_PATH,
          httpRequestInitializer,
          false);
      // Set after the super call because the parent constructor takes no batch path. The batch
      // path is joined to the root URL, not to the service path, so batch calls go to "batch"
      // directly under the root rather than under "registration/v1/".
      setBatchPath(DEFAULT_BATCH_PATH);
    }

    /** Builds a new instance of {@link Registration}. */
    @Override
    public Registration build() {
      // Each call creates a new Registration from this builder.
      return new Registration(this);
    }

    @Override
    public Builder setRootUrl(String rootUrl) {
      // Changing the root URL moves every request and the batch endpoint, since both are resolved
      // under the root.
      return (Builder) super.setRootUrl(rootUrl);
    }

    @Override
    public Builder setServicePath(String servicePath) {
      return (Builder) super.setServicePath(servicePath);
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

    /**
     * Does not affect the checkNotNull calls in the request constructors above, which always run.
     */
    @Override
    public Builder setSuppressRequiredParameterChecks(boolean suppressRequiredParameterChecks) {
      return (Builder) super.setSuppressRequiredParameterChecks(suppressRequiredParameterChecks);
    }

    /**
     * Covers the pattern and required-parameter flags together. The constructors' null checks
     * still run even when it is true.
     */
    @Override
    public Builder setSuppressAllChecks(boolean suppressAllChecks) {
      return (Builder) super.setSuppressAllChecks(suppressAllChecks);
    }

    /**
     * Set the {@link RegistrationRequestInitializer}.
     */
    public Builder setRegistrationRequestInitializer(
        RegistrationRequestInitializer registrationRequestInitializer) {
      // Writes the same slot as setGoogleClientRequestInitializer. When both are called, only the
      // last one takes effect. This overload only restricts the argument type to
      // RegistrationRequestInitializer.
      return (Builder) super.setGoogleClientRequestInitializer(registrationRequestInitializer);
    }

    @Override
    public Builder setGoogleClientRequestInitializer(
        com.google.api.client.googleapis.services.GoogleClientRequestInitializer googleClientRequestInitializer) {
      return (Builder) super.setGoogleClientRequestInitializer(googleClientRequestInitializer);
    }

    @Override
    public Builder setBatchPath(String batchPath) {
      return (Builder) super.setBatchPath(batchPath);
    }
  }
}
