package com.fenvolia.join.backend.authorization.model;

/**
 * Model definition for Permission.
 *
 * <p> This is the Java data model class that specifies how to parse/serialize into the JSON that is
 * transmitted over HTTP when working with the authorization.
 * </p>
 *
 */
public final class Permission extends com.google.api.client.json.GenericJson {

  /**
   * The value may be {@code null}.
   */
  @com.google.api.client.util.Key
  private java.lang.String description;

  /**
   * The value may be {@code null}.
   */
  @com.google.api.client.util.Key @com.google.api.client.json.JsonString
  private java.lang.Long flag;

  /**
   * @return value or {@code null} for none
   */
  public java.lang.String getDescription() {
    return description;
  }

  /**
   * @param description description or {@code null} for none
   */
  public Permission setDescription(java.lang.String description) {
    this.description = description;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public java.lang.Long getFlag() {
    // Returns null, not 0, when the key was absent. Unboxing into a primitive long then throws
    // NullPointerException.
    return flag;
  }

  /**
   * @param flag flag or {@code null} for none
   */
  public Permission setFlag(java.lang.Long flag) {
    // Because of @JsonString the flag travels as a JSON string, so 5 is written as "5" and read
    // back as 5L. A null flag leaves the key out of the output.
    this.flag = flag;
    return this;
  }

  /**
   * Narrows the return type so chained calls keep the Permission type. Names matching no declared
   * key are kept as extra entries.
   */
  @Override
  public Permission set(String fieldName, Object value) {
    return (Permission) super.set(fieldName, value);
  }

  @Override
  public Permission clone() {
    return (Permission) super.clone();
  }

}
