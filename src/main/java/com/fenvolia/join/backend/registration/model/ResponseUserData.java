package com.fenvolia.join.backend.registration.model;

/**
 * Model definition for ResponseUserData.
 *
 * <p> This is the Java data model class that specifies how to parse/serialize into the JSON that is
 * transmitted over HTTP when working with the registration.
 * </p>
 *
 */
@SuppressWarnings("javadoc")
public final class ResponseUserData extends com.google.api.client.json.GenericJson {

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
  private java.lang.Boolean success;

  /**
   * The value may be {@code null}.
   */
  @com.google.api.client.util.Key
  private String userAccount;

  /**
   * The value may be {@code null}.
   */
  @com.google.api.client.util.Key
  private java.lang.Boolean userAuthError;

  /**
   * @return the baseProperties
   */
  public ResponseBase getBaseProperties() {
    return baseProperties;
  }

  public String getErrorMessage() {
    return errorMessage;
  }

  /**
   * @return the success
   */
  public java.lang.Boolean getSuccess() {
    return success;
  }

  /**
   * @return the userAccount
   */
  public String getUserAccount() {
    return userAccount;
  }

  /**
   * A null here means the key was absent, which is not the same as false. Unboxing it directly
   * throws NullPointerException.
   */
  public java.lang.Boolean getUserAuthError() {
    return userAuthError;
  }

  /**
   * baseProperties is a nested JSON object. Setters return this so values can be chained while
   * building a response.
   */
  public ResponseUserData setBaseProperties(ResponseBase baseProperties) {
    this.baseProperties = baseProperties;
    return this;
  }

  public ResponseUserData setErrorMessage(String errorMessage) {
    this.errorMessage = errorMessage;
    return this;
  }

  /**
   * @param success the success to set
   */
  public ResponseUserData setSuccess(java.lang.Boolean success) {
    this.success = success;
    return this;
  }

  /**
   * @param userAccount the userAccount to set
   */
  public ResponseUserData setUserAccount(String userAccount) {
    this.userAccount = userAccount;
    return this;
  }

  public ResponseUserData setUserAuthError(java.lang.Boolean userAuthError) {
    this.userAuthError = userAuthError;
    return this;
  }

  /**
   * Narrows the return type for chaining. Unknown field names are stored as extra keys and
   * serialized alongside the declared fields.
   */
  @Override
  public ResponseUserData set(String fieldName, Object value) {
    return (ResponseUserData) super.set(fieldName, value);
  }

  /**
   * The cast holds because super.clone() keeps the runtime class, ResponseUserData.
   */
  @Override
  public ResponseUserData clone() {
    return (ResponseUserData) super.clone();
  }

}
