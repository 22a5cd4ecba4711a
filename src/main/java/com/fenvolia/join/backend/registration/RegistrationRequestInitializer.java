package com.fenvolia.join.backend.registration;

/**
 * RegistrationRequestInitializer
 *
 */
@SuppressWarnings("javadoc")
public class RegistrationRequestInitializer extends com.google.api.client.googleapis.services.json.CommonGoogleJsonClientRequestInitializer {

  /**
   * With no key or userIp, the superclass leaves those parameters unset on each request.
   */
  public RegistrationRequestInitializer() {
    super();
  }

  /**
   * @param key API key
   */
  public RegistrationRequestInitializer(String key) {
    super(key);
  }

  /**
   * @param key API key
   * @param userIp user IP
   */
  public RegistrationRequestInitializer(String key, String userIp) {
    super(key, userIp);
  }

  /**
   * final, so subclasses customize through initializeRegistrationRequest instead. The cast requires
   * every request to be a RegistrationRequest; any other request type throws ClassCastException.
   */
  @Override
  public final void initializeJsonRequest(com.google.api.client.googleapis.services.json.AbstractGoogleJsonClientRequest<?> request) throws java.io.IOException {
    super.initializeJsonRequest(request);
    initializeRegistrationRequest((RegistrationRequest<?>) request);
  }

  /**
   * Initializes RegistrationRequest.
   *
   * @param request the request
   */
  protected void initializeRegistrationRequest(RegistrationRequest<?> request) throws java.io.IOException {}

}
