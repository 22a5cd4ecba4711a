package com.fenvolia.join.backend.messaging.model;

/**
 * Model definition for Notification.
 *
 * <p> This is the Java data model class that specifies how to parse/serialize into the JSON that is
 * transmitted over HTTP when working with the messaging.
 * </p>
 *
 */
@SuppressWarnings("javadoc")
public final class Notification extends com.google.api.client.json.GenericJson {

  /**
   * The value may be {@code null}.
   */
  @com.google.api.client.util.Key
  private java.lang.String actionId;

  /**
   * The value may be {@code null}.
   */
  @com.google.api.client.util.Key
  private java.lang.String appIcon;

  /**
   * The value may be {@code null}.
   */
  @com.google.api.client.util.Key
  private java.lang.String appName;

  /**
   * The value may be {@code null}.
   */
  @com.google.api.client.util.Key
  private java.lang.String appPackage;

  /**
   * The value may be {@code null}.
   */
  @com.google.api.client.util.Key
  private java.util.List<NotificationButton> buttons;

  static {
    // creates and discards the null placeholder instance for NotificationButton
    com.google.api.client.util.Data.nullOf(NotificationButton.class);
  }

  /**
   * The value may be {@code null}.
   */
  @com.google.api.client.util.Key
  private java.lang.String color;

  /**
   * The value may be {@code null}.
   */
  @com.google.api.client.util.Key @com.google.api.client.json.JsonString
  private java.lang.Long date;

  /**
   * The value may be {@code null}.
   */
  @com.google.api.client.util.Key
  private java.lang.String group;

  /**
   * The value may be {@code null}.
   */
  @com.google.api.client.util.Key
  private java.lang.String iconData;

  /**
   * The value may be {@code null}.
   */
  @com.google.api.client.util.Key
  private java.lang.String id;

  /**
   * The value may be {@code null}.
   */
  @com.google.api.client.util.Key
  private java.lang.String image;

  /**
   * The value may be {@code null}.
   */
  @com.google.api.client.util.Key
  private java.util.List<java.lang.String> lines;

  /**
   * The value may be {@code null}.
   */
  @com.google.api.client.util.Key
  private java.util.List<NotificationMessage> messages;

  static {
    // creates and discards the null placeholder instance for NotificationMessage
    com.google.api.client.util.Data.nullOf(NotificationMessage.class);
  }

  /**
   * The value may be {@code null}.
   */
  @com.google.api.client.util.Key
  private java.lang.Boolean persistent;

  /**
   * The value may be {@code null}.
   */
  @com.google.api.client.util.Key
  private java.lang.Integer priority;

  /**
   * The value may be {@code null}.
   */
  @com.google.api.client.util.Key
  private java.lang.String replyId;

  /**
   * The value may be {@code null}.
   */
  @com.google.api.client.util.Key
  private java.lang.String smsname;

  /**
   * The value may be {@code null}.
   */
  @com.google.api.client.util.Key
  private java.lang.String smsnumber;

  /**
   * The value may be {@code null}.
   */
  @com.google.api.client.util.Key
  private java.lang.Boolean sound;

  /**
   * The value may be {@code null}.
   */
  @com.google.api.client.util.Key
  private java.lang.String statusBarIcon;

  /**
   * The value may be {@code null}.
   */
  @com.google.api.client.util.Key
  private java.lang.String subText;

  /**
   * The value may be {@code null}.
   */
  @com.google.api.client.util.Key
  private java.lang.String text;

  /**
   * The value may be {@code null}.
   */
  @com.google.api.client.util.Key
  private java.lang.String title;

  /**
   * The value may be {@code null}.
   */
  @com.google.api.client.util.Key
  private java.lang.String url;

  /**
   * The value may be {@code null}.
   */
  @com.google.api.client.util.Key
  private java.util.List<java.lang.Long> vibration;

  /**
   * @return value or {@code null} for none
   */
  public java.lang.String getActionId() {
    return actionId;
  }

  /**
   * @param actionId actionId or {@code null} for none
   */
  public Notification setActionId(java.lang.String actionId) {
    this.actionId = actionId;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public java.lang.String getAppIcon() {
    return appIcon;
  }

  /**
   * @param appIcon appIcon or {@code null} for none
   */
  public Notification setAppIcon(java.lang.String appIcon) {
    this.appIcon = appIcon;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public java.lang.String getAppName() {
    return appName;
  }

  /**
   * @param appName appName or {@code null} for none
   */
  public Notification setAppName(java.lang.String appName) {
    this.appName = appName;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public java.lang.String getAppPackage() {
    return appPackage;
  }

  /**
   * @param appPackage appPackage or {@code null} for none
   */
  public Notification setAppPackage(java.lang.String appPackage) {
    this.appPackage = appPackage;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public java.util.List<NotificationButton> getButtons() {
    return buttons;
  }

  /**
   * @param buttons buttons or {@code null} for none
   */
  public Notification setButtons(java.util.List<NotificationButton> buttons) {
    this.buttons = buttons;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public java.lang.String getColor() {
    return color;
  }

  /**
   * @param color color or {@code null} for none
   */
  public Notification setColor(java.lang.String color) {
    this.color = color;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public java.lang.Long getDate() {
    return date;
  }

  /**
   * @param date date or {@code null} for none
   */
  public Notification setDate(java.lang.Long date) {
    this.date = date;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public java.lang.String getGroup() {
    return group;
  }

  /**
   * @param group group or {@code null} for none
   */
  public Notification setGroup(java.lang.String group) {
    this.group = group;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public java.lang.String getIconData() {
    return iconData;
  }

  /**
   * @param iconData iconData or {@code null} for none
   */
  public Notification setIconData(java.lang.String iconData) {
    this.iconData = iconData;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public java.lang.String getId() {
    return id;
  }

  /**
   * @param id id or {@code null} for none
   */
  public Notification setId(java.lang.String id) {
    this.id = id;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public java.lang.String getImage() {
    return image;
  }

  /**
   * @param image image or {@code null} for none
   */
  public Notification setImage(java.lang.String image) {
    this.image = image;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public java.util.List<java.lang.String> getLines() {
    return lines;
  }

  /**
   * @param lines lines or {@code null} for none
   */
  public Notification setLines(java.util.List<java.lang.String> lines) {
    this.lines = lines;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public java.util.List<NotificationMessage> getMessages() {
    return messages;
  }

  /**
   * @param messages messages or {@code null} for none
   */
  public Notification setMessages(java.util.List<NotificationMessage> messages) {
    this.messages = messages;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public java.lang.Boolean getPersistent() {
    return persistent;
  }

  /**
   * @param persistent persistent or {@code null} for none
   */
  public Notification setPersistent(java.lang.Boolean persistent) {
    this.persistent = persistent;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public java.lang.Integer getPriority() {
    return priority;
  }

  /**
   * @param priority priority or {@code null} for none
   */
  public Notification setPriority(java.lang.Integer priority) {
    this.priority = priority;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public java.lang.String getReplyId() {
    return replyId;
  }

  /**
   * @param replyId replyId or {@code null} for none
   */
  public Notification setReplyId(java.lang.String replyId) {
    this.replyId = replyId;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public java.lang.String getSmsname() {
    return smsname;
  }

  /**
   * @param smsname smsname or {@code null} for none
   */
  public Notification setSmsname(java.lang.String smsname) {
    this.smsname = smsname;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public java.lang.String getSmsnumber() {
    return smsnumber;
  }

  /**
   * @param smsnumber smsnumber or {@code null} for none
   */
  public Notification setSmsnumber(java.lang.String smsnumber) {
    this.smsnumber = smsnumber;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public java.lang.Boolean getSound() {
    return sound;
  }

  /**
   * @param sound sound or {@code null} for none
   */
  public Notification setSound(java.lang.Boolean sound) {
    this.sound = sound;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public java.lang.String getStatusBarIcon() {
    return statusBarIcon;
  }

  /**
   * @param statusBarIcon statusBarIcon or {@code null} for none
   */
  public Notification setStatusBarIcon(java.lang.String statusBarIcon) {
    this.statusBarIcon = statusBarIcon;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public java.lang.String getSubText() {
    return subText;
  }

  /**
   * @param subText subText or {@code null} for none
   */
  public Notification setSubText(java.lang.String subText) {
    this.subText = subText;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public java.lang.String getText() {
    return text;
  }

  /**
   * @param text text or {@code null} for none
   */
  public Notification setText(java.lang.String text) {
    this.text = text;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public java.lang.String getTitle() {
    return title;
  }

  /**
   * @param title title or {@code null} for none
   */
  public Notification setTitle(java.lang.String title) {
    this.title = title;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public java.lang.String getUrl() {
    return url;
  }

  /**
   * @param url url or {@code null} for none
   */
  public Notification setUrl(java.lang.String url) {
    this.url = url;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public java.util.List<java.lang.Long> getVibration() {
    return vibration;
  }

  /**
   * @param vibration vibration or {@code null} for none
   */
  public Notification setVibration(java.util.List<java.lang.Long> vibration) {
    this.vibration = vibration;
    return this;
  }

  @Override
  public Notification set(String fieldName, Object value) {
    return (Notification) super.set(fieldName, value);
  }

  @Override
  public Notification clone() {
    return (Notification) super.clone();
  }

}
