package com.fenvolia.join.backend.authorization;

/**
 * AuthorizationRequestInitializer
 *
 */
@SuppressWarnings("javadoc")
public class AuthorizationRequestInitializer extends com.google.api.client.googleapis.services.json.CommonGoogleJsonClientRequestInitializer {

  /**
   * With no key or userIp, the superclass leaves those parameters unset on each request.
   */
  public AuthorizationRequestInitializer() {
    super();
  }

  /**
   * @param key API key
   */
  public AuthorizationRequestInitializer(String key) {
    super(key);
  }

  /**
   * @param key API key
   * @param userIp user IP
   */
  public AuthorizationRequestInitializer(String key, String userIp) {
    super(key, userIp);
  }

  /**
   * final, so subclasses customize through initializeAuthorizationRequest instead. The cast requires
   * every request to be a AuthorizationRequest; any other request type throws ClassCastException.
   */
  @Override
  public final void initializeJsonRequest(com.google.api.client.googleapis.services.json.AbstractGoogleJsonClientRequest<?> request) throws java.io.IOException {
    super.initializeJsonRequest(request);
    initializeAuthorizationRequest((AuthorizationRequest<?>) request);
  }

  /**
   * Initializes AuthorizationRequest.
   *
   * @param request the request
   */
  protected void initializeAuthorizationRequest(AuthorizationRequest<?> request) throws java.io.IOException {}

}
