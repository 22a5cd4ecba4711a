package com.fenvolia.join.backend.messaging.model;

import com.google.api.client.json.GenericJson;
import com.google.api.client.util.Key;

/**
 * Model definition for RequestClearNotification.
 *
 * <p> This is the Java data model class that specifies how to parse/serialize into JSON.</p>
 */
public final class RequestClearNotification extends GenericJson {

  /**
   * The value may be {@code null}.
   */
  @Key
  private java.util.List<String> deviceIds;

  /**
   * The value may be {@code null}.
   */
  @Key
  private String group;

  /**
   * The value may be {@code null}.
   */
  @Key
  private java.util.List<String> notificationIds;

  /**
   * The value may be {@code null}.
   */
  @Key
  private String requestId;

  /**
   * The value may be {@code null}.
   */
  @Key
  private String senderId;

  /**
   * @return value or {@code null} for none
   */
  public java.util.List<String> getDeviceIds() {
    // Returns the stored list itself; edits through it change this request.
    return deviceIds;
  }

  /**
   * @return value or {@code null} for none
   */
  public String getGroup() {
    return group;
  }

  /**
   * @return value or {@code null} for none
   */
  public java.util.List<String> getNotificationIds() {
    return notificationIds;
  }

  /**
   * @return value or {@code null} for none
   */
  public String getRequestId() {
    return requestId;
  }

  /**
   * @return value or {@code null} for none
   */
  public String getSenderId() {
    return senderId;
  }

  /**
   * @param deviceIds deviceIds or {@code null} for none
   */
  public RequestClearNotification setDeviceIds(java.util.List<String> deviceIds) {
    // deviceIds and notificationIds keep the caller's lists by reference. An empty list is kept
    // and serialized as [], unlike null, which is left out.
    this.deviceIds = deviceIds;
    return this;
  }

  /**
   * @param group group or {@code null} for none
   */
  public RequestClearNotification setGroup(String group) {
    // group is independent of notificationIds. Both may be set, and nothing here checks either.
    this.group = group;
    return this;
  }

  /**
   * @param notificationIds notificationIds or {@code null} for none
   */
  public RequestClearNotification setNotificationIds(java.util.List<String> notificationIds) {
    this.notificationIds = notificationIds;
    return this;
  }

  /**
   * @param requestId requestId or {@code null} for none
   */
  public RequestClearNotification setRequestId(String requestId) {
    this.requestId = requestId;
    return this;
  }

  /**
   * @param senderId senderId or {@code null} for none
   */
  public RequestClearNotification setSenderId(String senderId) {
    this.senderId = senderId;
    return this;
  }

  /**
   * Unknown names land in the extra-key map instead of failing.
   */
  @Override
  public RequestClearNotification set(String fieldName, Object value) {
    return (RequestClearNotification) super.set(fieldName, value);
  }

  /**
   * Returns a copy typed as this class; the cast cannot fail.
   */
  @Override
  public RequestClearNotification clone() {
    return (RequestClearNotification) super.clone();
  }

}
