package com.fenvolia.join.backend.messaging.model;

import com.google.api.client.json.GenericJson;
import com.google.api.client.util.Key;

/**
 * Model definition for GenericPush.
 *
 * <p> This is the Java data model class that specifies how to parse/serialize into JSON.</p>
 */
public final class GenericPush extends GenericJson {

  /**
   * The value may be {@code null}.
   */
  @Key
  private String deviceId;

  /**
   * The value may be {@code null}.
   */
  @Key
  private java.util.List<String> deviceIds;

  /**
   * The value may be {@code null}.
   */
  @Key
  private String json;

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
   * The value may be {@code null}.
   */
  @Key
  private java.lang.Integer timeToLive;

  /**
   * The value may be {@code null}.
   */
  @Key
  private String type;

  /**
   * @return value or {@code null} for none
   */
  public String getDeviceId() {
    return deviceId;
  }

  /**
   * @return value or {@code null} for none
   */
  public java.util.List<String> getDeviceIds() {
    return deviceIds;
  }

  /**
   * @return value or {@code null} for none
   */
  public String getJson() {
    return json;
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
   * @return value or {@code null} for none
   */
  public java.lang.Integer getTimeToLive() {
    // Boxed Integer: null means the key is absent, and unboxing it to int throws
    // NullPointerException.
    return timeToLive;
  }

  /**
   * @return value or {@code null} for none
   */
  public String getType() {
    return type;
  }

  /**
   * @param deviceId deviceId or {@code null} for none
   */
  public GenericPush setDeviceId(String deviceId) {
    this.deviceId = deviceId;
    return this;
  }

  /**
   * @param deviceIds deviceIds or {@code null} for none
   */
  public GenericPush setDeviceIds(java.util.List<String> deviceIds) {
    // Keeps the caller's list, not a copy. This deviceIds is an array, while Push.deviceIds is a
    // single string.
    this.deviceIds = deviceIds;
    return this;
  }

  /**
   * @param json json or {@code null} for none
   */
  public GenericPush setJson(String json) {
    // json is kept as a plain string, so it is written as an escaped string value, not nested as
    // an object.
    this.json = json;
    return this;
  }

  /**
   * @param requestId requestId or {@code null} for none
   */
  public GenericPush setRequestId(String requestId) {
    this.requestId = requestId;
    return this;
  }

  /**
   * @param senderId senderId or {@code null} for none
   */
  public GenericPush setSenderId(String senderId) {
    this.senderId = senderId;
    return this;
  }

  /**
   * @param timeToLive timeToLive or {@code null} for none
   */
  public GenericPush setTimeToLive(java.lang.Integer timeToLive) {
    this.timeToLive = timeToLive;
    return this;
  }

  /**
   * @param type type or {@code null} for none
   */
  public GenericPush setType(String type) {
    this.type = type;
    return this;
  }

  /**
   * Unknown names go to the extra-key map instead of failing. A value of the wrong type for a
   * declared field fails at runtime.
   */
  @Override
  public GenericPush set(String fieldName, Object value) {
    return (GenericPush) super.set(fieldName, value);
  }

  /**
   * The cast holds because the copy has this same class.
   */
  @Override
  public GenericPush clone() {
    return (GenericPush) super.clone();
  }

}
