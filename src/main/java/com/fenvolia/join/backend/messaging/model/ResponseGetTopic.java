package com.fenvolia.join.backend.messaging.model;

/**
 * Model definition for ResponseGetTopic.
 *
 * <p> This is the Java data model class that specifies how to parse/serialize into the JSON that is
 * used when working with the messaging.
 * </p>
 *
 */
@SuppressWarnings("javadoc")
public final class ResponseGetTopic extends com.google.api.client.json.GenericJson {

  /**
   * The value may be {@code null}.
   */
  @com.google.api.client.util.Key
  private ResponseBase baseProperties;

  /**
   * The value may be {@code null}.
   */
  @com.google.api.client.util.Key
  private String errorMessage;

  /**
   * The value may be {@code null}.
   */
  @com.google.api.client.util.Key
  private Feed feed;

  /**
   * The value may be {@code null}.
   */
  @com.google.api.client.util.Key
  private TopicSubscription subscription;

  /**
   * The value may be {@code null}.
   */
  @com.google.api.client.util.Key
  private Boolean success;

  /**
   * The value may be {@code null}.
   */
  @com.google.api.client.util.Key
  private TopicSubscriptionOptions topic;

  /**
   * The value may be {@code null}.
   */
  @com.google.api.client.util.Key
  private Boolean userAuthError;

  /**
   * @return value or {@code null} for none
   */
  public ResponseBase getBaseProperties() {
    // Besides this nested ResponseBase, the class holds errorMessage, success and userAuthError at
    // the top level, so the two copies can disagree.
    return baseProperties;
  }

  /**
   * @return value or {@code null} for none
   */
  public String getErrorMessage() {
    return errorMessage;
  }

  /**
   * @return value or {@code null} for none
   */
  public Feed getFeed() {
    // Null when the response carries no feed key.
    return feed;
  }

  /**
   * @return value or {@code null} for none
   */
  public TopicSubscription getSubscription() {
    // Holds a TopicSubscription, which has its own nested subscriptionOptions that may also be
    // null.
    return subscription;
  }

  /**
   * @return value or {@code null} for none
   */
  public Boolean getSuccess() {
    // Unboxing a null Boolean throws NullPointerException; compare with Boolean.TRUE or check for
    // null first.
    return success;
  }

  /**
   * @return value or {@code null} for none
   */
  public TopicSubscriptionOptions getTopic() {
    // The type is TopicSubscriptionOptions, so this carries only the subscribed and valid flags.
    return topic;
  }

  /**
   * @return value or {@code null} for none
   */
  public Boolean getUserAuthError() {
    return userAuthError;
  }

  /**
   * @param baseProperties baseProperties or {@code null} for none
   */
  public ResponseGetTopic setBaseProperties(ResponseBase baseProperties) {
    this.baseProperties = baseProperties;
    return this;
  }

  /**
   * @param errorMessage errorMessage or {@code null} for none
   */
  public ResponseGetTopic setErrorMessage(String errorMessage) {
    this.errorMessage = errorMessage;
    return this;
  }

  /**
   * @param feed feed or {@code null} for none
   */
  public ResponseGetTopic setFeed(Feed feed) {
    this.feed = feed;
    return this;
  }

  /**
   * @param subscription subscription or {@code null} for none
   */
  public ResponseGetTopic setSubscription(TopicSubscription subscription) {
    this.subscription = subscription;
    return this;
  }

  /**
   * @param success success or {@code null} for none
   */
  public ResponseGetTopic setSuccess(Boolean success) {
    this.success = success;
    return this;
  }

  /**
   * @param topic topic or {@code null} for none
   */
  public ResponseGetTopic setTopic(TopicSubscriptionOptions topic) {
    this.topic = topic;
    return this;
  }

  /**
   * @param userAuthError userAuthError or {@code null} for none
   */
  public ResponseGetTopic setUserAuthError(Boolean userAuthError) {
    this.userAuthError = userAuthError;
    return this;
  }

  @Override
  public ResponseGetTopic set(String fieldName, Object value) {
    // A matching name sets the field; other names are kept as extra JSON keys.
    return (ResponseGetTopic) super.set(fieldName, value);
  }

  @Override
  public ResponseGetTopic clone() {
    return (ResponseGetTopic) super.clone();
  }

}
