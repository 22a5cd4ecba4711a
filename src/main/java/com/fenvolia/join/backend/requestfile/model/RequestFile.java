package com.fenvolia.join.backend.requestfile.model;

/**
 * Model definition for RequestFile.
 *
 * <p> This is the Java data model class that specifies how to parse/serialize into the JSON that is
 * transmitted over HTTP when working with the requestfile.
 * </p>
 *
 */
@SuppressWarnings("javadoc")
public final class RequestFile extends com.google.api.client.json.GenericJson {

  /**
   * The value may be {@code null}.
   */
  @com.google.api.client.util.Key
  private java.lang.String deviceId;

  /**
   * The value may be {@code null}.
   */
  @com.google.api.client.util.Key
  private java.lang.String payload;

  /**
   * The value may be {@code null}.
   */
  @com.google.api.client.util.Key
  private java.lang.String requestId;

  /**
   * The value may be {@code null}.
   */
  @com.google.api.client.util.Key
  private java.lang.Integer requestType;

  /**
   * The value may be {@code null}.
   */
  @com.google.api.client.util.Key
  private java.lang.String senderAccount;

  /**
   * The value may be {@code null}.
   */
  @com.google.api.client.util.Key
  private java.lang.String senderId;

  /**
   * @return value or {@code null} for none
   */
  public java.lang.String getDeviceId() {
    return deviceId;
  }

  /**
   * @param deviceId deviceId or {@code null} for none
   */
  public RequestFile setDeviceId(java.lang.String deviceId) {
    this.deviceId = deviceId;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public java.lang.String getPayload() {
    return payload;
  }

  /**
   * @param payload payload or {@code null} for none
   */
  public RequestFile setPayload(java.lang.String payload) {
    this.payload = payload;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public java.lang.String getRequestId() {
    return requestId;
  }

  /**
   * @param requestId requestId or {@code null} for none
   */
  public RequestFile setRequestId(java.lang.String requestId) {
    this.requestId = requestId;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public java.lang.Integer getRequestType() {
    return requestType;
  }

  /**
   * @param requestType requestType or {@code null} for none
   */
  public RequestFile setRequestType(java.lang.Integer requestType) {
    this.requestType = requestType;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public java.lang.String getSenderAccount() {
    return senderAccount;
  }

  /**
   * @param senderAccount senderAccount or {@code null} for none
   */
  public RequestFile setSenderAccount(java.lang.String senderAccount) {
    this.senderAccount = senderAccount;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public java.lang.String getSenderId() {
    return senderId;
  }

  /**
   * @param senderId senderId or {@code null} for none
   */
  public RequestFile setSenderId(java.lang.String senderId) {
    this.senderId = senderId;
    return this;
  }

  @Override
  public RequestFile set(String fieldName, Object value) {
    return (RequestFile) super.set(fieldName, value);
  }

  @Override
  public RequestFile clone() {
    return (RequestFile) super.clone();
  }

}
