package com.fenvolia.join.backend.authorization.model;

/**
 * Model definition for RequestSetApiProperties.
 *
 * <p> This is the Java data model class that specifies how to parse/serialize into the JSON that is
 * transmitted over HTTP when working with the authorization.
 * </p>
 *
 */
public final class RequestSetApiProperties extends com.google.api.client.json.GenericJson {

  /**
   * The value may be {@code null}.
   */
  @com.google.api.client.util.Key @com.google.api.client.json.JsonString
  private java.lang.Long permissions;

  /**
   * @return value or {@code null} for none
   */
  public java.lang.Long getPermissions() {
    // Null when the key was absent, so check before unboxing to long.
    return permissions;
  }

  /**
   * @param permissions permissions or {@code null} for none
   */
  public RequestSetApiProperties setPermissions(java.lang.Long permissions) {
    // Sent as a JSON string because of @JsonString, e.g. 12 becomes "12". A null value omits the
    // key.
    this.permissions = permissions;
    return this;
  }

  /**
   * Narrows the return type for chaining. Unknown names are stored as extra keys rather than
   * rejected.
   */
  @Override
  public RequestSetApiProperties set(String fieldName, Object value) {
    return (RequestSetApiProperties) super.set(fieldName, value);
  }

  @Override
  public RequestSetApiProperties clone() {
    return (RequestSetApiProperties) super.clone();
  }

}
