package com.fenvolia.join.backend.messaging.model;

/**
 * Model definition for RequestManageTopic.
 *
 * <p> This is the Java data model class that specifies how to parse/serialize into the JSON that is
 * used when working with the messaging.
 * </p>
 *
 */
@SuppressWarnings("javadoc")
public final class RequestManageTopic extends com.google.api.client.json.GenericJson {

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
  private String topicUrl;

  /**
   * @return value or {@code null} for none
   */
  public String getApikey() {
    // The JSON key is the field name itself, since @Key gives no other name, so renaming the field
    // changes what is sent and parsed.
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
  public String getTopicUrl() {
    return topicUrl;
  }

  /**
   * @param apikey apikey or {@code null} for none
   */
  public RequestManageTopic setApikey(String apikey) {
    // Stores the reference as given and returns this so setters chain; a null value leaves the key
    // out of the serialized JSON.
    this.apikey = apikey;
    return this;
  }

  /**
   * @param subscriptionOptionsTopic subscriptionOptionsTopic or {@code null} for none
   */
  public RequestManageTopic setSubscriptionOptionsTopic(TopicSubscriptionOptions subscriptionOptionsTopic) {
    this.subscriptionOptionsTopic = subscriptionOptionsTopic;
    return this;
  }

  /**
   * @param topicUrl topicUrl or {@code null} for none
   */
  public RequestManageTopic setTopicUrl(String topicUrl) {
    this.topicUrl = topicUrl;
    return this;
  }

  /**
   * Narrows the return type so chained set calls keep this class.
   */
  @Override
  public RequestManageTopic set(String fieldName, Object value) {
    return (RequestManageTopic) super.set(fieldName, value);
  }

  @Override
  public RequestManageTopic clone() {
    return (RequestManageTopic) super.clone();
  }

}
