package com.fenvolia.join.backend.requestfile.model;

/**
 * Model definition for ResponseFile.
 *
 * <p> This is the Java data model class that specifies how to parse/serialize into the JSON that is
 * transmitted over HTTP when working with the requestfile.
 * </p>
 *
 */
@SuppressWarnings("javadoc")
public final class ResponseFile extends com.google.api.client.json.GenericJson {

  /**
   * The value may be {@code null}.
   */
  @com.google.api.client.util.Key
  private java.lang.String downloadUrl;

  /**
   * The value may be {@code null}.
   */
  @com.google.api.client.util.Key
  private java.lang.String errorMessage;

  /**
   * The value may be {@code null}.
   */
  @com.google.api.client.util.Key
  private java.lang.String fileId;

  /**
   * The value may be {@code null}.
   */
  @com.google.api.client.util.Key
  private RequestFile request;

  /**
   * The value may be {@code null}.
   */
  @com.google.api.client.util.Key
  private java.lang.String viewUrl;

  /**
   * @return value or {@code null} for none
   */
  public java.lang.String getDownloadUrl() {
    return downloadUrl;
  }

  /**
   * @param downloadUrl downloadUrl or {@code null} for none
   */
  public ResponseFile setDownloadUrl(java.lang.String downloadUrl) {
    this.downloadUrl = downloadUrl;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public java.lang.String getErrorMessage() {
    return errorMessage;
  }

  /**
   * @param errorMessage errorMessage or {@code null} for none
   */
  public ResponseFile setErrorMessage(java.lang.String errorMessage) {
    this.errorMessage = errorMessage;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public java.lang.String getFileId() {
    return fileId;
  }

  /**
   * @param fileId fileId or {@code null} for none
   */
  public ResponseFile setFileId(java.lang.String fileId) {
    this.fileId = fileId;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public RequestFile getRequest() {
    return request;
  }

  /**
   * @param request request or {@code null} for none
   */
  public ResponseFile setRequest(RequestFile request) {
    this.request = request;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public java.lang.String getViewUrl() {
    return viewUrl;
  }

  /**
   * @param viewUrl viewUrl or {@code null} for none
   */
  public ResponseFile setViewUrl(java.lang.String viewUrl) {
    this.viewUrl = viewUrl;
    return this;
  }

  @Override
  public ResponseFile set(String fieldName, Object value) {
    return (ResponseFile) super.set(fieldName, value);
  }

  @Override
  public ResponseFile clone() {
    return (ResponseFile) super.clone();
  }

}
