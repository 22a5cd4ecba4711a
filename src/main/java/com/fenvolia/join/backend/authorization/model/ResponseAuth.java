package com.fenvolia.join.backend.authorization.model;

/**
 * Model definition for ResponseAuth.
 *
 * <p> This is the Java data model class that specifies how to parse/serialize into the JSON that is
 * transmitted over HTTP when working with the authorization.
 * </p>
 *
 */
public final class ResponseAuth extends com.google.api.client.json.GenericJson {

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
    // May be null. When present, it carries its own status fields, separate from the ones on this
    // object.
    return baseProperties;
  }

  /**
   * @param baseProperties baseProperties or {@code null} for none
   */
  public ResponseAuth setBaseProperties(ResponseBase baseProperties) {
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
  public ResponseAuth setErrorMessage(java.lang.String errorMessage) {
    this.errorMessage = errorMessage;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public java.lang.Boolean getSuccess() {
    // Null when the key was absent, which is not the same as false. Check before unboxing.
    return success;
  }

  /**
   * @param success success or {@code null} for none
   */
  public ResponseAuth setSuccess(java.lang.Boolean success) {
    this.success = success;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public java.lang.Boolean getUserAuthError() {
    // Tri-state like success. Each flag is read independently and no combination between them is
    // enforced here.
    return userAuthError;
  }

  /**
   * @param userAuthError userAuthError or {@code null} for none
   */
  public ResponseAuth setUserAuthError(java.lang.Boolean userAuthError) {
    this.userAuthError = userAuthError;
    return this;
  }

  /**
   * Narrows the return type for chaining. Unknown names become extra keys.
   */
  @Override
  public ResponseAuth set(String fieldName, Object value) {
    return (ResponseAuth) super.set(fieldName, value);
  }

  /**
   * The cast holds because cloning keeps the runtime class.
   */
  @Override
  public ResponseAuth clone() {
    return (ResponseAuth) super.clone();
  }

}
