package com.fenvolia.join.backend.messaging.model;

import com.google.api.client.json.GenericJson;
import com.google.api.client.util.Key;

/**
 * Model definition for RequestGetTopic.
 *
 * <p> This is the Java data model class that specifies how to parse/serialize into JSON.</p>
 */
public final class RequestGetTopic extends GenericJson {

  /**
   * The value may be {@code null}.
   */
  @Key
  private String apikey;

  /**
   * The value may be {@code null}.
   */
  @Key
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
  public String getTopicUrl() {
    return topicUrl;
  }

  /**
   * @param apikey apikey or {@code null} for none
   */
  public RequestGetTopic setApikey(String apikey) {
    // Stored as given; no format check on apikey or topicUrl happens here.
    this.apikey = apikey;
    return this;
  }

  /**
   * @param topicUrl topicUrl or {@code null} for none
   */
  public RequestGetTopic setTopicUrl(String topicUrl) {
    this.topicUrl = topicUrl;
    return this;
  }

  /**
   * Case-sensitive: set("TopicUrl", x) adds an extra key and leaves topicUrl null.
   */
  @Override
  public RequestGetTopic set(String fieldName, Object value) {
    return (RequestGetTopic) super.set(fieldName, value);
  }

  /**
   * The cast holds because the copy is of this same class.
   */
  @Override
  public RequestGetTopic clone() {
    return (RequestGetTopic) super.clone();
  }

}
