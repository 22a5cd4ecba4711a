package com.fenvolia.join.backend.messaging.model;

import com.google.api.client.json.GenericJson;
import com.google.api.client.json.JsonString;
import com.google.api.client.util.Key;

/**
 * Model definition for Push.
 *
 * <p> This is the Java data model class that specifies how to parse/serialize into JSON.</p>
 */
public final class Push extends GenericJson {

  /**
   * The value may be {@code null}.
   */
  @Key
  private String actions;

  /**
   * The value may be {@code null}.
   */
  @Key
  private java.util.List<String> actionsArray;

  /**
   * The value may be {@code null}.
   */
  @Key
  private java.lang.Integer alarmVolume;

  /**
   * The value may be {@code null}.
   */
  @Key
  private String apikey;

  /**
   * The value may be {@code null}.
   */
  @Key
  private String app;

  /**
   * The value may be {@code null}.
   */
  @Key
  private String appPackage;

  /**
   * The value may be {@code null}.
   */
  @Key
  private String autoAppsCommand;

  /**
   * The value may be {@code null}.
   */
  @Key
  private java.lang.Boolean back;

  /**
   * The value may be {@code null}.
   */
  @Key
  private String callnumber;

  /**
   * The value may be {@code null}.
   */
  @Key
  private String category;

  /**
   * The value may be {@code null}.
   */
  @Key
  private String clipboard;

  /**
   * The value may be {@code null}.
   */
  @Key
  private java.lang.Boolean clipboardget;

  /**
   * The value may be {@code null}.
   */
  @Key
  private java.lang.Boolean commandLine;

  /**
   * The value may be {@code null}.
   */
  @Key
  private String commandName;

  /**
   * The value may be {@code null}.
   */
  @Key
  private String commandResponse;

  /**
   * The value may be {@code null}.
   */
  @JsonString
  @Key
  private Long date;

  /**
   * The value may be {@code null}.
   */
  @Key
  private String deviceGroup;

  /**
   * The value may be {@code null}.
   */
  @Key
  private String deviceId;

  /**
   * The value may be {@code null}.
   */
  @Key
  private String deviceIdRaw;

  /**
   * The value may be {@code null}.
   */
  @Key
  private String deviceIds;

  /**
   * The value may be {@code null}.
   */
  @Key
  private java.util.List<String> deviceIdsArray;

  /**
   * The value may be {@code null}.
   */
  @Key
  private String deviceNames;

  /**
   * The value may be {@code null}.
   */
  @Key
  private java.util.List<String> deviceNamesArray;

  /**
   * The value may be {@code null}.
   */
  @Key
  private java.lang.Boolean dismissOnTouch;

  /**
   * The value may be {@code null}.
   */
  @Key
  private String file;

  /**
   * The value may be {@code null}.
   */
  @Key
  private String filePath;

  /**
   * The value may be {@code null}.
   */
  @Key
  private java.util.List<String> files;

  /**
   * The value may be {@code null}.
   */
  @Key
  private java.lang.Boolean find;

  /**
   * The value may be {@code null}.
   */
  @Key
  private java.lang.Boolean fromTasker;

  /**
   * The value may be {@code null}.
   */
  @Key
  private String group;

  /**
   * The value may be {@code null}.
   */
  @Key
  private String icon;

  /**
   * The value may be {@code null}.
   */
  @Key
  private String id;

  /**
   * The value may be {@code null}.
   */
  @Key
  private String image;

  /**
   * The value may be {@code null}.
   */
  @Key
  private String intent;

  /**
   * The value may be {@code null}.
   */
  @Key
  private String intentType;

  /**
   * The value may be {@code null}.
   */
  @Key
  private java.lang.Integer interruptionFilter;

  /**
   * The value may be {@code null}.
   */
  @Key
  private String language;

  /**
   * The value may be {@code null}.
   */
  @Key
  private java.lang.Boolean location;

  /**
   * The value may be {@code null}.
   */
  @Key
  private String lockWallpaper;

  /**
   * The value may be {@code null}.
   */
  @Key
  private String mediaApp;

  /**
   * The value may be {@code null}.
   */
  @Key
  private String mediaAppPackage;

  /**
   * The value may be {@code null}.
   */
  @Key
  private String mediaSearch;

  /**
   * The value may be {@code null}.
   */
  @Key
  private java.lang.Integer mediaVolume;

  /**
   * The value may be {@code null}.
   */
  @Key
  private String mmsfile;

  /**
   * The value may be {@code null}.
   */
  @Key
  private String mmssubject;

  /**
   * The value may be {@code null}.
   */
  @Key
  private java.lang.Boolean mmsurgent;

  /**
   * The value may be {@code null}.
   */
  @Key
  private java.lang.Boolean next;

  /**
   * The value may be {@code null}.
   */
  @Key
  private String notificationId;

  /**
   * The value may be {@code null}.
   */
  @Key
  private java.lang.Boolean pause;

  /**
   * The value may be {@code null}.
   */
  @Key
  private java.lang.Boolean play;

  /**
   * The value may be {@code null}.
   */
  @Key
  private java.lang.Boolean playpause;

  /**
   * The value may be {@code null}.
   */
  @Key
  private java.lang.Integer priority;

  /**
   * The value may be {@code null}.
   */
  @Key
  private String regId;

  /**
   * The value may be {@code null}.
   */
  @Key
  private String requestId;

  /**
   * The value may be {@code null}.
   */
  @Key
  private java.lang.Integer responseType;

  /**
   * The value may be {@code null}.
   */
  @Key
  private java.lang.Integer ringVolume;

  /**
   * The value may be {@code null}.
   */
  @Key
  private String say;

  /**
   * The value may be {@code null}.
   */
  @Key
  private String senderAccount;

  /**
   * The value may be {@code null}.
   */
  @Key
  private String senderId;

  /**
   * The value may be {@code null}.
   */
  @Key
  private String smallicon;

  /**
   * The value may be {@code null}.
   */
  @Key
  private String smscontactname;

  /**
   * The value may be {@code null}.
   */
  @Key
  private String smsnumber;

  /**
   * The value may be {@code null}.
   */
  @Key
  private String smstext;

  /**
   * The value may be {@code null}.
   */
  @Key
  private String sound;

  /**
   * The value may be {@code null}.
   */
  @Key
  private String text;

  /**
   * The value may be {@code null}.
   */
  @Key
  private String textAuto;

  /**
   * The value may be {@code null}.
   */
  @Key
  private java.lang.Integer timeout;

  /**
   * The value may be {@code null}.
   */
  @Key
  private String title;

  /**
   * The value may be {@code null}.
   */
  @Key
  private java.lang.Boolean toTasker;

  /**
   * The value may be {@code null}.
   */
  @Key
  private String topicUrl;

  /**
   * The value may be {@code null}.
   */
  @Key
  private String url;

  /**
   * The value may be {@code null}.
   */
  @Key
  private String values;

  /**
   * The value may be {@code null}.
   */
  @Key
  private java.util.List<String> valuesArray;

  /**
   * The value may be {@code null}.
   */
  @Key
  private String vibration;

  /**
   * The value may be {@code null}.
   */
  @Key
  private String wallpaper;

  /**
   * @return value or {@code null} for none
   */
  public String getActions() {
    // actions and actionsArray are separate JSON keys; reading one never falls back to the other.
    return actions;
  }

  /**
   * @return value or {@code null} for none
   */
  public java.util.List<String> getActionsArray() {
    return actionsArray;
  }

  /**
   * @return value or {@code null} for none
   */
  public java.lang.Integer getAlarmVolume() {
    // Boxed Integer, so an unset volume is null rather than 0. Unboxing an unset value throws
    // NullPointerException.
    return alarmVolume;
  }

  /**
   * @return value or {@code null} for none
   */
  public String getApikey() {
    return apikey;
  }

  /**
   * @return value or {@code null} for none
   */
  public String getApp() {
    return app;
  }

  /**
   * @return value or {@code null} for none
   */
  public String getAppPackage() {
    return appPackage;
  }

  /**
   * @return value or {@code null} for none
   */
  public String getAutoAppsCommand() {
    return autoAppsCommand;
  }

  /**
   * @return value or {@code null} for none
   */
  public java.lang.Boolean getBack() {
    // Boxed Boolean: null means absent, which is distinct from false. Test with
    // Boolean.TRUE.equals(...) to avoid unboxing a null.
    return back;
  }

  /**
   * @return value or {@code null} for none
   */
  public String getCallnumber() {
    return callnumber;
  }

  /**
   * @return value or {@code null} for none
   */
  public String getCategory() {
    return category;
  }

  /**
   * @return value or {@code null} for none
   */
  public String getClipboard() {
    // clipboard is a string and clipboardget is a separate Boolean; nothing here ties the two
    // together.
    return clipboard;
  }

  /**
   * @return value or {@code null} for none
   */
  public java.lang.Boolean getClipboardget() {
    return clipboardget;
  }

  /**
   * @return value or {@code null} for none
   */
  public java.lang.Boolean getCommandLine() {
    return commandLine;
  }

  /**
   * @return value or {@code null} for none
   */
  public String getCommandName() {
    return commandName;
  }

  /**
   * @return value or {@code null} for none
   */
  public String getCommandResponse() {
    return commandResponse;
  }

  /**
   * @return value or {@code null} for none
   */
  public Long getDate() {
    // Boxed Long: null when the key was absent.
    return date;
  }

  /**
   * @return value or {@code null} for none
   */
  public String getDeviceGroup() {
    // deviceGroup is stored alongside deviceId and the id lists; nothing here makes them
    // exclusive.
    return deviceGroup;
  }

  /**
   * @return value or {@code null} for none
   */
  public String getDeviceId() {
    return deviceId;
  }

  /**
   * @return value or {@code null} for none
   */
  public String getDeviceIdRaw() {
    // This is a separate key from deviceId; neither is derived from the other here.
    return deviceIdRaw;
  }

  /**
   * @return value or {@code null} for none
   */
  public String getDeviceIds() {
    // Unlike GenericPush and AutoClipboard, deviceIds here is a single string, and the list form
    // is deviceIdsArray. A JSON array under deviceIds fails to parse into this field.
    return deviceIds;
  }

  /**
   * @return value or {@code null} for none
   */
  public java.util.List<String> getDeviceIdsArray() {
    // Kept separately from deviceIds. Setting one leaves the other unchanged, so the two can
    // disagree.
    return deviceIdsArray;
  }

  /**
   * @return value or {@code null} for none
   */
  public String getDeviceNames() {
    return deviceNames;
  }

  /**
   * @return value or {@code null} for none
   */
  public java.util.List<String> getDeviceNamesArray() {
    // deviceNames and deviceNamesArray are independent in the same way as deviceIds and
    // deviceIdsArray.
    return deviceNamesArray;
  }

  /**
   * @return value or {@code null} for none
   */
  public java.lang.Boolean getDismissOnTouch() {
    return dismissOnTouch;
  }

  /**
   * @return value or {@code null} for none
   */
  public String getFile() {
    return file;
  }

  /**
   * @return value or {@code null} for none
   */
  public String getFilePath() {
    return filePath;
  }

  /**
   * @return value or {@code null} for none
   */
  public java.util.List<String> getFiles() {
    // files is a list, while file and filePath are single strings; all three are serialized side
    // by side.
    return files;
  }

  /**
   * @return value or {@code null} for none
   */
  public java.lang.Boolean getFind() {
    // Returns null when absent; Boolean.TRUE.equals(getFind()) tests it without unboxing.
    return find;
  }

  /**
   * @return value or {@code null} for none
   */
  public java.lang.Boolean getFromTasker() {
    return fromTasker;
  }

  /**
   * @return value or {@code null} for none
   */
  public String getGroup() {
    return group;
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
  public String getId() {
    // id and requestId are separate keys. Neither is generated here, so both stay null until set.
    return id;
  }

  /**
   * @return value or {@code null} for none
   */
  public String getImage() {
    return image;
  }

  /**
   * @return value or {@code null} for none
   */
  public String getIntent() {
    return intent;
  }

  /**
   * @return value or {@code null} for none
   */
  public String getIntentType() {
    return intentType;
  }

  /**
   * @return value or {@code null} for none
   */
  public java.lang.Integer getInterruptionFilter() {
    // Boxed Integer passed through untouched; no range is enforced here.
    return interruptionFilter;
  }

  /**
   * @return value or {@code null} for none
   */
  public String getLanguage() {
    return language;
  }

  /**
   * @return value or {@code null} for none
   */
  public java.lang.Boolean getLocation() {
    // location is a Boolean; null means absent, distinct from false.
    return location;
  }

  /**
   * @return value or {@code null} for none
   */
  public String getLockWallpaper() {
    return lockWallpaper;
  }

  /**
   * @return value or {@code null} for none
   */
  public String getMediaApp() {
    return mediaApp;
  }

  /**
   * @return value or {@code null} for none
   */
  public String getMediaAppPackage() {
    return mediaAppPackage;
  }

  /**
   * @return value or {@code null} for none
   */
  public String getMediaSearch() {
    return mediaSearch;
  }

  /**
   * @return value or {@code null} for none
   */
  public java.lang.Integer getMediaVolume() {
    // No bounds check: any int, including negatives, is stored and serialized as given.
    return mediaVolume;
  }

  /**
   * @return value or {@code null} for none
   */
  public String getMmsfile() {
    return mmsfile;
  }

  /**
   * @return value or {@code null} for none
   */
  public String getMmssubject() {
    return mmssubject;
  }

  /**
   * @return value or {@code null} for none
   */
  public java.lang.Boolean getMmsurgent() {
    return mmsurgent;
  }

  /**
   * @return value or {@code null} for none
   */
  public java.lang.Boolean getNext() {
    return next;
  }

  /**
   * @return value or {@code null} for none
   */
  public String getNotificationId() {
    return notificationId;
  }

  /**
   * @return value or {@code null} for none
   */
  public java.lang.Boolean getPause() {
    // pause, play and playpause are independent Booleans; nothing here prevents more than one
    // being true.
    return pause;
  }

  /**
   * @return value or {@code null} for none
   */
  public java.lang.Boolean getPlay() {
    return play;
  }

  /**
   * @return value or {@code null} for none
   */
  public java.lang.Boolean getPlaypause() {
    return playpause;
  }

  /**
   * @return value or {@code null} for none
   */
  public java.lang.Integer getPriority() {
    // An unset priority is null, not 0, and is omitted from the JSON.
    return priority;
  }

  /**
   * @return value or {@code null} for none
   */
  public String getRegId() {
    return regId;
  }

  /**
   * @return value or {@code null} for none
   */
  public String getRequestId() {
    return requestId;
  }

  /**
   * @return value or {@code null} for none
   */
  public java.lang.Integer getResponseType() {
    // Stored as a bare Integer; its values are not checked here.
    return responseType;
  }

  /**
   * @return value or {@code null} for none
   */
  public java.lang.Integer getRingVolume() {
    return ringVolume;
  }

  /**
   * @return value or {@code null} for none
   */
  public String getSay() {
    return say;
  }

  /**
   * @return value or {@code null} for none
   */
  public String getSenderAccount() {
    return senderAccount;
  }

  /**
   * @return value or {@code null} for none
   */
  public String getSenderId() {
    // senderId and senderAccount are stored independently, with no check that they agree.
    return senderId;
  }

  /**
   * @return value or {@code null} for none
   */
  public String getSmallicon() {
    return smallicon;
  }

  /**
   * @return value or {@code null} for none
   */
  public String getSmscontactname() {
    return smscontactname;
  }

  /**
   * @return value or {@code null} for none
   */
  public String getSmsnumber() {
    return smsnumber;
  }

  /**
   * @return value or {@code null} for none
   */
  public String getSmstext() {
    return smstext;
  }

  /**
   * @return value or {@code null} for none
   */
  public String getSound() {
    return sound;
  }

  /**
   * @return value or {@code null} for none
   */
  public String getText() {
    return text;
  }

  /**
   * @return value or {@code null} for none
   */
  public String getTextAuto() {
    return textAuto;
  }

  /**
   * @return value or {@code null} for none
   */
  public java.lang.Integer getTimeout() {
    // null, not 0, when absent; callers must check before unboxing.
    return timeout;
  }

  /**
   * @return value or {@code null} for none
   */
  public String getTitle() {
    return title;
  }

  /**
   * @return value or {@code null} for none
   */
  public java.lang.Boolean getToTasker() {
    return toTasker;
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
  public String getUrl() {
    return url;
  }

  /**
   * @return value or {@code null} for none
   */
  public String getValues() {
    // values and valuesArray are separate keys, with no conversion between them.
    return values;
  }

  /**
   * @return value or {@code null} for none
   */
  public java.util.List<String> getValuesArray() {
    // Returns the stored list itself, so edits through it change this Push.
    return valuesArray;
  }

  /**
   * @return value or {@code null} for none
   */
  public String getVibration() {
    return vibration;
  }

  /**
   * @return value or {@code null} for none
   */
  public String getWallpaper() {
    return wallpaper;
  }

  /**
   * @param actions actions or {@code null} for none
   */
  public Push setActions(String actions) {
    this.actions = actions;
    return this;
  }

  /**
   * @param actionsArray actionsArray or {@code null} for none
   */
  public Push setActionsArray(java.util.List<String> actionsArray) {
    // Stores the caller's list by reference, so later edits to that list show up in this Push. An
    // empty list is serialized as [], while null is left out.
    this.actionsArray = actionsArray;
    return this;
  }

  /**
   * @param alarmVolume alarmVolume or {@code null} for none
   */
  public Push setAlarmVolume(java.lang.Integer alarmVolume) {
    this.alarmVolume = alarmVolume;
    return this;
  }

  /**
   * @param apikey apikey or {@code null} for none
   */
  public Push setApikey(String apikey) {
    this.apikey = apikey;
    return this;
  }

  /**
   * @param app app or {@code null} for none
   */
  public Push setApp(String app) {
    this.app = app;
    return this;
  }

  /**
   * @param appPackage appPackage or {@code null} for none
   */
  public Push setAppPackage(String appPackage) {
    this.appPackage = appPackage;
    return this;
  }

  /**
   * @param autoAppsCommand autoAppsCommand or {@code null} for none
   */
  public Push setAutoAppsCommand(String autoAppsCommand) {
    this.autoAppsCommand = autoAppsCommand;
    return this;
  }

  /**
   * @param back back or {@code null} for none
   */
  public Push setBack(java.lang.Boolean back) {
    this.back = back;
    return this;
  }

  /**
   * @param callnumber callnumber or {@code null} for none
   */
  public Push setCallnumber(String callnumber) {
    this.callnumber = callnumber;
    return this;
  }

  /**
   * @param category category or {@code null} for none
   */
  public Push setCategory(String category) {
    this.category = category;
    return this;
  }

  /**
   * @param clipboard clipboard or {@code null} for none
   */
  public Push setClipboard(String clipboard) {
    this.clipboard = clipboard;
    return this;
  }

  /**
   * @param clipboardget clipboardget or {@code null} for none
   */
  public Push setClipboardget(java.lang.Boolean clipboardget) {
    this.clipboardget = clipboardget;
    return this;
  }

  /**
   * @param commandLine commandLine or {@code null} for none
   */
  public Push setCommandLine(java.lang.Boolean commandLine) {
    this.commandLine = commandLine;
    return this;
  }

  /**
   * @param commandName commandName or {@code null} for none
   */
  public Push setCommandName(String commandName) {
    this.commandName = commandName;
    return this;
  }

  /**
   * @param commandResponse commandResponse or {@code null} for none
   */
  public Push setCommandResponse(String commandResponse) {
    this.commandResponse = commandResponse;
    return this;
  }

  /**
   * @param date date or {@code null} for none
   */
  public Push setDate(Long date) {
    // @JsonString makes date a quoted string: setDate(42L) writes "date": "42". Parsing expects
    // the quoted form and rejects a bare JSON number. Readers that hold numbers as doubles would
    // round values above 2^53; the string form keeps all 64 bits.
    this.date = date;
    return this;
  }

  /**
   * @param deviceGroup deviceGroup or {@code null} for none
   */
  public Push setDeviceGroup(String deviceGroup) {
    this.deviceGroup = deviceGroup;
    return this;
  }

  /**
   * @param deviceId deviceId or {@code null} for none
   */
  public Push setDeviceId(String deviceId) {
    this.deviceId = deviceId;
    return this;
  }

  /**
   * @param deviceIdRaw deviceIdRaw or {@code null} for none
   */
  public Push setDeviceIdRaw(String deviceIdRaw) {
    this.deviceIdRaw = deviceIdRaw;
    return this;
  }

  /**
   * @param deviceIds deviceIds or {@code null} for none
   */
  public Push setDeviceIds(String deviceIds) {
    // Takes one String, not a list; nothing here splits or validates it.
    this.deviceIds = deviceIds;
    return this;
  }

  /**
   * @param deviceIdsArray deviceIdsArray or {@code null} for none
   */
  public Push setDeviceIdsArray(java.util.List<String> deviceIdsArray) {
    // Keeps the caller's list by reference and does not update deviceIds.
    this.deviceIdsArray = deviceIdsArray;
    return this;
  }

  /**
   * @param deviceNames deviceNames or {@code null} for none
   */
  public Push setDeviceNames(String deviceNames) {
    this.deviceNames = deviceNames;
    return this;
  }

  /**
   * @param deviceNamesArray deviceNamesArray or {@code null} for none
   */
  public Push setDeviceNamesArray(java.util.List<String> deviceNamesArray) {
    this.deviceNamesArray = deviceNamesArray;
    return this;
  }

  /**
   * @param dismissOnTouch dismissOnTouch or {@code null} for none
   */
  public Push setDismissOnTouch(java.lang.Boolean dismissOnTouch) {
    this.dismissOnTouch = dismissOnTouch;
    return this;
  }

  /**
   * @param file file or {@code null} for none
   */
  public Push setFile(String file) {
    this.file = file;
    return this;
  }

  /**
   * @param filePath filePath or {@code null} for none
   */
  public Push setFilePath(String filePath) {
    this.filePath = filePath;
    return this;
  }

  /**
   * @param files files or {@code null} for none
   */
  public Push setFiles(java.util.List<String> files) {
    // Keeps the list reference as passed; duplicate and empty entries are stored as they come.
    this.files = files;
    return this;
  }

  /**
   * @param find find or {@code null} for none
   */
  public Push setFind(java.lang.Boolean find) {
    this.find = find;
    return this;
  }

  /**
   * @param fromTasker fromTasker or {@code null} for none
   */
  public Push setFromTasker(java.lang.Boolean fromTasker) {
    this.fromTasker = fromTasker;
    return this;
  }

  /**
   * @param group group or {@code null} for none
   */
  public Push setGroup(String group) {
    this.group = group;
    return this;
  }

  /**
   * @param icon icon or {@code null} for none
   */
  public Push setIcon(String icon) {
    this.icon = icon;
    return this;
  }

  /**
   * @param id id or {@code null} for none
   */
  public Push setId(String id) {
    this.id = id;
    return this;
  }

  /**
   * @param image image or {@code null} for none
   */
  public Push setImage(String image) {
    this.image = image;
    return this;
  }

  /**
   * @param intent intent or {@code null} for none
   */
  public Push setIntent(String intent) {
    this.intent = intent;
    return this;
  }

  /**
   * @param intentType intentType or {@code null} for none
   */
  public Push setIntentType(String intentType) {
    this.intentType = intentType;
    return this;
  }

  /**
   * @param interruptionFilter interruptionFilter or {@code null} for none
   */
  public Push setInterruptionFilter(java.lang.Integer interruptionFilter) {
    this.interruptionFilter = interruptionFilter;
    return this;
  }

  /**
   * @param language language or {@code null} for none
   */
  public Push setLanguage(String language) {
    this.language = language;
    return this;
  }

  /**
   * @param location location or {@code null} for none
   */
  public Push setLocation(java.lang.Boolean location) {
    this.location = location;
    return this;
  }

  /**
   * @param lockWallpaper lockWallpaper or {@code null} for none
   */
  public Push setLockWallpaper(String lockWallpaper) {
    // lockWallpaper and wallpaper are separate strings; setting one does not set the other.
    this.lockWallpaper = lockWallpaper;
    return this;
  }

  /**
   * @param mediaApp mediaApp or {@code null} for none
   */
  public Push setMediaApp(String mediaApp) {
    this.mediaApp = mediaApp;
    return this;
  }

  /**
   * @param mediaAppPackage mediaAppPackage or {@code null} for none
   */
  public Push setMediaAppPackage(String mediaAppPackage) {
    this.mediaAppPackage = mediaAppPackage;
    return this;
  }

  /**
   * @param mediaSearch mediaSearch or {@code null} for none
   */
  public Push setMediaSearch(String mediaSearch) {
    this.mediaSearch = mediaSearch;
    return this;
  }

  /**
   * @param mediaVolume mediaVolume or {@code null} for none
   */
  public Push setMediaVolume(java.lang.Integer mediaVolume) {
    this.mediaVolume = mediaVolume;
    return this;
  }

  /**
   * @param mmsfile mmsfile or {@code null} for none
   */
  public Push setMmsfile(String mmsfile) {
    this.mmsfile = mmsfile;
    return this;
  }

  /**
   * @param mmssubject mmssubject or {@code null} for none
   */
  public Push setMmssubject(String mmssubject) {
    this.mmssubject = mmssubject;
    return this;
  }

  /**
   * @param mmsurgent mmsurgent or {@code null} for none
   */
  public Push setMmsurgent(java.lang.Boolean mmsurgent) {
    this.mmsurgent = mmsurgent;
    return this;
  }

  /**
   * @param next next or {@code null} for none
   */
  public Push setNext(java.lang.Boolean next) {
    // Passing null clears next so it is omitted, which differs from sending false.
    this.next = next;
    return this;
  }

  /**
   * @param notificationId notificationId or {@code null} for none
   */
  public Push setNotificationId(String notificationId) {
    // A single string, unlike RequestClearNotification, which takes a list of notificationIds.
    this.notificationId = notificationId;
    return this;
  }

  /**
   * @param pause pause or {@code null} for none
   */
  public Push setPause(java.lang.Boolean pause) {
    this.pause = pause;
    return this;
  }

  /**
   * @param play play or {@code null} for none
   */
  public Push setPlay(java.lang.Boolean play) {
    this.play = play;
    return this;
  }

  /**
   * @param playpause playpause or {@code null} for none
   */
  public Push setPlaypause(java.lang.Boolean playpause) {
    this.playpause = playpause;
    return this;
  }

  /**
   * @param priority priority or {@code null} for none
   */
  public Push setPriority(java.lang.Integer priority) {
    this.priority = priority;
    return this;
  }

  /**
   * @param regId regId or {@code null} for none
   */
  public Push setRegId(String regId) {
    this.regId = regId;
    return this;
  }

  /**
   * @param requestId requestId or {@code null} for none
   */
  public Push setRequestId(String requestId) {
    this.requestId = requestId;
    return this;
  }

  /**
   * @param responseType responseType or {@code null} for none
   */
  public Push setResponseType(java.lang.Integer responseType) {
    this.responseType = responseType;
    return this;
  }

  /**
   * @param ringVolume ringVolume or {@code null} for none
   */
  public Push setRingVolume(java.lang.Integer ringVolume) {
    // No bounds check; negative or large values are stored and sent as given.
    this.ringVolume = ringVolume;
    return this;
  }

  /**
   * @param say say or {@code null} for none
   */
  public Push setSay(String say) {
    this.say = say;
    return this;
  }

  /**
   * @param senderAccount senderAccount or {@code null} for none
   */
  public Push setSenderAccount(String senderAccount) {
    this.senderAccount = senderAccount;
    return this;
  }

  /**
   * @param senderId senderId or {@code null} for none
   */
  public Push setSenderId(String senderId) {
    this.senderId = senderId;
    return this;
  }

  /**
   * @param smallicon smallicon or {@code null} for none
   */
  public Push setSmallicon(String smallicon) {
    this.smallicon = smallicon;
    return this;
  }

  /**
   * @param smscontactname smscontactname or {@code null} for none
   */
  public Push setSmscontactname(String smscontactname) {
    this.smscontactname = smscontactname;
    return this;
  }

  /**
   * @param smsnumber smsnumber or {@code null} for none
   */
  public Push setSmsnumber(String smsnumber) {
    this.smsnumber = smsnumber;
    return this;
  }

  /**
   * @param smstext smstext or {@code null} for none
   */
  public Push setSmstext(String smstext) {
    this.smstext = smstext;
    return this;
  }

  /**
   * @param sound sound or {@code null} for none
   */
  public Push setSound(String sound) {
    this.sound = sound;
    return this;
  }

  /**
   * @param text text or {@code null} for none
   */
  public Push setText(String text) {
    // text and textAuto are separate fields; setting one leaves the other as it was.
    this.text = text;
    return this;
  }

  /**
   * @param textAuto textAuto or {@code null} for none
   */
  public Push setTextAuto(String textAuto) {
    this.textAuto = textAuto;
    return this;
  }

  /**
   * @param timeout timeout or {@code null} for none
   */
  public Push setTimeout(java.lang.Integer timeout) {
    this.timeout = timeout;
    return this;
  }

  /**
   * @param title title or {@code null} for none
   */
  public Push setTitle(String title) {
    this.title = title;
    return this;
  }

  /**
   * @param toTasker toTasker or {@code null} for none
   */
  public Push setToTasker(java.lang.Boolean toTasker) {
    // toTasker and fromTasker are independent, and both may be true at once.
    this.toTasker = toTasker;
    return this;
  }

  /**
   * @param topicUrl topicUrl or {@code null} for none
   */
  public Push setTopicUrl(String topicUrl) {
    this.topicUrl = topicUrl;
    return this;
  }

  /**
   * @param url url or {@code null} for none
   */
  public Push setUrl(String url) {
    this.url = url;
    return this;
  }

  /**
   * @param values values or {@code null} for none
   */
  public Push setValues(String values) {
    this.values = values;
    return this;
  }

  /**
   * @param valuesArray valuesArray or {@code null} for none
   */
  public Push setValuesArray(java.util.List<String> valuesArray) {
    // Stores the list reference; values is not updated to match.
    this.valuesArray = valuesArray;
    return this;
  }

  /**
   * @param vibration vibration or {@code null} for none
   */
  public Push setVibration(String vibration) {
    this.vibration = vibration;
    return this;
  }

  /**
   * @param wallpaper wallpaper or {@code null} for none
   */
  public Push setWallpaper(String wallpaper) {
    this.wallpaper = wallpaper;
    return this;
  }

  /**
   * Declared names set their field by reflection, and a value of the wrong type fails at runtime.
   * Other names, including case variants like "DeviceId", are kept as extra keys and serialized
   * with the declared ones.
   */
  @Override
  public Push set(String fieldName, Object value) {
    return (Push) super.set(fieldName, value);
  }

  /**
   * The copy is of this same class, so the cast always holds. The return type is narrowed so
   * callers need no cast.
   */
  @Override
  public Push clone() {
    return (Push) super.clone();
  }

}
