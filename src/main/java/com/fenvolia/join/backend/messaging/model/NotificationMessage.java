package com.fenvolia.join.backend.messaging.model;

import com.google.api.client.json.GenericJson;
import com.google.api.client.util.Key;

/**
 * Model definition for NotificationMessage.
 *
 * <p> This is the Java data model class that specifies how to parse/serialize into JSON.</p>
 */
public final class NotificationMessage extends GenericJson {

  /**
   * The value may be {@code null}.
   */
  @Key
  private String image;

  /**
   * The value may be {@code null}.
   */
  @Key
  private String sender;

  /**
   * The value may be {@code null}.
   */
  @Key
  private String text;

  /**
   * @return value or {@code null} for none
   */
  public String getImage() {
    return image;
  }

  /**
   * @return value or {@code null} for none
   */
  public String getSender() {
    return sender;
  }

  /**
   * @return value or {@code null} for none
   */
  public String getText() {
    return text;
  }

  /**
   * @param image image or {@code null} for none
   */
  public NotificationMessage setImage(String image) {
    // A null image is left out of the serialized JSON rather than written as null.
    this.image = image;
    return this;
  }

  /**
   * @param sender sender or {@code null} for none
   */
  public NotificationMessage setSender(String sender) {
    this.sender = sender;
    return this;
  }

  /**
   * @param text text or {@code null} for none
   */
  public NotificationMessage setText(String text) {
    this.text = text;
    return this;
  }

  /**
   * Declared names set their field; any other name is kept as an extra key and serialized with the
   * rest.
   */
  @Override
  public NotificationMessage set(String fieldName, Object value) {
    return (NotificationMessage) super.set(fieldName, value);
  }

  /**
   * Covariant override, so callers get a NotificationMessage without casting.
   */
  @Override
  public NotificationMessage clone() {
    return (NotificationMessage) super.clone();
  }

}
