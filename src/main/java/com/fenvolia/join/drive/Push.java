package com.fenvolia.join.drive;

import android.util.Patterns;

import com.fenvolia.join.DeviceSupportUtil.Permissions;
import com.fenvolia.join.drive.v2.QueryInfoUrl;

/**
 * A push as the app keeps and sends it: the same fields as the backend's messaging model Push
 * (BackendClient.convertPush copies one into the other through Gson), with files as an array.
 * Setters return this so calls can be chained.
 */
public class Push {
    /**
     * responseType values: the receiver answers a request with a push, or with an uploaded file.
     */
    public static final int RESPONSE_TYPE_PUSH = 0;
    public static final int RESPONSE_TYPE_FILE = 1;

    public String actions;
    public Integer alarmVolume;
    public String apikey;
    public String app;
    public String appPackage;
    public String autoAppsCommand;
    public Boolean back;
    public String callnumber;
    public String category;
    public String clipboard;
    public Boolean clipboardget;
    public Boolean commandLine;
    public String commandName;
    public String commandResponse;
    public Long date;
    public String deviceGroup;
    public String deviceId;
    public String deviceIdRaw;
    public String deviceIds;
    public String deviceNames;
    public Boolean dismissOnTouch;
    public String file;
    public String filePath;
    public String[] files;
    public Boolean find;
    public Boolean fromTasker;
    public String group;
    public String icon;
    public String id;
    public String image;
    public String intent;
    public String intentType;
    public Integer interruptionFilter;
    public String language;
    public Boolean location;
    public String lockWallpaper;
    public String mediaApp;
    public String mediaAppPackage;
    public String mediaSearch;
    public Integer mediaVolume;
    public String mmsfile;
    public String mmssubject;
    public Boolean mmsurgent;
    public Boolean next;
    public String notificationId;
    public Boolean pause;
    public Boolean play;
    public Boolean playpause;
    public Integer priority;
    public String regId;
    public String requestId;
    public Integer responseType;
    public Integer ringVolume;
    public String say;
    public String senderAccount;
    public String senderId;
    public String smallicon;
    public String smscontactname;
    public String smsnumber;
    public String smstext;
    public String sound;
    public String text;
    public String textAuto;
    public Integer timeout;
    public String title;
    public Boolean toTasker;
    public String topicUrl;
    public String url;
    public String values;
    public String vibration;
    public String wallpaper;

    public static boolean isNotEmpty(String value) {
        return value != null && !"".equals(value);
    }

    /**
     * True when any of the values is not empty.
     */
    public static boolean isNotEmpty(String... values) {
        if (values == null)
            return false;
        for (String value : values) {
            if (isNotEmpty(value))
                return true;
        }
        return false;
    }

    /**
     * The Drive file id in a Drive or Docs link, or null when the url is not a Drive file.
     */
    public static String getDriveFileId(String url) {
        if (url == null)
            return null;
        return new QueryInfoUrl(url).getDriveFileId();
    }

    /**
     * The share permissions a device needs to act on this push. PERMISSION_ALL when the push asks
     * for nothing that one permission covers, so the user has to choose.
     */
    public long getNeededPermissions(boolean taskerInstalled) {
        long permissions = Permissions.PERMISSION_ALL;
        permissions = Permissions.applyPermission(permissions, Permissions.PERMISSION_URL, url);
        permissions = Permissions.applyPermission(permissions, Permissions.PERMISSION_CLIPBOARD, clipboard);
        if (taskerInstalled)
            permissions = Permissions.applyPermission(permissions, Permissions.PERMISSION_TASKER, text);
        permissions = Permissions.applyPermission(permissions, Permissions.PERMISSION_CREATE_NOTIFICATIONS, title, text);
        permissions = Permissions.applyPermission(getFind(), permissions, Permissions.PERMISSION_RING);
        permissions = Permissions.applyPermission(getLocation(), permissions, Permissions.PERMISSION_LOCATE);
        permissions = Permissions.applyPermission(permissions, Permissions.PERMISSION_SEND_FILE, file, wallpaper);
        permissions = Permissions.applyPermission(permissions, Permissions.PERMISSION_SEND_FILE, files);
        permissions = Permissions.applyPermission(permissions, Permissions.PERMISSION_SMS, smsnumber, smstext);
        permissions = Permissions.applyPermission(permissions, Permissions.PERMISSION_CALL, callnumber);
        return permissions;
    }

    public boolean isLocation() {
        return getLocation();
    }

    /**
     * True when the push has files and none of them is on Google Drive: they came over the local
     * network, from the sender's own server.
     */
    public boolean areLocalFiles() {
        if (files == null || files.length == 0)
            return false;
        for (String file : files) {
            if (getDriveFileId(file) != null)
                return false;
        }
        return true;
    }

    public Push setCurrentDate() {
        this.date = System.currentTimeMillis();
        return this;
    }

    /**
     * Fills title and text from shared content: a text that is a web address goes to url.
     */
    public Push setTextAuto(String title, String text) {
        this.title = title;
        if (text != null && Patterns.WEB_URL.matcher(text).matches())
            this.url = text;
        else
            this.text = text;
        return this;
    }

    /**
     * values is a comma separated list, for example "one,two,three".
     */
    public String[] getValuesArray() {
        if (values == null)
            return null;
        return values.split(",");
    }

    public String getActions() {
        return actions;
    }

    public Push setActions(String actions) {
        this.actions = actions;
        return this;
    }

    public Integer getAlarmVolume() {
        return alarmVolume;
    }

    public Push setAlarmVolume(Integer alarmVolume) {
        this.alarmVolume = alarmVolume;
        return this;
    }

    public String getApikey() {
        return apikey;
    }

    public Push setApikey(String apikey) {
        this.apikey = apikey;
        return this;
    }

    public String getApp() {
        return app;
    }

    public Push setApp(String app) {
        this.app = app;
        return this;
    }

    public String getAppPackage() {
        return appPackage;
    }

    public Push setAppPackage(String appPackage) {
        this.appPackage = appPackage;
        return this;
    }

    /**
     * Unless set, the text and the values in the AutoApps command form "text=:=value1=:=value2".
     */
    public String getAutoAppsCommand() {
        if (autoAppsCommand == null && text != null && values != null)
            return text + "=:=" + values.replace(",", "=:=");
        return autoAppsCommand;
    }

    public Push setAutoAppsCommand(String autoAppsCommand) {
        this.autoAppsCommand = autoAppsCommand;
        return this;
    }

    public boolean getBack() {
        return back != null && back;
    }

    public Push setBack(Boolean back) {
        this.back = back;
        return this;
    }

    public String getCallnumber() {
        return callnumber;
    }

    public Push setCallnumber(String callnumber) {
        this.callnumber = callnumber;
        return this;
    }

    public String getCategory() {
        return category;
    }

    public Push setCategory(String category) {
        this.category = category;
        return this;
    }

    public String getClipboard() {
        return clipboard;
    }

    public Push setClipboard(String clipboard) {
        this.clipboard = clipboard;
        return this;
    }

    public boolean getClipboardget() {
        return clipboardget != null && clipboardget;
    }

    public Push setClipboardget(Boolean clipboardget) {
        this.clipboardget = clipboardget;
        return this;
    }

    public boolean getCommandLine() {
        return commandLine != null && commandLine;
    }

    public Push setCommandLine(Boolean commandLine) {
        this.commandLine = commandLine;
        return this;
    }

    public String getCommandName() {
        return commandName;
    }

    public Push setCommandName(String commandName) {
        this.commandName = commandName;
        return this;
    }

    public String getCommandResponse() {
        return commandResponse;
    }

    public Push setCommandResponse(String commandResponse) {
        this.commandResponse = commandResponse;
        return this;
    }

    public Long getDate() {
        return date;
    }

    public Push setDate(Long date) {
        this.date = date;
        return this;
    }

    public String getDeviceGroup() {
        return deviceGroup;
    }

    public Push setDeviceGroup(String deviceGroup) {
        this.deviceGroup = deviceGroup;
        return this;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public Push setDeviceId(String deviceId) {
        this.deviceId = deviceId;
        return this;
    }

    public String getDeviceIdRaw() {
        return deviceIdRaw;
    }

    public Push setDeviceIdRaw(String deviceIdRaw) {
        this.deviceIdRaw = deviceIdRaw;
        return this;
    }

    public String getDeviceIds() {
        return deviceIds;
    }

    public Push setDeviceIds(String deviceIds) {
        this.deviceIds = deviceIds;
        return this;
    }

    public String getDeviceNames() {
        return deviceNames;
    }

    public Push setDeviceNames(String deviceNames) {
        this.deviceNames = deviceNames;
        return this;
    }

    public boolean getDismissOnTouch() {
        return dismissOnTouch != null && dismissOnTouch;
    }

    public Push setDismissOnTouch(Boolean dismissOnTouch) {
        this.dismissOnTouch = dismissOnTouch;
        return this;
    }

    public String getFile() {
        return file;
    }

    public Push setFile(String file) {
        this.file = file;
        return this;
    }

    public String getFilePath() {
        return filePath;
    }

    public Push setFilePath(String filePath) {
        this.filePath = filePath;
        return this;
    }

    public String[] getFiles() {
        return files;
    }

    public Push setFiles(String[] files) {
        this.files = files;
        return this;
    }

    public boolean getFind() {
        return find != null && find;
    }

    public Push setFind(Boolean find) {
        this.find = find;
        return this;
    }

    public boolean getFromTasker() {
        return fromTasker != null && fromTasker;
    }

    public Push setFromTasker(Boolean fromTasker) {
        this.fromTasker = fromTasker;
        return this;
    }

    public String getGroup() {
        return group;
    }

    public Push setGroup(String group) {
        this.group = group;
        return this;
    }

    public String getIcon() {
        return icon;
    }

    public Push setIcon(String icon) {
        this.icon = icon;
        return this;
    }

    public String getId() {
        return id;
    }

    public Push setId(String id) {
        this.id = id;
        return this;
    }

    public String getImage() {
        return image;
    }

    public Push setImage(String image) {
        this.image = image;
        return this;
    }

    public String getIntent() {
        return intent;
    }

    public Push setIntent(String intent) {
        this.intent = intent;
        return this;
    }

    public String getIntentType() {
        return intentType;
    }

    public Push setIntentType(String intentType) {
        this.intentType = intentType;
        return this;
    }

    public Integer getInterruptionFilter() {
        return interruptionFilter;
    }

    public Push setInterruptionFilter(Integer interruptionFilter) {
        this.interruptionFilter = interruptionFilter;
        return this;
    }

    public String getLanguage() {
        return language;
    }

    public Push setLanguage(String language) {
        this.language = language;
        return this;
    }

    public boolean getLocation() {
        return location != null && location;
    }

    public Push setLocation(Boolean location) {
        this.location = location;
        return this;
    }

    public String getLockWallpaper() {
        return lockWallpaper;
    }

    public Push setLockWallpaper(String lockWallpaper) {
        this.lockWallpaper = lockWallpaper;
        return this;
    }

    public String getMediaApp() {
        return mediaApp;
    }

    public Push setMediaApp(String mediaApp) {
        this.mediaApp = mediaApp;
        return this;
    }

    public String getMediaAppPackage() {
        return mediaAppPackage;
    }

    public Push setMediaAppPackage(String mediaAppPackage) {
        this.mediaAppPackage = mediaAppPackage;
        return this;
    }

    public String getMediaSearch() {
        return mediaSearch;
    }

    public Push setMediaSearch(String mediaSearch) {
        this.mediaSearch = mediaSearch;
        return this;
    }

    public Integer getMediaVolume() {
        return mediaVolume;
    }

    public Push setMediaVolume(Integer mediaVolume) {
        this.mediaVolume = mediaVolume;
        return this;
    }

    public String getMmsfile() {
        return mmsfile;
    }

    public Push setMmsfile(String mmsfile) {
        this.mmsfile = mmsfile;
        return this;
    }

    public String getMmssubject() {
        return mmssubject;
    }

    public Push setMmssubject(String mmssubject) {
        this.mmssubject = mmssubject;
        return this;
    }

    public boolean getMmsurgent() {
        return mmsurgent != null && mmsurgent;
    }

    public Push setMmsurgent(Boolean mmsurgent) {
        this.mmsurgent = mmsurgent;
        return this;
    }

    public boolean getNext() {
        return next != null && next;
    }

    public Push setNext(Boolean next) {
        this.next = next;
        return this;
    }

    public String getNotificationId() {
        return notificationId;
    }

    public Push setNotificationId(String notificationId) {
        this.notificationId = notificationId;
        return this;
    }

    public boolean getPause() {
        return pause != null && pause;
    }

    public Push setPause(Boolean pause) {
        this.pause = pause;
        return this;
    }

    public boolean getPlay() {
        return play != null && play;
    }

    public Push setPlay(Boolean play) {
        this.play = play;
        return this;
    }

    public boolean getPlaypause() {
        return playpause != null && playpause;
    }

    public Push setPlaypause(Boolean playpause) {
        this.playpause = playpause;
        return this;
    }

    public Integer getPriority() {
        return priority;
    }

    public Push setPriority(Integer priority) {
        this.priority = priority;
        return this;
    }

    public String getRegId() {
        return regId;
    }

    public Push setRegId(String regId) {
        this.regId = regId;
        return this;
    }

    public String getRequestId() {
        return requestId;
    }

    public Push setRequestId(String requestId) {
        this.requestId = requestId;
        return this;
    }

    public Integer getResponseType() {
        return responseType;
    }

    public Push setResponseType(Integer responseType) {
        this.responseType = responseType;
        return this;
    }

    public Integer getRingVolume() {
        return ringVolume;
    }

    public Push setRingVolume(Integer ringVolume) {
        this.ringVolume = ringVolume;
        return this;
    }

    public String getSay() {
        return say;
    }

    public Push setSay(String say) {
        this.say = say;
        return this;
    }

    public String getSenderAccount() {
        return senderAccount;
    }

    public Push setSenderAccount(String senderAccount) {
        this.senderAccount = senderAccount;
        return this;
    }

    public String getSenderId() {
        return senderId;
    }

    public Push setSenderId(String senderId) {
        this.senderId = senderId;
        return this;
    }

    public String getSmallicon() {
        return smallicon;
    }

    public Push setSmallicon(String smallicon) {
        this.smallicon = smallicon;
        return this;
    }

    public String getSmscontactname() {
        return smscontactname;
    }

    public Push setSmscontactname(String smscontactname) {
        this.smscontactname = smscontactname;
        return this;
    }

    public String getSmsnumber() {
        return smsnumber;
    }

    public Push setSmsnumber(String smsnumber) {
        this.smsnumber = smsnumber;
        return this;
    }

    public String getSmstext() {
        return smstext;
    }

    public Push setSmstext(String smstext) {
        this.smstext = smstext;
        return this;
    }

    public String getSound() {
        return sound;
    }

    public Push setSound(String sound) {
        this.sound = sound;
        return this;
    }

    public String getText() {
        return text;
    }

    public Push setText(String text) {
        this.text = text;
        return this;
    }

    public String getTextAuto() {
        return textAuto;
    }

    public Push setTextAuto(String textAuto) {
        this.textAuto = textAuto;
        return this;
    }

    public Integer getTimeout() {
        return timeout;
    }

    public Push setTimeout(Integer timeout) {
        this.timeout = timeout;
        return this;
    }

    public String getTitle() {
        return title;
    }

    public Push setTitle(String title) {
        this.title = title;
        return this;
    }

    public boolean getToTasker() {
        return toTasker != null && toTasker;
    }

    public Push setToTasker(Boolean toTasker) {
        this.toTasker = toTasker;
        return this;
    }

    public String getTopicUrl() {
        return topicUrl;
    }

    public Push setTopicUrl(String topicUrl) {
        this.topicUrl = topicUrl;
        return this;
    }

    public String getUrl() {
        return url;
    }

    public Push setUrl(String url) {
        this.url = url;
        return this;
    }

    public String getValues() {
        return values;
    }

    public Push setValues(String values) {
        this.values = values;
        return this;
    }

    public String getVibration() {
        return vibration;
    }

    public Push setVibration(String vibration) {
        this.vibration = vibration;
        return this;
    }

    public String getWallpaper() {
        return wallpaper;
    }

    public Push setWallpaper(String wallpaper) {
        this.wallpaper = wallpaper;
        return this;
    }
}
