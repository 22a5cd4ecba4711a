package com.fenvolia.join.backend.messaging.model;

import com.google.api.client.json.GenericJson;
import com.google.api.client.util.Key;

/**
 * Model definition for NotificationButton.
 *
 * <p> This is the Java data model class that specifies how to parse/serialize into JSON.</p>
 */
public final class NotificationButton extends GenericJson {

  /**
   * The value may be {@code null}.
   */
  @Key
  private String actionId;

  /**
   * The value may be {@code null}.
   */
  @Key
  private String icon;

  /**
   * The value may be {@code null}.
   */
  @Key
  private String text;

  /**
   * @return value or {@code null} for none
   */
  public String getActionId() {
    return actionId;
  }

  /**
   * @return value or {@code null} for none
   */
  public String getIcon() {
    return icon;
  }

  /**
   * @return value or {@code null} for none
   */
  public String getText() {
    return text;
  }

  /**
   * @param actionId actionId or {@code null} for none
   */
  public NotificationButton setActionId(String actionId) {
    // Setters return this so calls chain. A null argument clears the field, and the field is then
    // left out of the JSON.
    this.actionId = actionId;
    return this;
  }

  /**
   * @param icon icon or {@code null} for none
   */
  public NotificationButton setIcon(String icon) {
    this.icon = icon;
    return this;
  }

  /**
   * @param text text or {@code null} for none
   */
  public NotificationButton setText(String text) {
    this.text = text;
    return this;
  }

  /**
   * Names match case-sensitively: set("ActionId", x) adds an extra key rather than setting
   * actionId.
   */
  @Override
  public NotificationButton set(String fieldName, Object value) {
    return (NotificationButton) super.set(fieldName, value);
  }

  /**
   * The cast holds since the copy is of this same final class.
   */
  @Override
  public NotificationButton clone() {
    return (NotificationButton) super.clone();
  }

}
