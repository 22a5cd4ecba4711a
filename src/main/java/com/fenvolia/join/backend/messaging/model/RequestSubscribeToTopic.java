package com.fenvolia.join.backend.messaging.model;

/**
 * Model definition for RequestSubscribeToTopic.
 *
 * <p> This is the Java data model class that specifies how to parse/serialize into the JSON that is
 * used when working with the messaging.
 * </p>
 *
 */
@SuppressWarnings("javadoc")
public final class RequestSubscribeToTopic extends com.google.api.client.json.GenericJson {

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
  private TopicSubscriptionOptions subscriptionOptionsUser;

  /**
   * The value may be {@code null}.
   */
  @com.google.api.client.util.Key
  private String topicUrl;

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
    // Separate from subscriptionOptionsUser; both have type TopicSubscriptionOptions but go under
    // their own keys.
    return subscriptionOptionsTopic;
  }

  /**
   * @return value or {@code null} for none
   */
  public TopicSubscriptionOptions getSubscriptionOptionsUser() {
    // Null when the key was absent, so check it before reading its flags.
    return subscriptionOptionsUser;
  }

  /**
   * @return value or {@code null} for none
   */
  public String getTopicUrl() {
    return topicUrl;
  }

  /**
   * @param apikey apikey or {@code null} for none
   */
  public RequestSubscribeToTopic setApikey(String apikey) {
    this.apikey = apikey;
    return this;
  }

  /**
   * @param subscriptionOptionsTopic subscriptionOptionsTopic or {@code null} for none
   */
  public RequestSubscribeToTopic setSubscriptionOptionsTopic(TopicSubscriptionOptions subscriptionOptionsTopic) {
    // Stores the reference; passing one options object to both setters makes both keys carry the
    // same, shared data.
    this.subscriptionOptionsTopic = subscriptionOptionsTopic;
    return this;
  }

  /**
   * @param subscriptionOptionsUser subscriptionOptionsUser or {@code null} for none
   */
  public RequestSubscribeToTopic setSubscriptionOptionsUser(TopicSubscriptionOptions subscriptionOptionsUser) {
    this.subscriptionOptionsUser = subscriptionOptionsUser;
    return this;
  }

  /**
   * @param topicUrl topicUrl or {@code null} for none
   */
  public RequestSubscribeToTopic setTopicUrl(String topicUrl) {
    this.topicUrl = topicUrl;
    return this;
  }

  @Override
  public RequestSubscribeToTopic set(String fieldName, Object value) {
    // Narrows the return type; names matching no @Key field are stored as extra JSON keys.
    return (RequestSubscribeToTopic) super.set(fieldName, value);
  }

  @Override
  public RequestSubscribeToTopic clone() {
    return (RequestSubscribeToTopic) super.clone();
  }

}
