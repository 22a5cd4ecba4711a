package com.fenvolia.join.backend.messaging.model;

/**
 * Model definition for RequestNotificationAction.
 *
 * <p> This is the Java data model class that specifies how to parse/serialize into the JSON that is
 * used when working with the messaging.
 * </p>
 *
 */
@SuppressWarnings("javadoc")
public final class RequestNotificationAction extends com.google.api.client.json.GenericJson {

  /**
   * The value may be {@code null}.
   */
  @com.google.api.client.util.Key
  private java.lang.String actionId;

  /**
   * The value may be {@code null}.
   */
  @com.google.api.client.util.Key
  private java.lang.String appPackage;

  /**
   * The value may be {@code null}.
   */
  @com.google.api.client.util.Key
  private java.lang.String deviceId;

  /**
   * The value may be {@code null}.
   */
  @com.google.api.client.util.Key
  private java.lang.String text;

  /**
   * @return value or {@code null} for none
   */
  public java.lang.String getActionId() {
    // All four fields are optional Strings; each key is written only when its value is non-null.
    return actionId;
  }

  /**
   * @return value or {@code null} for none
   */
  public java.lang.String getAppPackage() {
    return appPackage;
  }

  /**
   * @return value or {@code null} for none
   */
  public java.lang.String getDeviceId() {
    return deviceId;
  }

  /**
   * @return value or {@code null} for none
   */
  public java.lang.String getText() {
    return text;
  }

  /**
   * @param actionId actionId or {@code null} for none
   */
  public RequestNotificationAction setActionId(java.lang.String actionId) {
    // Returns this so the setters can be chained while building the request.
    this.actionId = actionId;
    return this;
  }

  /**
   * @param appPackage appPackage or {@code null} for none
   */
  public RequestNotificationAction setAppPackage(java.lang.String appPackage) {
    this.appPackage = appPackage;
    return this;
  }

  /**
   * @param deviceId deviceId or {@code null} for none
   */
  public RequestNotificationAction setDeviceId(java.lang.String deviceId) {
    this.deviceId = deviceId;
    return this;
  }

  /**
   * @param text text or {@code null} for none
   */
  public RequestNotificationAction setText(java.lang.String text) {
    this.text = text;
    return this;
  }

  @Override
  public RequestNotificationAction set(String fieldName, Object value) {
    // A name matching no declared key does not fail; it is stored as an extra JSON key, so a
    // misspelt name is sent as is.
    return (RequestNotificationAction) super.set(fieldName, value);
  }

  @Override
  public RequestNotificationAction clone() {
    // The cast holds because clone keeps the runtime class.
    return (RequestNotificationAction) super.clone();
  }

}
