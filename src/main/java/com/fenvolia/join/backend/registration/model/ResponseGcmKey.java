package com.fenvolia.join.backend.registration.model;

/**
 * Model definition for ResponseGcmKey.
 *
 * <p> This is the Java data model class that specifies how to parse/serialize into the JSON that is
 * transmitted over HTTP when working with the registration.
 * </p>
 *
 */
@SuppressWarnings("javadoc")
public final class ResponseGcmKey extends com.google.api.client.json.GenericJson {

  /**
   * The value may be {@code null}.
   */
  @com.google.api.client.util.Key
  private ResponseBase baseProperties;

  /**
   * The value may be {@code null}.
   */
  @com.google.api.client.util.Key
  private java.lang.String errorMessage;

  /**
   * The value may be {@code null}.
   */
  @com.google.api.client.util.Key
  private java.lang.String gcmKey;

  /**
   * The value may be {@code null}.
   */
  @com.google.api.client.util.Key
  private java.lang.Boolean success;

  /**
   * The value may be {@code null}.
   */
  @com.google.api.client.util.Key
  private java.lang.Boolean userAuthError;

  /**
   * @return value or {@code null} for none
   */
  public ResponseBase getBaseProperties() {
    return baseProperties;
  }

  /**
   * @param baseProperties baseProperties or {@code null} for none
   */
  public ResponseGcmKey setBaseProperties(ResponseBase baseProperties) {
    this.baseProperties = baseProperties;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public java.lang.String getErrorMessage() {
    return errorMessage;
  }

  /**
   * @param errorMessage errorMessage or {@code null} for none
   */
  public ResponseGcmKey setErrorMessage(java.lang.String errorMessage) {
    this.errorMessage = errorMessage;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public java.lang.String getGcmKey() {
    return gcmKey;
  }

  /**
   * @param gcmKey gcmKey or {@code null} for none
   */
  public ResponseGcmKey setGcmKey(java.lang.String gcmKey) {
    this.gcmKey = gcmKey;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public java.lang.Boolean getSuccess() {
    return success;
  }

  /**
   * @param success success or {@code null} for none
   */
  public ResponseGcmKey setSuccess(java.lang.Boolean success) {
    this.success = success;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public java.lang.Boolean getUserAuthError() {
    return userAuthError;
  }

  /**
   * @param userAuthError userAuthError or {@code null} for none
   */
  public ResponseGcmKey setUserAuthError(java.lang.Boolean userAuthError) {
    this.userAuthError = userAuthError;
    return this;
  }

  @Override
  public ResponseGcmKey set(String fieldName, Object value) {
    return (ResponseGcmKey) super.set(fieldName, value);
  }

  @Override
  public ResponseGcmKey clone() {
    return (ResponseGcmKey) super.clone();
  }

}
