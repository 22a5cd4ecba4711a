package com.fenvolia.join.request;

import java.util.List;

/**
 * A notification mirrored from another device (the same JSON as the backend's notification
 * model).
 */
public class Notification {
    private String id;
    private String title;
    private String text;
    private String appPackage;
    private String appName;
    private String iconData;
    private String url;
    private String replyId;
    private List<Button> buttons;

    /**
     * A button of the mirrored notification: its text and the id of its action on the device it came from.
     */
    public static class Button {
        private String text;
        private String actionId;

        public String getText() {
            return text;
        }

        public String getActionId() {
            return actionId;
        }
    }

    public String getId() {
        return id;
    }

    public Notification setId(String id) {
        this.id = id;
        return this;
    }

    public String getTitle() {
        return title;
    }

    public Notification setTitle(String title) {
        this.title = title;
        return this;
    }

    public String getText() {
        return text;
    }

    public Notification setText(String text) {
        this.text = text;
        return this;
    }

    public String getAppPackage() {
        return appPackage;
    }

    public Notification setAppPackage(String appPackage) {
        this.appPackage = appPackage;
        return this;
    }

    public String getAppName() {
        return appName;
    }

    public Notification setAppName(String appName) {
        this.appName = appName;
        return this;
    }

    public String getIconData() {
        return iconData;
    }

    public Notification setIconData(String iconData) {
        this.iconData = iconData;
        return this;
    }

    public String getUrl() {
        return url;
    }

    public Notification setUrl(String url) {
        this.url = url;
        return this;
    }

    public String getReplyId() {
        return replyId;
    }

    public List<Button> getButtons() {
        return buttons;
    }
}
