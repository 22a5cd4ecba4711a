package com.fenvolia.join.backend.authorization.model;

/**
 * Model definition for StoredAccessToken.
 *
 * <p> This is the Java data model class that specifies how to parse/serialize into the JSON that is
 * transmitted over HTTP when working with the authorization.
 * </p>
 *
 */
public final class StoredAccessToken extends com.google.api.client.json.GenericJson {

  /**
   * The value may be {@code null}.
   */
  @com.google.api.client.util.Key
  private java.lang.String accessToken;

  /**
   * The value may be {@code null}.
   */
  @com.google.api.client.util.Key
  private java.lang.Boolean expired;

  /**
   * The value may be {@code null}.
   */
  @com.google.api.client.util.Key @com.google.api.client.json.JsonString
  private java.lang.Long expiresOn;

  /**
   * @return value or {@code null} for none
   */
  public java.lang.String getAccessToken() {
    return accessToken;
  }

  /**
   * @param accessToken accessToken or {@code null} for none
   */
  public StoredAccessToken setAccessToken(java.lang.String accessToken) {
    this.accessToken = accessToken;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public java.lang.Boolean getExpired() {
    // Stored independently of expiresOn. Nothing here derives one from the other, so the two can
    // disagree.
    return expired;
  }

  /**
   * @param expired expired or {@code null} for none
   */
  public StoredAccessToken setExpired(java.lang.Boolean expired) {
    this.expired = expired;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public java.lang.Long getExpiresOn() {
    // Parsed from a JSON string because of @JsonString, e.g. "100" becomes 100L. Null when absent.
    return expiresOn;
  }

  /**
   * @param expiresOn expiresOn or {@code null} for none
   */
  public StoredAccessToken setExpiresOn(java.lang.Long expiresOn) {
    // Written back as a JSON string. A null value omits the key.
    this.expiresOn = expiresOn;
    return this;
  }

  /**
   * Narrows the return type for chaining. Unknown names become extra keys.
   */
  @Override
  public StoredAccessToken set(String fieldName, Object value) {
    return (StoredAccessToken) super.set(fieldName, value);
  }

  @Override
  public StoredAccessToken clone() {
    return (StoredAccessToken) super.clone();
  }

}
