package com.fenvolia.join.backend.messaging.model;

/**
 * Model definition for Feed.
 *
 * <p> This is the Java data model class that specifies how to parse/serialize into the JSON that is
 * transmitted over HTTP when working with the messaging.
 * </p>
 *
 */
@SuppressWarnings("javadoc")
public final class Feed extends com.google.api.client.json.GenericJson {

  /**
   * The value may be {@code null}.
   */
  @com.google.api.client.util.Key
  private java.lang.String description;

  /**
   * The value may be {@code null}.
   */
  @com.google.api.client.util.Key
  private java.lang.String link;

  /**
   * The value may be {@code null}.
   */
  @com.google.api.client.util.Key
  private java.util.List<FeedMessage> messages;

  static {
    // creates and discards the null placeholder instance for FeedMessage
    com.google.api.client.util.Data.nullOf(FeedMessage.class);
  }

  /**
   * The value may be {@code null}.
   */
  @com.google.api.client.util.Key
  private java.lang.String title;

  /**
   * @return value or {@code null} for none
   */
  public java.lang.String getDescription() {
    return description;
  }

  /**
   * @param description description or {@code null} for none
   */
  public Feed setDescription(java.lang.String description) {
    this.description = description;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public java.lang.String getLink() {
    return link;
  }

  /**
   * @param link link or {@code null} for none
   */
  public Feed setLink(java.lang.String link) {
    this.link = link;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public java.util.List<FeedMessage> getMessages() {
    return messages;
  }

  /**
   * @param messages messages or {@code null} for none
   */
  public Feed setMessages(java.util.List<FeedMessage> messages) {
    this.messages = messages;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public java.lang.String getTitle() {
    return title;
  }

  /**
   * @param title title or {@code null} for none
   */
  public Feed setTitle(java.lang.String title) {
    this.title = title;
    return this;
  }

  @Override
  public Feed set(String fieldName, Object value) {
    return (Feed) super.set(fieldName, value);
  }

  @Override
  public Feed clone() {
    return (Feed) super.clone();
  }

}
