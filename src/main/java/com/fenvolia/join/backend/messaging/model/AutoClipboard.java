package com.fenvolia.join.backend.messaging.model;

import com.google.api.client.json.GenericJson;
import com.google.api.client.util.Key;

import java.util.List;

/**
 * Model definition for AutoClipboard.
 *
 * <p> This is the Java data model class that specifies how to parse/serialize into JSON.</p>
 */
public final class AutoClipboard extends GenericJson {

  /**
   * The value may be {@code null}.
   */
  @Key
  private String deviceId;

  /**
   * The value may be {@code null}.
   */
  @Key
  private List<String> deviceIds;

  /**
   * The value may be {@code null}.
   */
  @Key
  private String text;

  /**
   * @return value or {@code null} for none
   */
  public String getDeviceId() {
    // deviceId and deviceIds are independent keys; setting one leaves the other as it was.
    return deviceId;
  }

  /**
   * @return value or {@code null} for none
   */
  public java.util.List<String> getDeviceIds() {
    // The list is returned as stored, so changes made through it alter this object and what it
    // serializes.
    return deviceIds;
  }

  /**
   * @return value or {@code null} for none
   */
  public String getText() {
    return text;
  }

  /**
   * @param deviceId deviceId or {@code null} for none
   */
  public AutoClipboard setDeviceId(String deviceId) {
    this.deviceId = deviceId;
    return this;
  }

  /**
   * @param deviceIds deviceIds or {@code null} for none
   */
  public AutoClipboard setDeviceIds(java.util.List<String> deviceIds) {
    // Stores the caller's list by reference, so later edits by the caller show here. Here
    // deviceIds is a JSON array, unlike the string field of the same name in Push.
    this.deviceIds = deviceIds;
    return this;
  }

  /**
   * @param text text or {@code null} for none
   */
  public AutoClipboard setText(String text) {
    this.text = text;
    return this;
  }

  @Override
  public AutoClipboard set(String fieldName, Object value) {
    return (AutoClipboard) super.set(fieldName, value);
  }

  @Override
  public AutoClipboard clone() {
    return (AutoClipboard) super.clone();
  }

}
