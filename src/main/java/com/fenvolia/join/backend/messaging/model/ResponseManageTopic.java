package com.fenvolia.join.backend.messaging.model;

/**
 * Model definition for ResponseManageTopic.
 *
 * <p> This is the Java data model class that specifies how to parse/serialize into the JSON that is
 * used when working with the messaging.
 * </p>
 *
 */
@SuppressWarnings("javadoc")
public final class ResponseManageTopic extends com.google.api.client.json.GenericJson {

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
    // Declares the same four keys as ResponseBase but does not extend it, so it cannot be passed
    // where ResponseBase is expected.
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
    // Null, true or false; unboxing null throws NullPointerException, so check for null before
    // using it as a condition.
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
  public ResponseManageTopic setBaseProperties(ResponseBase baseProperties) {
    // Stores the reference, not a copy, so later changes to the passed object show up here.
    this.baseProperties = baseProperties;
    return this;
  }

  /**
   * @param errorMessage errorMessage or {@code null} for none
   */
  public ResponseManageTopic setErrorMessage(String errorMessage) {
    this.errorMessage = errorMessage;
    return this;
  }

  /**
   * @param success success or {@code null} for none
   */
  public ResponseManageTopic setSuccess(Boolean success) {
    this.success = success;
    return this;
  }

  /**
   * @param userAuthError userAuthError or {@code null} for none
   */
  public ResponseManageTopic setUserAuthError(Boolean userAuthError) {
    this.userAuthError = userAuthError;
    return this;
  }

  @Override
  public ResponseManageTopic set(String fieldName, Object value) {
    return (ResponseManageTopic) super.set(fieldName, value);
  }

  @Override
  public ResponseManageTopic clone() {
    // The cast holds because clone keeps the runtime class of the object.
    return (ResponseManageTopic) super.clone();
  }

}
