package com.fenvolia.join.backend.registration.model;

/**
 * Model definition for ResponseTrial.
 *
 * <p> This is the Java data model class that specifies how to parse/serialize into the JSON that is
 * transmitted over HTTP when working with the registration.
 * </p>
 *
 */
@SuppressWarnings("javadoc")
public final class ResponseTrial extends com.google.api.client.json.GenericJson {

  /**
   * The value may be {@code null}.
   */
  @com.google.api.client.util.Key
  private ResponseBase baseProperties;

  /**
   * The value may be {@code null}.
   */
  @com.google.api.client.util.Key @com.google.api.client.json.JsonString
  private java.lang.Long dateStart;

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
  private java.lang.Boolean userAuthError;

  public ResponseBase getBaseProperties() {
    return baseProperties;
  }

  public java.lang.Long getDateStart() {
    return dateStart;
  }

  public String getErrorMessage() {
    return errorMessage;
  }

  /**
   * Boolean rather than boolean, so a missing "success" key reads as null rather than false.
   * Callers must null-check before unboxing.
   */
  public java.lang.Boolean getSuccess() {
    return success;
  }

  public java.lang.Boolean getUserAuthError() {
    return userAuthError;
  }

  public ResponseTrial setBaseProperties(ResponseBase baseProperties) {
    this.baseProperties = baseProperties;
    return this;
  }

  public ResponseTrial setDateStart(java.lang.Long dateStart) {
    this.dateStart = dateStart;
    return this;
  }

  public ResponseTrial setErrorMessage(String errorMessage) {
    this.errorMessage = errorMessage;
    return this;
  }

  public ResponseTrial setSuccess(java.lang.Boolean success) {
    this.success = success;
    return this;
  }

  public ResponseTrial setUserAuthError(java.lang.Boolean userAuthError) {
    this.userAuthError = userAuthError;
    return this;
  }

  @Override
  public ResponseTrial set(String fieldName, Object value) {
    return (ResponseTrial) super.set(fieldName, value);
  }

  /**
   * The cast holds because super.clone() copies this object's own runtime class.
   */
  @Override
  public ResponseTrial clone() {
    return (ResponseTrial) super.clone();
  }

}
