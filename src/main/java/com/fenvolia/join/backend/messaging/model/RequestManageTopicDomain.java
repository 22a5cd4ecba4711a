package com.fenvolia.join.backend.messaging.model;

/**
 * Model definition for RequestManageTopicDomain.
 *
 * <p> This is the Java data model class that specifies how to parse/serialize into the JSON that is
 * used when working with the messaging.
 * </p>
 *
 */
@SuppressWarnings("javadoc")
public final class RequestManageTopicDomain extends com.google.api.client.json.GenericJson {

  /**
   * The value may be {@code null}.
   */
  @com.google.api.client.util.Key
  private String apikey;

  /**
   * The value may be {@code null}.
   */
  @com.google.api.client.util.Key
  private TopicSubscriptionOptions subscriptionOptionsTopic;

  /**
   * The value may be {@code null}.
   */
  @com.google.api.client.util.Key
  private String topicDomain;

  /**
   * @return value or {@code null} for none
   */
  public String getApikey() {
    return apikey;
  }

  /**
   * @return value or {@code null} for none
   */
  public TopicSubscriptionOptions getSubscriptionOptionsTopic() {
    return subscriptionOptionsTopic;
  }

  /**
   * @return value or {@code null} for none
   */
  public String getTopicDomain() {
    // Serialized under the key topicDomain; this is the only key that differs from
    // RequestManageTopic, so the two are not interchangeable on the wire.
    return topicDomain;
  }

  /**
   * @param apikey apikey or {@code null} for none
   */
  public RequestManageTopicDomain setApikey(String apikey) {
    this.apikey = apikey;
    return this;
  }

  /**
   * @param subscriptionOptionsTopic subscriptionOptionsTopic or {@code null} for none
   */
  public RequestManageTopicDomain setSubscriptionOptionsTopic(TopicSubscriptionOptions subscriptionOptionsTopic) {
    // Keeps the caller's options object, not a copy, so later changes to it show up in this
    // request.
    this.subscriptionOptionsTopic = subscriptionOptionsTopic;
    return this;
  }

  /**
   * @param topicDomain topicDomain or {@code null} for none
   */
  public RequestManageTopicDomain setTopicDomain(String topicDomain) {
    this.topicDomain = topicDomain;
    return this;
  }

  @Override
  public RequestManageTopicDomain set(String fieldName, Object value) {
    return (RequestManageTopicDomain) super.set(fieldName, value);
  }

  @Override
  public RequestManageTopicDomain clone() {
    // The cast holds because clone keeps the runtime class of the object.
    return (RequestManageTopicDomain) super.clone();
  }

}
