package com.fenvolia.join.backend.messaging.model;

/**
 * Model definition for RequestNotification.
 *
 * <p> This is the Java data model class that specifies how to parse/serialize into the JSON that is
 * used when working with the messaging.
 * </p>
 *
 */
@SuppressWarnings("javadoc")
public final class RequestNotification extends com.google.api.client.json.GenericJson {

  /**
   * The value may be {@code null}.
   */
  @com.google.api.client.util.Key
  private java.lang.String authToken;

  /**
   * The value may be {@code null}.
   */
  @com.google.api.client.util.Key
  private java.util.List<java.lang.String> deviceIds;

  /**
   * The value may be {@code null}.
   */
  @com.google.api.client.util.Key
  private java.lang.String group;

  /**
   * The value may be {@code null}.
   */
  @com.google.api.client.util.Key
  private java.util.List<java.lang.String> notificationIds;

  /**
   * The value may be {@code null}.
   */
  @com.google.api.client.util.Key
  private java.util.List<Notification> notifications;
  static {
    // creates and discards the null placeholder instance for Notification
    com.google.api.client.util.Data.nullOf(Notification.class);
  }

  /**
   * The value may be {@code null}.
   */
  @com.google.api.client.util.Key
  private java.lang.String requestId;

  /**
   * The value may be {@code null}.
   */
  @com.google.api.client.util.Key
  private java.lang.String senderId;

  /**
   * @return value or {@code null} for none
   */
  public java.lang.String getAuthToken() {
    return authToken;
  }

  /**
   * @return value or {@code null} for none
   */
  public java.util.List<java.lang.String> getDeviceIds() {
    // Returns the stored list itself, so changes made through it change this request.
    return deviceIds;
  }

  /**
   * @return value or {@code null} for none
   */
  public java.lang.String getGroup() {
    return group;
  }

  /**
   * @return value or {@code null} for none
   */
  public java.util.List<java.lang.String> getNotificationIds() {
    return notificationIds;
  }

  /**
   * @return value or {@code null} for none
   */
  public java.util.List<Notification> getNotifications() {
    // Null and an empty list differ: null drops the key from the JSON, while an empty list is sent
    // as an empty array.
    return notifications;
  }

  /**
   * @return value or {@code null} for none
   */
  public java.lang.String getRequestId() {
    return requestId;
  }

  /**
   * @return value or {@code null} for none
   */
  public java.lang.String getSenderId() {
    return senderId;
  }

  /**
   * @param authToken authToken or {@code null} for none
   */
  public RequestNotification setAuthToken(java.lang.String authToken) {
    this.authToken = authToken;
    return this;
  }

  /**
   * @param deviceIds deviceIds or {@code null} for none
   */
  public RequestNotification setDeviceIds(java.util.List<java.lang.String> deviceIds) {
    // Keeps the caller's list, not a copy, so later edits to that list show up here; duplicates
    // are kept as given.
    this.deviceIds = deviceIds;
    return this;
  }

  /**
   * @param group group or {@code null} for none
   */
  public RequestNotification setGroup(java.lang.String group) {
    this.group = group;
    return this;
  }

  /**
   * @param notificationIds notificationIds or {@code null} for none
   */
  public RequestNotification setNotificationIds(java.util.List<java.lang.String> notificationIds) {
    this.notificationIds = notificationIds;
    return this;
  }

  /**
   * @param notifications notifications or {@code null} for none
   */
  public RequestNotification setNotifications(java.util.List<Notification> notifications) {
    this.notifications = notifications;
    return this;
  }

  /**
   * @param requestId requestId or {@code null} for none
   */
  public RequestNotification setRequestId(java.lang.String requestId) {
    this.requestId = requestId;
    return this;
  }

  /**
   * @param senderId senderId or {@code null} for none
   */
  public RequestNotification setSenderId(java.lang.String senderId) {
    this.senderId = senderId;
    return this;
  }

  /**
   * Sets the declared field when fieldName matches its key; any other name is kept as an extra
   * JSON key. Returning this class lets calls chain.
   */
  @Override
  public RequestNotification set(String fieldName, Object value) {
    return (RequestNotification) super.set(fieldName, value);
  }

  @Override
  public RequestNotification clone() {
    // The cast holds because clone keeps the runtime class of the object.
    return (RequestNotification) super.clone();
  }

}
