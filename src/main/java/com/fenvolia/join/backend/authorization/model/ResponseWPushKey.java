package com.fenvolia.join.backend.authorization.model;

/**
 * Model definition for ResponseWPushKey.
 *
 * <p> This is the Java data model class that specifies how to parse/serialize into the JSON that is
 * transmitted over HTTP when working with the authorization.
 * </p>
 *
 */
public final class ResponseWPushKey extends com.google.api.client.json.GenericJson {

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
  private StoredAccessToken storedAccessToken;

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
    // May be null. The nested status fields are separate from errorMessage, success and
    // userAuthError on this object.
    return baseProperties;
  }

  /**
   * @param baseProperties baseProperties or {@code null} for none
   */
  public ResponseWPushKey setBaseProperties(ResponseBase baseProperties) {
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
  public ResponseWPushKey setErrorMessage(java.lang.String errorMessage) {
    this.errorMessage = errorMessage;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public StoredAccessToken getStoredAccessToken() {
    // Null when the key was absent. Check before reading accessToken or expiresOn from it.
    return storedAccessToken;
  }

  /**
   * @param storedAccessToken storedAccessToken or {@code null} for none
   */
  public ResponseWPushKey setStoredAccessToken(StoredAccessToken storedAccessToken) {
    // Stores the reference given. Changes made later to that StoredAccessToken show through this
    // response.
    this.storedAccessToken = storedAccessToken;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public java.lang.Boolean getSuccess() {
    // Tri-state: null, true or false. Unboxing a null into boolean throws NullPointerException.
    return success;
  }

  /**
   * @param success success or {@code null} for none
   */
  public ResponseWPushKey setSuccess(java.lang.Boolean success) {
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
  public ResponseWPushKey setUserAuthError(java.lang.Boolean userAuthError) {
    this.userAuthError = userAuthError;
    return this;
  }

  /**
   * Narrows the return type for chaining. Unknown names are stored as extra keys.
   */
  @Override
  public ResponseWPushKey set(String fieldName, Object value) {
    return (ResponseWPushKey) super.set(fieldName, value);
  }

  @Override
  public ResponseWPushKey clone() {
    return (ResponseWPushKey) super.clone();
  }

}
