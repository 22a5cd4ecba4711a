package com.fenvolia.join.backend.registration.model;

/**
 * Model definition for SharedDevice.
 *
 * <p> This is the Java data model class that specifies how to parse/serialize into the JSON that is
 * transmitted over HTTP when working with the registration.
 * </p>
 *
 */
@SuppressWarnings("javadoc")
public final class SharedDevice extends com.google.api.client.json.GenericJson {

  /**
   * The value may be {@code null}.
   */
  @com.google.api.client.util.Key
  private String deviceId;

  /**
   * The value may be {@code null}.
   */
  @com.google.api.client.util.Key @com.google.api.client.json.JsonString
  private java.lang.Long permissions;

  /**
   * The value may be {@code null}.
   */
  @com.google.api.client.util.Key
  private String shareFrom;

  /**
   * The value may be {@code null}.
   */
  @com.google.api.client.util.Key
  private String shareFromName;

  /**
   * The value may be {@code null}.
   */
  @com.google.api.client.util.Key
  private String shareId;

  /**
   * The value may be {@code null}.
   */
  @com.google.api.client.util.Key
  private String shareWith;

  /**
   * The value may be {@code null}.
   */
  @com.google.api.client.util.Key
  private String shareWithName;

  public String getDeviceId() {
    return deviceId;
  }

  public java.lang.Long getPermissions() {
    return permissions;
  }

  public String getShareFrom() {
    return shareFrom;
  }

  public String getShareFromName() {
    return shareFromName;
  }

  public String getShareId() {
    return shareId;
  }

  public String getShareWith() {
    return shareWith;
  }

  public String getShareWithName() {
    return shareWithName;
  }

  public SharedDevice setDeviceId(String deviceId) {
    this.deviceId = deviceId;
    return this;
  }

  /**
   * Setting null leaves the "permissions" key out of the JSON that is written, rather than writing
   * a zero.
   */
  public SharedDevice setPermissions(java.lang.Long permissions) {
    this.permissions = permissions;
    return this;
  }

  public SharedDevice setShareFrom(String shareFrom) {
    this.shareFrom = shareFrom;
    return this;
  }

  public SharedDevice setShareFromName(String shareFromName) {
    this.shareFromName = shareFromName;
    return this;
  }

  public SharedDevice setShareId(String shareId) {
    this.shareId = shareId;
    return this;
  }

  public SharedDevice setShareWith(String shareWith) {
    this.shareWith = shareWith;
    return this;
  }

  public SharedDevice setShareWithName(String shareWithName) {
    this.shareWithName = shareWithName;
    return this;
  }

  @Override
  public SharedDevice set(String fieldName, Object value) {
    return (SharedDevice) super.set(fieldName, value);
  }

  /**
   * The cast is sound because super.clone() returns the same runtime class.
   */
  @Override
  public SharedDevice clone() {
    return (SharedDevice) super.clone();
  }

}
