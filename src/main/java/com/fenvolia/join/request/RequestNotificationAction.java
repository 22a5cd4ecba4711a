package com.fenvolia.join.request;

/**
 * An action (button press, reply) on a notification mirrored from another device, sent back to
 * that device.
 */
public class RequestNotificationAction {
    private String deviceId;
    private String actionId;
    private String text;
    private String appPackage;

    public String getDeviceId() {
        return deviceId;
    }

    public RequestNotificationAction setDeviceId(String deviceId) {
        this.deviceId = deviceId;
        return this;
    }

    public String getActionId() {
        return actionId;
    }

    public RequestNotificationAction setActionId(String actionId) {
        this.actionId = actionId;
        return this;
    }

    public String getText() {
        return text;
    }

    public RequestNotificationAction setText(String text) {
        this.text = text;
        return this;
    }

    public String getAppPackage() {
        return appPackage;
    }

    public RequestNotificationAction setAppPackage(String appPackage) {
        this.appPackage = appPackage;
        return this;
    }
}
