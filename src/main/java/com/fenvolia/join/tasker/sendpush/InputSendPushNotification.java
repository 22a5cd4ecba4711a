/*
 * Holds the notification sub-screen inputs of a send-push action: priority, vibration,
 * dismiss-on-touch, picture, group, sound, category, id and timeout. InputSendPush builds it on
 * the first getNotificationSettingsSettings call. Apart from the Boolean dismiss flag, every value
 * is kept as a String, numeric-looking ones included.
 */
package com.fenvolia.join.tasker.sendpush;

import com.fenvolia.common.tasker.dynamic.IntentTaskerActionPluginDynamic;
import com.fenvolia.common.tasker.dynamic.TaskerDynamicInput;
import com.fenvolia.common.tasker.dynamic.TaskerInput;

public class InputSendPushNotification extends TaskerDynamicInput {
    private String imageNotificationPicture;
    private String notificationCategory;
    private Boolean notificationDismissOnTouch;
    private String notificationGroup;
    private String notificationId;
    private String notificationPriority;
    private String notificationSound;
    private String notificationTimeout;
    private String notificationVibration;

    public InputSendPushNotification(IntentTaskerActionPluginDynamic intentConfigActivityHelper, InputSendPush parentInput) {
        super(intentConfigActivityHelper, parentInput);
    }

    @TaskerInput(Name = 2131755708, Description = 2131755406, Order = 40, IsFile = true, IsFileIpack = true, IsFileMultiple = false, FileType = "image/*")
    public String getImageNotificationPicture() {
        return this.imageNotificationPicture;
    }

    @TaskerInput(Name = 2131755136, Description = 2131756214, Order = 70)
    public String getNotificationCategory() {
        return this.notificationCategory;
    }

    /**
     * Order 30 comes after priority (10) and vibration (20); the getter does not rely on the
     * DefaultValue id for its false fallback.
     */
    @TaskerInput(Name = 2131755386, Description = 2131755406, Order = 30, DefaultValue = 2131755443)
    public Boolean getNotificationDismissOnTouch() {
        // Stores false for a null value, so a null passed to the setter reads back as false.
        if (this.notificationDismissOnTouch == null) {
            this.notificationDismissOnTouch = Boolean.valueOf(false);
        }
        return this.notificationDismissOnTouch;
    }

    @TaskerInput(Name = 2131755511, Description = 2131755406, Order = 50)
    public String getNotificationGroup() {
        return this.notificationGroup;
    }

    /**
     * Notification id (Order 80) and timeout (Order 90) are the last two inputs on this screen.
     */
    @TaskerInput(Name = 2131755707, Description = 2131756215, Order = 80)
    public String getNotificationId() {
        return this.notificationId;
    }

    /**
     * Order 10 makes this the first input; the five Options entries carry prefixes -2 through 2,
     * but the field stays a String and no parsing happens in this class.
     */
    @TaskerInput(Name = 2131755926, Description = 2131755406, Order = 10, Options = {"-2:Minimum", "-1:Low", "0:Normal", "1:High", "2:Maximum"})
    public String getNotificationPriority() {
        return this.notificationPriority;
    }

    @TaskerInput(Name = 2131756153, Description = 2131755929, Order = 60)
    public String getNotificationSound() {
        return this.notificationSound;
    }

    /**
     * Kept as free text; nothing here checks that it holds a number.
     */
    @TaskerInput(Name = 2131756249, Description = 2131756218, Order = 90)
    public String getNotificationTimeout() {
        return this.notificationTimeout;
    }

    /**
     * IsVibration flags this String input for the framework's vibration handling.
     */
    @TaskerInput(Name = 2131756306, Description = 2131755406, Order = 20, IsVibration = true)
    public String getNotificationVibration() {
        return this.notificationVibration;
    }

    public void setImageNotificationPicture(String imageNotificationPicture) {
        this.imageNotificationPicture = imageNotificationPicture;
    }

    public void setNotificationCategory(String notificationCategory) {
        this.notificationCategory = notificationCategory;
    }

    public void setNotificationDismissOnTouch(Boolean notificationDismissOnTouch) {
        this.notificationDismissOnTouch = notificationDismissOnTouch;
    }

    public void setNotificationGroup(String notificationGroup) {
        this.notificationGroup = notificationGroup;
    }

    public void setNotificationId(String notificationId) {
        this.notificationId = notificationId;
    }

    public void setNotificationPriority(String notificationPriority) {
        this.notificationPriority = notificationPriority;
    }

    public void setNotificationSound(String notificationSound) {
        this.notificationSound = notificationSound;
    }

    public void setNotificationTimeout(String notificationTimeout) {
        this.notificationTimeout = notificationTimeout;
    }

    public void setNotificationVibration(String notificationVibration) {
        this.notificationVibration = notificationVibration;
    }
}
