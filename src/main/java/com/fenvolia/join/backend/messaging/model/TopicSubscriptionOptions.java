package com.fenvolia.join.backend.messaging.model;

/**
 * Model definition for TopicSubscriptionOptions.
 *
 * <p> This is the Java data model class that specifies how to parse/serialize into the JSON that is
 * used when working with the messaging.
 * </p>
 *
 */
@SuppressWarnings("javadoc")
public final class TopicSubscriptionOptions extends com.google.api.client.json.GenericJson {

  /**
   * The value may be {@code null}.
   */
  @com.google.api.client.util.Key
  private Boolean subscribed;

  /**
   * The value may be {@code null}.
   */
  @com.google.api.client.util.Key
  private Boolean valid;

  /**
   * @return value or {@code null} for none
   */
  public Boolean getSubscribed() {
    // Null means the key was absent; unboxing it throws NullPointerException, so test against
    // Boolean.TRUE.
    return subscribed;
  }

  /**
   * @return value or {@code null} for none
   */
  public Boolean getValid() {
    return valid;
  }

  /**
   * @param subscribed subscribed or {@code null} for none
   */
  public TopicSubscriptionOptions setSubscribed(Boolean subscribed) {
    // Returns this so subscribed and valid can be set in one chain.
    this.subscribed = subscribed;
    return this;
  }

  /**
   * @param valid valid or {@code null} for none
   */
  public TopicSubscriptionOptions setValid(Boolean valid) {
    this.valid = valid;
    return this;
  }

  @Override
  public TopicSubscriptionOptions set(String fieldName, Object value) {
    return (TopicSubscriptionOptions) super.set(fieldName, value);
  }

  @Override
  public TopicSubscriptionOptions clone() {
    // The cast holds because clone keeps the runtime class.
    return (TopicSubscriptionOptions) super.clone();
  }

}
