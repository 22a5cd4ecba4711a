package com.fenvolia.join.backend.messaging.model;

/**
 * Model definition for ResponseBase.
 *
 * <p> This is the Java data model class that specifies how to parse/serialize into the JSON that is
 * used when working with the messaging.
 * </p>
 *
 */
@SuppressWarnings("javadoc")
public final class ResponseBase extends com.google.api.client.json.GenericJson {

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
    // Has this same class as its type, so responses can nest; any level may be null, so walk it
    // with null checks.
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
    // A Boolean, not a boolean: null, true and false are three states, and unboxing null throws
    // NullPointerException.
    return success;
  }

  /**
   * @return value or {@code null} for none
   */
  public Boolean getUserAuthError() {
    // Same three states as success; treat null apart from false.
    return userAuthError;
  }

  /**
   * @param baseProperties baseProperties or {@code null} for none
   */
  public ResponseBase setBaseProperties(ResponseBase baseProperties) {
    this.baseProperties = baseProperties;
    return this;
  }

  /**
   * @param errorMessage errorMessage or {@code null} for none
   */
  public ResponseBase setErrorMessage(String errorMessage) {
    this.errorMessage = errorMessage;
    return this;
  }

  /**
   * @param success success or {@code null} for none
   */
  public ResponseBase setSuccess(Boolean success) {
    this.success = success;
    return this;
  }

  /**
   * @param userAuthError userAuthError or {@code null} for none
   */
  public ResponseBase setUserAuthError(Boolean userAuthError) {
    this.userAuthError = userAuthError;
    return this;
  }

  @Override
  public ResponseBase set(String fieldName, Object value) {
    return (ResponseBase) super.set(fieldName, value);
  }

  @Override
  public ResponseBase clone() {
    // The cast holds because clone keeps the runtime class.
    return (ResponseBase) super.clone();
  }

}
