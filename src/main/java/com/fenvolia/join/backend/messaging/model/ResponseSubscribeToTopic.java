package com.fenvolia.join.backend.messaging.model;

/**
 * Model definition for ResponseSubscribeToTopic.
 *
 * <p> This is the Java data model class that specifies how to parse/serialize into the JSON that is
 * used when working with the messaging.
 * </p>
 *
 */
@SuppressWarnings("javadoc")
public final class ResponseSubscribeToTopic extends com.google.api.client.json.GenericJson {

  /**
   * The value may be {@code null}.
   */
  @com.google.api.client.util.Key
  private ResponseBase baseProperties;

  /**
   * The value may be {@code null}.
   */
  @com.google.api.client.util.Key
  private String errorMessage;

  /**
   * The value may be {@code null}.
   */
  @com.google.api.client.util.Key
  private Boolean success;

  /**
   * The value may be {@code null}.
   */
  @com.google.api.client.util.Key
  private Boolean userAuthError;

  /**
   * @return value or {@code null} for none
   */
  public ResponseBase getBaseProperties() {
    // Same keys as ResponseBase, yet not a subclass; any shared handling has to read each class's
    // getters on its own.
    return baseProperties;
  }

  /**
   * @return value or {@code null} for none
   */
  public String getErrorMessage() {
    return errorMessage;
  }

  /**
   * @return value or {@code null} for none
   */
  public Boolean getSuccess() {
    // Null when the key was absent; unboxing it throws NullPointerException, so test against
    // Boolean.TRUE.
    return success;
  }

  /**
   * @return value or {@code null} for none
   */
  public Boolean getUserAuthError() {
    return userAuthError;
  }

  /**
   * @param baseProperties baseProperties or {@code null} for none
   */
  public ResponseSubscribeToTopic setBaseProperties(ResponseBase baseProperties) {
    // Stores the reference, not a copy, and returns this for chaining.
    this.baseProperties = baseProperties;
    return this;
  }

  /**
   * @param errorMessage errorMessage or {@code null} for none
   */
  public ResponseSubscribeToTopic setErrorMessage(String errorMessage) {
    this.errorMessage = errorMessage;
    return this;
  }

  /**
   * @param success success or {@code null} for none
   */
  public ResponseSubscribeToTopic setSuccess(Boolean success) {
    this.success = success;
    return this;
  }

  /**
   * @param userAuthError userAuthError or {@code null} for none
   */
  public ResponseSubscribeToTopic setUserAuthError(Boolean userAuthError) {
    this.userAuthError = userAuthError;
    return this;
  }

  @Override
  public ResponseSubscribeToTopic set(String fieldName, Object value) {
    return (ResponseSubscribeToTopic) super.set(fieldName, value);
  }

  @Override
  public ResponseSubscribeToTopic clone() {
    // The cast holds because clone keeps the runtime class.
    return (ResponseSubscribeToTopic) super.clone();
  }

}
