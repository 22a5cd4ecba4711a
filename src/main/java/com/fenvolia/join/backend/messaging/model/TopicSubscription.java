package com.fenvolia.join.backend.messaging.model;

/**
 * Model definition for TopicSubscription.
 *
 * <p> This is the Java data model class that specifies how to parse/serialize into the JSON that is
 * used when working with the messaging.
 * </p>
 *
 */
@SuppressWarnings("javadoc")
public final class TopicSubscription extends com.google.api.client.json.GenericJson {

  /**
   * The value may be {@code null}.
   */
  @com.google.api.client.util.Key
  private String id;

  /**
   * The value may be {@code null}.
   */
  @com.google.api.client.util.Key
  private TopicSubscriptionOptions subscriptionOptions;

  /**
   * The value may be {@code null}.
   */
  @com.google.api.client.util.Key
  private String topicUrl;

  /**
   * The value may be {@code null}.
   */
  @com.google.api.client.util.Key
  private String userId;

  /**
   * @return value or {@code null} for none
   */
  public String getId() {
    // id, topicUrl and userId are plain Strings; nothing here checks their format or that they are
    // non-empty.
    return id;
  }

  /**
   * @return value or {@code null} for none
   */
  public TopicSubscriptionOptions getSubscriptionOptions() {
    // May be null even when the other fields are set, so check it before reading its flags.
    return subscriptionOptions;
  }

  /**
   * @return value or {@code null} for none
   */
  public String getTopicUrl() {
    return topicUrl;
  }

  /**
   * @return value or {@code null} for none
   */
  public String getUserId() {
    return userId;
  }

  /**
   * @param id id or {@code null} for none
   */
  public TopicSubscription setId(String id) {
    this.id = id;
    return this;
  }

  /**
   * @param subscriptionOptions subscriptionOptions or {@code null} for none
   */
  public TopicSubscription setSubscriptionOptions(TopicSubscriptionOptions subscriptionOptions) {
    // Stores the reference, so one options object shared between subscriptions changes in all of
    // them.
    this.subscriptionOptions = subscriptionOptions;
    return this;
  }

  /**
   * @param topicUrl topicUrl or {@code null} for none
   */
  public TopicSubscription setTopicUrl(String topicUrl) {
    this.topicUrl = topicUrl;
    return this;
  }

  /**
   * @param userId userId or {@code null} for none
   */
  public TopicSubscription setUserId(String userId) {
    this.userId = userId;
    return this;
  }

  @Override
  public TopicSubscription set(String fieldName, Object value) {
    return (TopicSubscription) super.set(fieldName, value);
  }

  @Override
  public TopicSubscription clone() {
    // The cast holds because clone keeps the runtime class.
    return (TopicSubscription) super.clone();
  }

}
