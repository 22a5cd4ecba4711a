/*
 * Sets the common JSON-client parameters on each request and then hands it, as a
 * RequestfileRequest, to an overridable hook for service-specific parameters, which does nothing
 * by default.
 */
package com.fenvolia.join.backend.requestfile;

/**
 * RequestfileRequestInitializer
 *
 */
@SuppressWarnings("javadoc")
public class RequestfileRequestInitializer extends com.google.api.client.googleapis.services.json.CommonGoogleJsonClientRequestInitializer {

  public RequestfileRequestInitializer() {
    super();
  }

  /**
   * @param key API key
   */
  public RequestfileRequestInitializer(String key) {
    super(key);
  }

  /**
   * @param key API key
   * @param userIp user IP
   */
  public RequestfileRequestInitializer(String key, String userIp) {
    super(key, userIp);
  }

  /**
   * Being final, this keeps the common setup running before the hook in every subclass.
   */
  @Override
  public final void initializeJsonRequest(com.google.api.client.googleapis.services.json.AbstractGoogleJsonClientRequest<?> request) throws java.io.IOException {
    super.initializeJsonRequest(request);
    // The cast throws ClassCastException for any request that is not a RequestfileRequest.
    initializeRequestfileRequest((RequestfileRequest<?>) request);
  }

  /**
   * Initializes RequestfileRequest.
   *
   * @param request the request
   */
  protected void initializeRequestfileRequest(RequestfileRequest<?> request) throws java.io.IOException {}

}
