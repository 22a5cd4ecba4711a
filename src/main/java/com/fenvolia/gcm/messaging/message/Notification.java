package com.fenvolia.gcm.messaging.message;

import java.io.Serializable;
import java.util.Collections;
import java.util.List;

/**
 * The notification part of a push message, shown by the receiving device itself. Built with
 * {@link Builder}.
 */
public final class Notification implements Serializable {

    private final String title;
    private final String body;
    private final String icon;
    private final String sound;
    private final String tag;
    private final String color;
    private final String clickAction;
    private final String bodyLocKey;
    private final List<String> bodyLocArgs;
    private final String titleLocKey;
    private final List<String> titleLocArgs;

    public static final class Builder {

        // required parameters
        private final String icon;

        // optional parameters
        private String title;
        private String body;
        private String sound;
        private String tag;
        private String color;
        private String clickAction;
        private String bodyLocKey;
        private List<String> bodyLocArgs;
        private String titleLocKey;
        private List<String> titleLocArgs;

        public Builder(String icon) {
            this.icon = icon;
            this.sound = "default"; // the only currently supported value
        }

        public Builder title(String value) {
            title = value;
            return this;
        }

        public Builder body(String value) {
            body = value;
            return this;
        }

        public Builder sound(String value) {
            sound = value;
            return this;
        }

        public Builder tag(String value) {
            tag = value;
            return this;
        }

        public Builder color(String value) {
            color = value;
            return this;
        }

        public Builder clickAction(String value) {
            clickAction = value;
            return this;
        }

        public Builder bodyLocKey(String value) {
            bodyLocKey = value;
            return this;
        }

        public Builder bodyLocArgs(List<String> value) {
            bodyLocArgs = Collections.unmodifiableList(value);
            return this;
        }

        public Builder titleLocKey(String value) {
            titleLocKey = value;
            return this;
        }

        public Builder titleLocArgs(List<String> value) {
            titleLocArgs = Collections.unmodifiableList(value);
            return this;
        }

        public Notification build() {
            return new Notification(this);
        }
    }

    private Notification(Builder builder) {
        title = builder.title;
        body = builder.body;
        icon = builder.icon;
        sound = builder.sound;
        tag = builder.tag;
        color = builder.color;
        clickAction = builder.clickAction;
        bodyLocKey = builder.bodyLocKey;
        bodyLocArgs = builder.bodyLocArgs;
        titleLocKey = builder.titleLocKey;
        titleLocArgs = builder.titleLocArgs;
    }

    public String getTitle() {
        return title;
    }

    public String getBody() {
        return body;
    }

    public String getIcon() {
        return icon;
    }

    public String getSound() {
        return sound;
    }

    public String getTag() {
        return tag;
    }

    public String getColor() {
        return color;
    }

    public String getClickAction() {
        return clickAction;
    }

    public String getBodyLocKey() {
        return bodyLocKey;
    }

    public List<String> getBodyLocArgs() {
        return bodyLocArgs;
    }

    public String getTitleLocKey() {
        return titleLocKey;
    }

    public List<String> getTitleLocArgs() {
        return titleLocArgs;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder("Notification(");
        if (title != null) builder.append("title=").append(title).append(", ");
        if (body != null) builder.append("body=").append(body).append(", ");
        if (icon != null) builder.append("icon=").append(icon).append(", ");
        if (sound != null) builder.append("sound=").append(sound).append(", ");
        if (tag != null) builder.append("tag=").append(tag).append(", ");
        if (color != null) builder.append("color=").append(color).append(", ");
        if (clickAction != null) builder.append("clickAction=").append(clickAction).append(", ");
        if (bodyLocKey != null) builder.append("bodyLocKey=").append(bodyLocKey).append(", ");
        if (bodyLocArgs != null) builder.append("bodyLocArgs=").append(bodyLocArgs).append(", ");
        if (titleLocKey != null) builder.append("titleLocKey=").append(titleLocKey).append(", ");
        if (titleLocArgs != null) builder.append("titleLocArgs=").append(titleLocArgs).append(", ");
        if (builder.charAt(builder.length() - 1) == ' ') {
            builder.delete(builder.length() - 2, builder.length());
        }
        return builder.append(")").toString();
    }
}
