package com.fenvolia.join.backend.registration.model;

/**
 * Model definition for GCMShareRequest.
 *
 * <p> This is the Java data model class that specifies how to parse/serialize into the JSON that is
 * transmitted over HTTP when working with the registration.
 * </p>
 *
 */
@SuppressWarnings("javadoc")
public final class GCMShareRequest extends com.google.api.client.json.GenericJson {

  /**
   * The value may be {@code null}.
   */
  @com.google.api.client.util.Key
  private java.lang.String userAccount;

  /**
   * The value may be {@code null}.
   */
  @com.google.api.client.util.Key
  private java.lang.String userName;

  /**
   * @return value or {@code null} for none
   */
  public java.lang.String getUserAccount() {
    return userAccount;
  }

  /**
   * @param userAccount userAccount or {@code null} for none
   */
  public GCMShareRequest setUserAccount(java.lang.String userAccount) {
    this.userAccount = userAccount;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public java.lang.String getUserName() {
    return userName;
  }

  /**
   * @param userName userName or {@code null} for none
   */
  public GCMShareRequest setUserName(java.lang.String userName) {
    this.userName = userName;
    return this;
  }

  @Override
  public GCMShareRequest set(String fieldName, Object value) {
    return (GCMShareRequest) super.set(fieldName, value);
  }

  @Override
  public GCMShareRequest clone() {
    return (GCMShareRequest) super.clone();
  }

}
