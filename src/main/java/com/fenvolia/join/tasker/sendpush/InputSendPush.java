/*
 * Holds the settings of a send-push Tasker action as a tree of inputs. Plain String and Boolean
 * values live directly here, while six sub-screen objects (advanced, app, desktop, notification,
 * say and SMS) are built lazily by their getters with this object as parent. Each annotated getter
 * carries a @TaskerInput with resource ids, an Order and flags such as IsFile or IsScreen. Helper
 * methods without the annotation, such as getDevices, getDeviceName and getScreenCaptureBlurb, are
 * referred to by name strings inside the annotations.
 */
package com.fenvolia.join.tasker.sendpush;

import com.fenvolia.common.Util;
import com.fenvolia.common.tasker.dynamic.IntentTaskerActionPluginDynamic;
import com.fenvolia.common.tasker.dynamic.TaskerDynamicInput;
import com.fenvolia.common.tasker.dynamic.TaskerInput;
import com.fenvolia.join.device.DeviceApp;
import com.fenvolia.join.util.DeviceUtil;

import util.function.Transformer;

public class InputSendPush extends TaskerDynamicInput {
    /**
     * Parsed from the screenCapture string by Util.parseEnum; the constants are declared in the
     * same order as the two Options entries on getScreenCapture.
     */
    public enum ScreenCapture {
        Toggle,
        ToggleAndWait
    }

    /**
     * Each sub-screen field stays null until its getter runs, then holds one reused instance; a
     * setter may swap it, and setting null makes the next get build a fresh one.
     */
    private InputSendPushAdvanced advancedSettings;
    private InputSendPushApp app;
    private String clipboard;
    private String clipboardBubble;
    private InputSendPushDesktop desktopSettings;
    private String files;
    /**
     * Boolean fields may be null after construction or a null set; their getters replace null with
     * false and store it, so those getters do not return null.
     */
    private Boolean find;
    private String imageIconNotification;
    private String imageIconNotificationSmall;
    private Boolean location;
    private InputSendPushNotification notificationSettings;
    private String pushDevices;
    private InputSendPushSay say;
    private String screenCapture;
    private Boolean screenshot;
    private String sendLocalApp;
    private InputSendPushSms smsSettings;
    private String text;
    private String title;
    private String url;
    private String wallpaper;

    public InputSendPush(IntentTaskerActionPluginDynamic intentConfigActivityHelper, TaskerDynamicInput parentInput) {
        super(intentConfigActivityHelper, parentInput);
    }

    /**
     * Integer.MAX_VALUE is the largest Order in this class, above the next highest, 80 on the SMS
     * screen.
     */
    @TaskerInput(Name = 2131755076, Description = 2131755406, Order = Integer.MAX_VALUE, IsScreen = true)
    public InputSendPushAdvanced getAdvancedSettings() {
        if (this.advancedSettings == null) {
            // The child receives this object's getTaskerIntent() helper and this as its parent;
            // later calls return the same child.
            this.advancedSettings = new InputSendPushAdvanced(getTaskerIntent(), this);
        }
        return this.advancedSettings;
    }

    @TaskerInput(Name = 2131756177, Description = 2131755406, Order = 42, IsScreen = true, Icon = 2131230817)
    public InputSendPushApp getAppSettings() {
        if (this.app == null) {
            this.app = new InputSendPushApp(getTaskerIntent(), this);
        }
        return this.app;
    }

    @TaskerInput(Name = 2131756182, Description = 2131756185, Order = 30, Icon = 2131230927)
    public String getClipboard() {
        return this.clipboard;
    }

    @TaskerInput(Name = 2131756183, Description = 2131756184, Order = 35, Icon = 2131230844)
    public String getClipboardBubble() {
        return this.clipboardBubble;
    }

    @TaskerInput(Name = 2131756194, Description = 2131755406, Order = 76, Icon = 2131230882, IsScreen = true)
    public InputSendPushDesktop getDesktopSettingsSettings() {
        if (this.desktopSettings == null) {
            this.desktopSettings = new InputSendPushDesktop(getTaskerIntent(), this);
        }
        return this.desktopSettings;
    }

    /**
     * OptionsBlurb on getPushDevices names this method by string, so a rename must also change
     * that string; the lookup itself is left to DeviceUtil.getDeviceNameById.
     */
    public String getDeviceName(String selected) {
        return DeviceUtil.getDeviceNameById(selected);
    }

    /**
     * OptionsDynamic on getPushDevices names this method by string; the predicate passed to
     * DeviceUtil returns TRUE for every DeviceApp, so it filters nothing out.
     */
    public String[] getDevices() {
        // every device is accepted
        return DeviceUtil.getDeviceListItems(true, new Transformer<DeviceApp, Boolean>() {
            @Override
            public Boolean call(DeviceApp app) {
                return Boolean.TRUE;
            }
        });
    }

    @TaskerInput(Name = 2131756204, Description = 2131756205, Order = 60, Icon = 2131230891, IsFile = true, IsFileMultiple = true)
    public String getFiles() {
        return this.files;
    }

    @TaskerInput(Name = 2131755472, Description = 2131756206, Order = 40, Icon = 2131231041)
    public Boolean getFind() {
        // Turns an unset value into false and stores it, so later reads return the same false
        // without rebuilding it.
        if (this.find == null) {
            this.find = Boolean.valueOf(false);
        }
        return this.find;
    }

    @TaskerInput(Name = 2131756207, Description = 2131756208, Order = 16, Icon = 2131230981, IsFile = true, IsFileLocal = false, IsFileIpack = false, IsFileMultiple = false, FileType = "image/*")
    public String getImageIconNotification() {
        return this.imageIconNotification;
    }

    @TaskerInput(Name = 2131756209, Description = 2131756208, Order = 16, Icon = 2131230982, IsFile = true, IsFileLocal = false, IsFileIpack = false, IsFileMultiple = false, FileType = "image/*")
    public String getImageIconNotificationSmall() {
        return this.imageIconNotificationSmall;
    }

    @TaskerInput(Name = 2131756212, Description = 2131756213, Order = 50, Icon = 2131230997)
    public Boolean getLocation() {
        if (this.location == null) {
            this.location = Boolean.valueOf(false);
        }
        return this.location;
    }

    @TaskerInput(Name = 2131756216, Description = 2131756217, Order = 75, Icon = 2131231022, IsScreen = true)
    public InputSendPushNotification getNotificationSettingsSettings() {
        if (this.notificationSettings == null) {
            this.notificationSettings = new InputSendPushNotification(getTaskerIntent(), this);
        }
        return this.notificationSettings;
    }

    /**
     * Order 0 is the lowest in this class; the device choices come from getDevices and each chosen
     * value is described through getDeviceName.
     */
    @TaskerInput(Name = 2131755857, Description = 2131755773, Order = 0, Icon = 2131230843, OptionsDynamic = "getDevices", OptionsBlurb = "getDeviceName")
    public String getPushDevices() {
        return this.pushDevices;
    }

    @TaskerInput(Name = 2131756223, Description = 2131755406, Order = 41, Icon = 2131231044, IsScreen = true)
    public InputSendPushSay getSaySettings() {
        if (this.say == null) {
            this.say = new InputSendPushSay(getTaskerIntent(), this);
        }
        return this.say;
    }

    /**
     * Shares Order 76 with the desktop screen; the two Options entries line up with the
     * ScreenCapture constants, and getScreenCaptureBlurb supplies the blurb.
     */
    @TaskerInput(Name = 2131755973, Description = 2131756228, Order = 76, Icon = 2131231045, Options = {"0:Toggle Screen Capture", "1:Toggle Screen Capture And Wait"}, OptionsBlurb = "getScreenCaptureBlurb")
    public String getScreenCapture() {
        return this.screenCapture;
    }

    /**
     * Hands the given string and the ScreenCapture type to Util.parseEnum and returns the matched
     * constant's name, or null when parseEnum yields null.
     */
    public String getScreenCaptureBlurb(String screenCapture) {
        InputSendPush.ScreenCapture result = (InputSendPush.ScreenCapture) Util.parseEnum(screenCapture, InputSendPush.ScreenCapture.class);
        if (result == null) {
            return null;
        }
        return result.name();
    }

    /**
     * Same parse as the blurb, but on the stored screenCapture field, so an unset or unparsable
     * value gives whatever parseEnum returns for it, null included.
     */
    public ScreenCapture getScreenCaptureEnum() {
        return (ScreenCapture) Util.parseEnum(getScreenCapture(), ScreenCapture.class);
    }

    /**
     * Shares Order 75 with the notification screen; the getter's false fallback works apart from
     * the DefaultValue id in the annotation.
     */
    @TaskerInput(Name = 2131755978, Description = 2131756229, Order = 75, Icon = 2131231046, DefaultValue = 2131755443)
    public Boolean getScreenshot() {
        if (this.screenshot == null) {
            this.screenshot = Boolean.valueOf(false);
        }
        return this.screenshot;
    }

    /**
     * IsAppPackage marks this String input as an app package value.
     */
    @TaskerInput(Name = 2131755991, Description = 2131755406, Order = 65, Icon = 2131231030, IsAppPackage = true)
    public String getSendLocalApp() {
        return this.sendLocalApp;
    }

    @TaskerInput(Name = 2131756146, Description = 2131755406, Order = 80, Icon = 2131231051, IsScreen = true)
    public InputSendPushSms getSmsSettings() {
        if (this.smsSettings == null) {
            this.smsSettings = new InputSendPushSms(getTaskerIntent(), this);
        }
        return this.smsSettings;
    }

    @TaskerInput(Name = 2131756234, Description = 2131756235, Order = 10, Icon = 2131231000)
    public String getText() {
        return this.text;
    }

    @TaskerInput(Name = 2131756236, Description = 2131756237, Order = 15, Icon = 2131231064)
    public String getTitle() {
        return this.title;
    }

    @TaskerInput(Name = 2131756238, Description = 2131756239, Order = 20, Icon = 2131230830)
    public String getUrl() {
        return this.url;
    }

    @TaskerInput(Name = 2131756240, Description = 2131756241, Order = 70, Icon = 2131231075, IsFile = true)
    public String getWallpaper() {
        return this.wallpaper;
    }

    /**
     * Only assigns the reference; the passed object keeps the parent and helper it was constructed
     * with.
     */
    public void setAdvancedSettings(InputSendPushAdvanced advancedSettings) {
        this.advancedSettings = advancedSettings;
    }

    public void setAppSettings(InputSendPushApp app) {
        this.app = app;
    }

    public void setClipboard(String clipboard) {
        this.clipboard = clipboard;
    }

    public void setClipboardBubble(String clipboardBubble) {
        this.clipboardBubble = clipboardBubble;
    }

    public void setDesktopSettingsSettings(InputSendPushDesktop desktopSettings) {
        this.desktopSettings = desktopSettings;
    }

    public void setFiles(String files) {
        this.files = files;
    }

    /**
     * Null is accepted here; getFind then resets the field to false on its next read.
     */
    public void setFind(Boolean find) {
        this.find = find;
    }

    public void setImageIconNotification(String imageIconNotification) {
        this.imageIconNotification = imageIconNotification;
    }

    public void setImageIconNotificationSmall(String imageIconNotificationSmall) {
        this.imageIconNotificationSmall = imageIconNotificationSmall;
    }

    public void setLocation(Boolean location) {
        this.location = location;
    }

    public void setNotificationSettingsSettings(InputSendPushNotification notificationSettings) {
        this.notificationSettings = notificationSettings;
    }

    public void setPushDevices(String pushDevices) {
        this.pushDevices = pushDevices;
    }

    public void setSaySettings(InputSendPushSay say) {
        this.say = say;
    }

    /**
     * Stores the raw string with no check; parsing happens only in getScreenCaptureEnum or
     * getScreenCaptureBlurb.
     */
    public void setScreenCapture(String screenCapture) {
        this.screenCapture = screenCapture;
    }

    public void setScreenshot(Boolean screenshot) {
        this.screenshot = screenshot;
    }

    public void setSendLocalApp(String sendLocalApp) {
        this.sendLocalApp = sendLocalApp;
    }

    public void setSmsSettings(InputSendPushSms smsSettings) {
        this.smsSettings = smsSettings;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setWallpaper(String wallpaper) {
        this.wallpaper = wallpaper;
    }
}
