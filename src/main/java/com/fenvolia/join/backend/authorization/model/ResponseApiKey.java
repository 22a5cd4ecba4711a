package com.fenvolia.join.backend.authorization.model;

/**
 * Model definition for ResponseApiKey.
 *
 * <p> This is the Java data model class that specifies how to parse/serialize into the JSON that is
 * transmitted over HTTP when working with the authorization.
 * </p>
 *
 */
public final class ResponseApiKey extends com.google.api.client.json.GenericJson {

  /**
   * The value may be {@code null}.
   */
  @com.google.api.client.util.Key
  private java.lang.String apikey;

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
  private java.util.List<Permission> permissionList;

  /**
   * The value may be {@code null}.
   */
  @com.google.api.client.util.Key @com.google.api.client.json.JsonString
  private java.lang.Long permissions;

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
  public java.lang.String getApikey() {
    return apikey;
  }

  /**
   * @param apikey apikey or {@code null} for none
   */
  public ResponseApiKey setApikey(java.lang.String apikey) {
    this.apikey = apikey;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public ResponseBase getBaseProperties() {
    return baseProperties;
  }

  /**
   * @param baseProperties baseProperties or {@code null} for none
   */
  public ResponseApiKey setBaseProperties(ResponseBase baseProperties) {
    // The nested ResponseBase has its own success, errorMessage and userAuthError. These setters
    // never copy between it and the top-level fields.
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
  public ResponseApiKey setErrorMessage(java.lang.String errorMessage) {
    this.errorMessage = errorMessage;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public java.util.List<Permission> getPermissionList() {
    // Null, not an empty list, when the key was absent. Guard before iterating.
    return permissionList;
  }

  /**
   * @param permissionList permissionList or {@code null} for none
   */
  public ResponseApiKey setPermissionList(java.util.List<Permission> permissionList) {
    // Stores the given list reference as is. Later changes to that list show through this object.
    this.permissionList = permissionList;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public java.lang.Long getPermissions() {
    // Read from a JSON string because of @JsonString, e.g. "3" becomes 3L. This value and
    // permissionList are set independently, and nothing here keeps them consistent.
    return permissions;
  }

  /**
   * @param permissions permissions or {@code null} for none
   */
  public ResponseApiKey setPermissions(java.lang.Long permissions) {
    this.permissions = permissions;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public java.lang.Boolean getSuccess() {
    // Tri-state: null when the key was absent. Unboxing into boolean then throws
    // NullPointerException.
    return success;
  }

  /**
   * @param success success or {@code null} for none
   */
  public ResponseApiKey setSuccess(java.lang.Boolean success) {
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
  public ResponseApiKey setUserAuthError(java.lang.Boolean userAuthError) {
    this.userAuthError = userAuthError;
    return this;
  }

  @Override
  public ResponseApiKey set(String fieldName, Object value) {
    return (ResponseApiKey) super.set(fieldName, value);
  }

  @Override
  public ResponseApiKey clone() {
    return (ResponseApiKey) super.clone();
  }

}
