package com.fenvolia.join.backend.messaging.model;

/**
 * Model definition for ResponseManageTopicDomain.
 *
 * <p> This is the Java data model class that specifies how to parse/serialize into the JSON that is
 * used when working with the messaging.
 * </p>
 *
 */
@SuppressWarnings("javadoc")
public final class ResponseManageTopicDomain extends com.google.api.client.json.GenericJson {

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
    // Same four keys as ResponseBase, but a separate class, so values must be copied field by
    // field to move between them.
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
    // Null, true or false; a null must not be unboxed, since that throws NullPointerException.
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
  public ResponseManageTopicDomain setBaseProperties(ResponseBase baseProperties) {
    // Stores the reference as given and returns this so setters can chain.
    this.baseProperties = baseProperties;
    return this;
  }

  /**
   * @param errorMessage errorMessage or {@code null} for none
   */
  public ResponseManageTopicDomain setErrorMessage(String errorMessage) {
    this.errorMessage = errorMessage;
    return this;
  }

  /**
   * @param success success or {@code null} for none
   */
  public ResponseManageTopicDomain setSuccess(Boolean success) {
    this.success = success;
    return this;
  }

  /**
   * @param userAuthError userAuthError or {@code null} for none
   */
  public ResponseManageTopicDomain setUserAuthError(Boolean userAuthError) {
    this.userAuthError = userAuthError;
    return this;
  }

  @Override
  public ResponseManageTopicDomain set(String fieldName, Object value) {
    return (ResponseManageTopicDomain) super.set(fieldName, value);
  }

  @Override
  public ResponseManageTopicDomain clone() {
    // The cast holds because clone keeps the runtime class of the object.
    return (ResponseManageTopicDomain) super.clone();
  }

}
