package com.fenvolia.join.backend.messaging.model;

import com.google.api.client.json.GenericJson;
import com.google.api.client.json.JsonString;
import com.google.api.client.util.Key;

/**
 * Model definition for FeedMessage.
 *
 * <p> This is the Java data model class that specifies how to parse/serialize into JSON.</p>
 */
public final class FeedMessage extends GenericJson {

  /**
   * The value may be {@code null}.
   */
  @Key
  private String author;

  /**
   * The value may be {@code null}.
   */
  @Key
  private String description;

  /**
   * The value may be {@code null}.
   */
  @Key
  private String firstImageUrl;

  /**
   * The value may be {@code null}.
   */
  @Key
  private String guid;

  /**
   * The value may be {@code null}.
   */
  @Key
  private String link;

  /**
   * The value may be {@code null}.
   */
  @JsonString
  @Key
  private Long pubDate;

  /**
   * The value may be {@code null}.
   */
  @Key
  private String pubDateFromString;

  /**
   * The value may be {@code null}.
   */
  @Key
  private String title;

  /**
   * @return value or {@code null} for none
   */
  public String getAuthor() {
    return author;
  }

  /**
   * @return value or {@code null} for none
   */
  public String getDescription() {
    return description;
  }

  /**
   * @return value or {@code null} for none
   */
  public String getFirstImageUrl() {
    return firstImageUrl;
  }

  /**
   * @return value or {@code null} for none
   */
  public String getGuid() {
    return guid;
  }

  /**
   * @return value or {@code null} for none
   */
  public String getLink() {
    return link;
  }

  /**
   * @return value or {@code null} for none
   */
  public Long getPubDate() {
    // Boxed Long, so an absent value stays null. Unboxing it into a long throws
    // NullPointerException.
    return pubDate;
  }

  /**
   * @return value or {@code null} for none
   */
  public String getPubDateFromString() {
    return pubDateFromString;
  }

  /**
   * @return value or {@code null} for none
   */
  public String getTitle() {
    return title;
  }

  /**
   * @param author author or {@code null} for none
   */
  public FeedMessage setAuthor(String author) {
    this.author = author;
    return this;
  }

  /**
   * @param description description or {@code null} for none
   */
  public FeedMessage setDescription(String description) {
    this.description = description;
    return this;
  }

  /**
   * @param firstImageUrl firstImageUrl or {@code null} for none
   */
  public FeedMessage setFirstImageUrl(String firstImageUrl) {
    this.firstImageUrl = firstImageUrl;
    return this;
  }

  /**
   * @param guid guid or {@code null} for none
   */
  public FeedMessage setGuid(String guid) {
    this.guid = guid;
    return this;
  }

  /**
   * @param link link or {@code null} for none
   */
  public FeedMessage setLink(String link) {
    this.link = link;
    return this;
  }

  /**
   * @param pubDate pubDate or {@code null} for none
   */
  public FeedMessage setPubDate(Long pubDate) {
    // With @JsonString the value is written as a quoted string: setPubDate(42L) writes "pubDate":
    // "42". Incoming JSON must quote it too, and the parser rejects a bare number for this field.
    // Readers that hold numbers as doubles would round values above 2^53; the string form keeps
    // all 64 bits.
    this.pubDate = pubDate;
    return this;
  }

  /**
   * @param pubDateFromString pubDateFromString or {@code null} for none
   */
  public FeedMessage setPubDateFromString(String pubDateFromString) {
    // Stored independently of pubDate; nothing here keeps the two in step.
    this.pubDateFromString = pubDateFromString;
    return this;
  }

  /**
   * @param title title or {@code null} for none
   */
  public FeedMessage setTitle(String title) {
    this.title = title;
    return this;
  }

  /**
   * Narrows the return type so calls chain. Names match case-sensitively: set("Title", x) does not
   * touch title but adds an extra key that is serialized with the declared fields.
   */
  @Override
  public FeedMessage set(String fieldName, Object value) {
    return (FeedMessage) super.set(fieldName, value);
  }

  /**
   * The copy has this same class, so the cast always holds.
   */
  @Override
  public FeedMessage clone() {
    return (FeedMessage) super.clone();
  }

}
